/*
 * Turns a scheme string into an in-app screen or action, or into an APK download and install.
 * openScheme is the public entry: an empty string returns false, a string ending in ".apk" goes to
 * downloadApk, and anything else is parsed and passed to handleWebClick. handleWebClick looks the
 * URI up in URI_MATCHER, which the companion init fills once with every route's path keyed by its
 * ordinal, and turns the code back into a Route. The APK path stores the file under a name made
 * from the URL's MD5, installs a valid cached copy at once, and otherwise downloads it with a
 * listener that installs it on success.
 */
package com.jaltavo.perpetualcalendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.text.TextUtils
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.bean.event.StartGameEvent
import com.jaltavo.perpetualcalendar.ui.activity.AnswerActivity
import com.jaltavo.perpetualcalendar.ui.activity.ExclusiveNewcomersActivity
import com.jaltavo.perpetualcalendar.ui.activity.GoldPKUI
import com.jaltavo.perpetualcalendar.ui.activity.GuessIdiomActivity
import com.jaltavo.perpetualcalendar.ui.activity.InvitefriendsUI
import com.jaltavo.perpetualcalendar.ui.activity.WelcomeUI
import com.jaltavo.perpetualcalendar.ui.activity.WheelSurfUI
import com.jaltavo.perpetualcalendar.ui.activity.XwGameActivity
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WeatherUI
import com.jaltavo.perpetualcalendar.util.FileUtil
import com.jaltavo.perpetualcalendar.util.Logger
import com.jaltavo.perpetualcalendar.util.Md5Util
import com.jaltavo.perpetualcalendar.util.NoProguard
import com.jaltavo.perpetualcalendar.util.ToastUtil
import com.jaltavo.perpetualcalendar.util.TraceLogger
import com.jaltavo.perpetualcalendar.util.UserInfoModel
import com.jaltavo.perpetualcalendar.util.download.DownloadListener
import com.jaltavo.perpetualcalendar.util.download.DownloadManager
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

/**
 * Never instantiated; every entry point lives in the companion object.
 */
class WebSchemeRedirect private constructor() : NoProguard {

    /**
     * 将scheme路径转成代码中对应的UI或操作<br>
     */
    enum class Route private constructor(path: String?) {
        /**
         * NONE is the fallback for URIs the matcher does not know; its null path is stored as "",
         * and it is left out when routes are registered.
         */
        NONE(null),
        MAIN("/main"),
        STEPINFO("/stepInfo"),
        GAME("/game"),
        TASK("/task"),
        INDEX("/index"),
        MINE("/mine"),
        WHEEL_SURF("/wheelSurf"),
        RECOMMEND("/recommend"),
        COIN_PK("/coinPk"),
        GUESS("/guess"),
        XIAN_WAN("/xianwan"),
        GO_EXCLUSIVE("/goexclusive"),
        TIMEDBOOT("/timedboot"),
        EXCHANGEGUIDE("/exchangeguide"),
        GAME_DETAIL("/gameDetail"),
        QUESTION("/question"),
        WEATHERINFO("/weatherInfo"),
        ALMANAC("/almanac");

        /**
         * A null path becomes "", so path is never null.
         */
        val path: String = path ?: ""

        val authority: String

        init {
            this.authority = OPENURL_AUTHORITY
        }
    }

    companion object {
        private var OPENURL_AUTHORITY = "app"

        /**
         * Matches a slash followed by one or more digits and captures the digits as group 1.
         */
        private val ID_PATTERN = Pattern.compile("/(\\d+)")

        /*
         * UriMatcher maps the route paths to the ordinals of their routes
         */
        private val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)

        /**
         * Runs once when the companion is first used, so the matcher is filled before openScheme
         * or handleWebClick can match against it.
         */
        init {
            OPENURL_AUTHORITY = "app"
            // register every route except NONE
            for (route in Route.values()) {
                if (route != Route.NONE) {
                    // The ordinal is the match code, which lets handleWebClick index
                    // Route.values() with the result.
                    addUriRule(route.authority, route.path, route.ordinal)
                }
            }
        }

        private fun addUriRule(authority: String, path: String?, code: Int) {
            var path = path
            // UriMatcher takes paths without a leading slash, so "/coinPk" is registered as
            // "coinPk"; NONE, the only route with an empty path, never reaches here.
            if (path != null && path[0] == '/') {
                path = path.substring(1)
            }
            URI_MATCHER.addURI(authority, path, code)
        }

        fun openScheme(context: Activity, scheme: String?, finishCurActivity: Boolean, color: Int = R.color.white): Boolean {
            if (TextUtils.isEmpty(scheme)) {
                return false
            }

            if (scheme!!.endsWith(".apk")) {
                downloadApk(scheme)
                return true
            }

            val schemeUri = Uri.parse(scheme)
            return handleWebClick(context, schemeUri, null, finishCurActivity, false, false, color)
        }

        private fun downloadApk(url: String) {
            var path: String
            try {
                // getExternalFilesDir can return null when shared storage is unavailable; the !!
                // then throws and the catch falls back to internal storage.
                path = App.instance.getExternalFilesDir(null)!!.absolutePath + "/other_apk/"
            } catch (e: Exception) {
                e.printStackTrace()
                path = App.instance.filesDir.absolutePath + "/other_apk/"
            }

            var name = ""
            try {
                // The same URL always hashes to the same file name, which lets a finished earlier
                // download be found and reused.
                name = Md5Util.md5(url) + ".apk"
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            Logger.info("hhh---,path: $path$name")
            val file = File(path + name)
            // The file is installed at once only if it exists and FileUtil accepts it as an APK;
            // otherwise it is downloaded again to the same path.
            if (file.exists() && FileUtil.isValidApk(App.instance, file.path)) {
                installApk(file)
            } else {
                DownloadManager.download(url, file, ApkDownloadListener(file))
            }
        }

        private fun installApk(file: File) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApkFromProvider(App.instance, file)
            } else {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setAction(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                App.instance.startActivity(intent)
            }
        }

        private fun installApkFromProvider(context: Context, file: File) {
            val packageName = App.instance.getPackageName()
            // The authority must equal the one declared for the FileProvider in the manifest, or
            // getUriForFile throws IllegalArgumentException.
            val contentUri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file)

            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setAction(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            // Read and write access is granted to the package of every activity that can handle
            // the install intent.
            val resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                context.grantUriPermission(resolveInfo.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            context.startActivity(intent)
        }

        /**
         * @param color     跳web使用
         */
        @JvmOverloads
        fun handleWebClick(context: Activity, uri: Uri, bundle: Bundle?, finishCurActivity: Boolean, withLogin: Boolean, reserved: Boolean = false, color: Int = R.color.white): Boolean {
            // A null bundle is replaced by an empty one, but nothing below reads it.
            var mbundle = bundle
            Logger.info("bundle = $mbundle")
            if (mbundle == null) {
                mbundle = Bundle()
            }
            val intent = Intent()
            intent.setData(uri)
            val routeCode = URI_MATCHER.match(uri)
            val route: Route
            // NO_MATCH is -1, so an unknown URI fails this check and is handled as NONE.
            if (routeCode >= 0 && routeCode < Route.values().size) {
                route = Route.values()[routeCode]
            } else {
                route = Route.NONE
            }
            TraceLogger.info("hhh---,handleWebClick = $route")
            when (route) {
                Route.MAIN -> {
                    // Without a saved token the user is sent to WelcomeUI.
                    if (TextUtils.isEmpty(UserInfoModel.getToken())) {
                        val welcomeIntent = Intent()
                        welcomeIntent.setClass(context, WelcomeUI::class.java)
                        context.startActivity(welcomeIntent)
                    } else {
                        // Requires App.instance.topActivity to be set; the !! throws a
                        // NullPointerException if it is null.
                        checkUser(context, App.instance.topActivity!!)
                    }
                }
                Route.WEATHERINFO -> {
                    WeatherUI.start(context, 0)
                }
                Route.STEPINFO -> {
                }
                Route.INDEX ->
                    App.instance.homeActivity?.refreshNianliFragment()
                Route.TASK -> App.instance.homeActivity?.refreshMineFragment()
                Route.MINE -> App.instance.homeActivity?.refreshMineFragment()
                Route.GAME_DETAIL -> {
                    val gameId = uri.getQueryParameter("id")
                    var event = StartGameEvent()
                    event.setId(gameId)
                    EventBus.getDefault().post(event)
                }
                Route.WHEEL_SURF ->
                    WheelSurfUI.start(context)
                Route.QUESTION ->
                    AnswerActivity.launch(context)
                Route.RECOMMEND ->
                    InvitefriendsUI.start(context, false)
                Route.COIN_PK ->
                    GoldPKUI.start(context)
                Route.GUESS ->
                    GuessIdiomActivity.start(context)
                // These two routes start from the home activity, not from the context passed in,
                // and throw if homeActivity is null.
                Route.XIAN_WAN ->
                    XwGameActivity.start(App.instance.homeActivity!!)
                Route.GO_EXCLUSIVE ->
                    ExclusiveNewcomersActivity.start(App.instance.homeActivity!!)
                Route.ALMANAC ->
                    App.instance.homeActivity?.refreshHuangliFragment()
                // Posts a command over EventBus and then refreshes the home fragment.
                Route.TIMEDBOOT -> {
                    EventBus.getDefault().post(CmdEvent.IS_SHOWPOPE)
                    App.instance.homeActivity?.refreshNianliFragment()
                }
                Route.EXCHANGEGUIDE -> {
                    EventBus.getDefault().post(CmdEvent.IS_SHOWPOP)
                    App.instance.homeActivity?.refreshNianliFragment()
                }
                else -> {
                    val urlStr: String
                    // Unmatched URIs are opened in a web page only when finishCurActivity is true;
                    // otherwise the method returns false and takes no action.
                    if (finishCurActivity) {
                        urlStr = uri.toString()
                        // An app URI with a path no route knows gets an "install the new version
                        // and retry" toast, and still returns true.
                        if (urlStr.startsWith("calendar://app/")) {
                            ToastUtil.show("请安装新版后重试")
                            return true
                        }

                        if (!withLogin) {
                            checkUser(context, App.instance.topActivity!!)
                        }

                        try {
                            // only a well-formed url is opened in the web page
                            URL(urlStr)
                            AppWebActivity.start(context, urlStr, color)
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                            return false
                        }
                    } else {
                        return false
                    }
                }
            }
            // Every matched route and every web page that was opened returns true.
            return true
        }

        // performs no check
        private fun checkUser(context: Context, activity: Activity) {
        }

        /**
         * Shows a toast when the download starts and installs the file as soon as it succeeds; no
         * failure callback is overridden.
         */
        private class ApkDownloadListener(private val file: File) : DownloadListener() {

            override fun onStart() {
                ToastUtil.showTip("开始下载...")
            }

            override fun onSuccess() {
                ToastUtil.show("下载成功！")
                installApk(this.file)
            }
        }


    }
}
