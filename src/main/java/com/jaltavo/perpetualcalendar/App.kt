/*
 * Application subclass that, in onCreate, publishes itself as the static instance, fills in three
 * base-URL templates and builds one OkHttp client and Retrofit service per URL, then starts toast,
 * image, pinyin, logging, X5 and map libraries. It also keeps a stack of Activities maintained
 * through addActivity and removeActivity, and the navigation helpers (topActivity, homeActivity,
 * backToHome, finishAllActivities, exitApp) walk that stack from its top. The URL methods must run
 * before the service methods, because Retrofit reads the URL fields when it is built. The clients
 * are kept in fields so that cancelAllRequests can stop every call of all three services.
 */
package com.jaltavo.perpetualcalendar

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.Gravity
import android.webkit.WebView
import android.widget.TextView
import android.support.multidex.MultiDexApplication
import com.bun.miitmdid.core.JLibrary
import com.jaltavo.perpetualcalendar.customview.MyToastStyle
import com.jaltavo.perpetualcalendar.location.AppHelper
import com.jaltavo.perpetualcalendar.network.ApiService
import com.jaltavo.perpetualcalendar.network.AuthInterceptor
import com.jaltavo.perpetualcalendar.network.HeaderInterceptor
import com.jaltavo.perpetualcalendar.network.LogInterceptor
import com.jaltavo.perpetualcalendar.network.TokenInterceptor
import com.jaltavo.perpetualcalendar.network.XtmLoginService
import com.jaltavo.perpetualcalendar.network.XtmLunarWeathService
import com.jaltavo.perpetualcalendar.ui.activity.HomeUI
import com.jaltavo.perpetualcalendar.ui.activity.WelcomeUI
import com.jaltavo.perpetualcalendar.util.ActivityLauncher
import com.jaltavo.perpetualcalendar.util.CrashHandlerUtil
import com.jaltavo.perpetualcalendar.util.DeviceUtils
import com.jaltavo.perpetualcalendar.util.FrescoInitializer
import com.jaltavo.perpetualcalendar.util.Logger
import com.jaltavo.perpetualcalendar.util.PinyinInitializer
import com.jaltavo.perpetualcalendar.util.ToastUtil
import com.tencent.smtt.sdk.QbSdk
import com.hjq.toast.ToastUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Stack
import java.util.concurrent.TimeUnit

class App : MultiDexApplication() {

    private var helper: AppHelper? = null
    /**
     * Each client stays null until its init method runs in onCreate; cancelAllRequests skips any
     * client that is still null.
     */
    private var xtmClient: OkHttpClient? = null
    private var loginClient: OkHttpClient? = null
    private var lunarWeathClient: OkHttpClient? = null
    /**
     * Templates whose placeholders are replaced once in initBaseUrl and its two siblings; a second
     * replace would change nothing because the placeholders are already gone.
     */
    private var baseUrl = "{head_url}/{version}/"
    private var loginBaseUrl = "{head_url}/{version}/"
    private var lunarWeathBaseUrl = "{head_url}/{version}/"
    /**
     * Null until onCreate passes the LeakCanary check; addActivity creates it lazily if it is
     * still null.
     */
    private var activityStack: Stack<Activity>? = null

    /**
     * Finds this process by matching its own pid against the running-process list, and falls back
     * to "" when no entry matches.
     */
    private fun getProcessName(context: Context): String {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = am.runningAppProcesses
        for (proInfo in runningApps) {
            if (proInfo.pid == Process.myPid()) {
                return proInfo.processName
            }
        }
        return ""
    }

    private fun setWebViewDataDirectorySuffix(context: Context) {
        // 9.0+ 支持多进程使用 WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 从 Android 9. 0（API 级别 28）开始，默认情况下，包含网页内容的目录与应用关联。
            // 如果多个进程使用 WebView，则应用必须在使用该 WebView 之前调用 WebView.setDataDirectorySuffix()，为每个进程提供唯一的目录。
            val processName = getProcessName(context)
            val packageName = context.packageName
            // The main process, whose name equals the package name, keeps the default WebView
            // directory; each other process, e.g. one named "<package>:remote", gets a suffix
            // equal to its own name.
            if (packageName == processName) {
                return
            }
            WebView.setDataDirectorySuffix(processName)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, because later steps read it: the Fresco cache path below and
        // WelcomeUI.launch in the foreground listener.
        instance = this
        ToastUtil.init(this)
        // 满足条件时跳过后续初始化
        val isInAnalyzerProcess = com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this@App)
        // In the LeakCanary analyzer process onCreate stops here, so the stack, the clients and
        // the companion services are never set in that process.
        if (isInAnalyzerProcess) {
            return
        }
        //初始化吐司样式
        ToastUtils.init(this)
        ToastUtils.initStyle(MyToastStyle())
        //设置指定 View 的吐司位置，
        if (ToastUtils.getToast().view is TextView) {
            (ToastUtils.getToast().view as TextView).gravity = Gravity.CENTER_HORIZONTAL
        }
        // Created here so that the stack exists before any screen is added.
        activityStack = Stack()
        // 解决9.0以上多进程上使用WebView
        setWebViewDataDirectorySuffix(this)

        // URLs first: swapping these with the service calls would hand the raw "{head_url}"
        // template to Retrofit.
        initBaseUrl()
        initLoginBaseUrl()
        initLunarWeathBaseUrl()
        initXtmService()
        initXtmLoginService()
        initXtmLunarWeathService()

        DeviceUtils.fetchDeviceToken(this)

        // Reads the instance assigned at the top of onCreate.
        FrescoInitializer.initFresco(this, "${instance.cacheDir.absolutePath}/cache//img/")

        PinyinInitializer.getInstance().init(this, "pingyin")

        // Logging is on only when the manifest's debuggable flag is set, as tested by
        // isDebuggable.
        Logger.setAllEnabled(isDebuggable)

        // debug模式下开启崩溃捕获
        if (isDebuggable) {
            val crashHandler = CrashHandlerUtil.getInstance()
            crashHandler.init(this)
            // 崩溃日志保存目录
            crashHandler.setCrashLogDir(getExternalFilesDir("")?.absolutePath + "/crash/")
        }

        //初始化X5内核
        initX5Sdk()
        //监听App得到前台和后台状态
        initForegroundListener()

        helper = AppHelper(applicationContext)
        // 设置坐标类型为 BD09LL
        com.baidu.mapapi.SDKInitializer.setCoordType(com.baidu.mapapi.CoordType.BD09LL)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate and in every process, including the analyzer process that onCreate
        // leaves early.
        JLibrary.InitEntry(base)
    }


    /**
     * Pushes onto the top; duplicates are not checked, so adding the same Activity twice lists it
     * twice.
     */
    fun addActivity(activity: Activity) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack?.add(activity)
    }

    /**
     * 移除所有Activity
     */
    fun finishAllActivities() {
        // Network calls are cancelled before the screens close; after the finish loop the stack is
        // cleared, so getActivityCount returns 0 straight away.
        cancelAllRequests()
        for (i in 0 until (activityStack?.size ?: 0)) {
            activityStack?.get(i)?.finish()
        }
        activityStack?.clear()
    }

    fun getActivityCount(): Int {
        return activityStack?.size ?: 0
    }


    /**
     * 获取最顶层的 Activity
     */
    val topActivity: BaseActivity? get() {
        // The top is the last element; a null or empty stack gives null, and any other element is
        // cast to BaseActivity.
        var top: BaseActivity? = null
        if ((activityStack?.size ?: 0) > 0) {
            top = activityStack?.get(activityStack!!.size - 1) as BaseActivity
        }
        return top
    }

    fun getHelper(): AppHelper? {
        return helper
    }


    /**
     * 返回栈中最靠近顶部的 HomeUI，找不到时返回 null
     */
    val homeActivity: HomeUI? get() {
        // Scans from the top down, e.g. [Welcome, HomeUI, Detail] returns the HomeUI at index 1;
        // with a null stack the range -1 downTo 0 is empty, so the !! is never reached.
        for (i in (activityStack?.size ?: 0) - 1 downTo 0) {
            val item = activityStack!!.get(i)
            if (item is HomeUI) {
                return item
            }
        }
        return null
    }

    // 初始化X5内核
    fun initX5Sdk() {
        // The callbacks only log; nothing waits for the X5 core to finish loading.
        Logger.info("hhh---,initX5Sdk")
        QbSdk.initX5Environment(this, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                Logger.info("hhh---,onCoreInitFinished")
            }

            override fun onViewInitFinished(isX5Core: Boolean) {
                Logger.info("hhh---,onViewInitFinished:$isX5Core")
            }
        })
    }

    val isDebuggable: Boolean
        get() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * Finishes and removes every Activity above the topmost HomeUI and leaves the ones below it
     * alone. E.g. [HomeUI, A, B] finishes B then A, calls setCurrentPage on the HomeUI and returns
     * false. With no HomeUI it clears the stack, launches a new HomeUI with "index_select" set in
     * the bundle and returns true. A bundle passed in by the caller is changed in place.
     */
    fun backToHome(currentPage: Int, bundle: Bundle?): Boolean {
        var back = false
        var found = false
        var home: HomeUI? = null
        for (i in (activityStack?.size ?: 0) - 1 downTo 0) {
            val activity = activityStack?.get(i)
            if (activity != null) {
                if (activity is HomeUI) {
                    home = activity
                    found = true
                    break
                } else {
                    // Activities already finishing are not finished again but are still removed
                    // from the stack.
                    if (!activity.isFinishing) {
                        activity.finish()
                    }
                    activityStack?.remove(activity)
                }
            }
        }

        if (!found) {
            var b = bundle
            if (b == null) {
                b = Bundle()
            }
            activityStack?.clear()
            b.putInt("index_select", currentPage)
            back = true
            ActivityLauncher.startActivity(this, HomeUI::class.java, false, b)
        } else {
            home?.setCurrentPage(currentPage)
        }
        return back
    }

    /**
     * 通知系统进行垃圾回收
     * [java.lang.System.gc]
     */
    fun runGarbageCollection() {
        System.gc()
    }


    /**
     * 取消所有网络请求
     */
    fun cancelAllRequests() {
        // cancelAll on a dispatcher cancels both queued and running calls of that client.
        xtmClient?.dispatcher()?.cancelAll()
        loginClient?.dispatcher()?.cancelAll()
        lunarWeathClient?.dispatcher()?.cancelAll()
    }

    fun removeActivity(activity: Activity?) {
        // A null argument is ignored; remove drops only the first occurrence of a duplicated
        // entry.
        if (activity != null) {
            activityStack?.remove(activity)
        }
    }

    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            // Removed from the stack first so that it no longer counts as the top once finish is
            // called.
            removeActivity(activity)
            activity.finish()
        }
    }


    /**
     * Kill Process
     */
    fun exitApp() {
        // If finishAllActivities throws, the exception is caught and killProcess is not reached.
        try {
            finishAllActivities()
            Process.killProcess(Process.myPid())
        } catch (ignored: Exception) {

        }
    }

    private fun initForegroundListener() {
        // Shared by both callbacks; it stays 0 until the first onBackground, so the first return
        // to the foreground never relaunches WelcomeUI.
        var backgroundTime = 0L
        AppLifecycleMonitor().addForegroundListener(this, object : AppLifecycleMonitor.ForegroundListener {
            // 应用切到前台
            override fun onForeground() {
                var timeDiff: Long
                Logger.info("hhh---,onFront:" + System.currentTimeMillis())
                if (backgroundTime > 0) {
                    timeDiff = Math.abs(backgroundTime - System.currentTimeMillis())
                    Logger.info("hhh---,timeDiff$timeDiff")
                    // 1 * 60 * 1000 = 60000 ms. Going to the background at 1,000,000 and back at
                    // 1,070,000 gives 70000 and relaunches WelcomeUI; coming back at 1,030,000
                    // gives 30000 and does nothing. Because of the abs, a wall-clock change in
                    // either direction also counts as time elapsed.
                    if (timeDiff >= 1 * 60 * 1000) {
                        WelcomeUI.launch(App.instance)
                    }
                }
            }

            // 应用切到后台
            override fun onBackground() {
                backgroundTime = System.currentTimeMillis()
                Logger.info("hhh---,onBack:" + backgroundTime)
            }
        })
    }

    /**
     * Example: "{head_url}/{version}/" becomes "<host>/v1.2.4/". The trailing "/" from the
     * template is kept as Retrofit requires. The system property api.base.url, when set, replaces
     * the host of all three base URLs (e.g. a local server for a test run).
     */
    private fun initBaseUrl() {
        baseUrl = baseUrl.replace("{head_url}", System.getProperty("api.base.url", "https://service.example"))
        baseUrl = baseUrl.replace("{version}", "v1.2.4")
        Logger.info("baseUrl = $baseUrl")
    }

    private fun initLoginBaseUrl() {
        loginBaseUrl = loginBaseUrl.replace("{head_url}", System.getProperty("api.base.url", "https://account.example"))
        loginBaseUrl = loginBaseUrl.replace("{version}", "v1")
        Logger.info("loginBaseUrl = $loginBaseUrl")
    }

    private fun initLunarWeathBaseUrl() {
        // Resolves to the same value as baseUrl, but it is stored separately so that its own
        // client and interceptors can be attached.
        lunarWeathBaseUrl = lunarWeathBaseUrl.replace("{head_url}", System.getProperty("api.base.url", "https://service.example"))
        lunarWeathBaseUrl = lunarWeathBaseUrl.replace("{version}", "v1.2.4")
        Logger.info("lunarWeathBaseUrl = $lunarWeathBaseUrl")
    }

    private fun initXtmLunarWeathService() {
        // Timeouts are 20 s for connect and read and 30 s for write. OkHttp runs application
        // interceptors in the order they were added, so LogInterceptor sees the request as
        // AuthInterceptor passed it on.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(20, TimeUnit.SECONDS)
        builder.readTimeout(20, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        builder.addInterceptor(AuthInterceptor())
        builder.addInterceptor(LogInterceptor)
        lunarWeathClient = builder.build()

        // The RxJava call adapter lets service methods return RxJava types, and Gson converts the
        // bodies.
        xtmLunarWeathService = Retrofit.Builder()
            .baseUrl(lunarWeathBaseUrl)
            .client(lunarWeathClient)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(XtmLunarWeathService::class.java)
    }

    private fun initXtmService() {
        // Same timeouts as the lunar weather client, but TokenInterceptor follows AuthInterceptor
        // instead of LogInterceptor.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(20, TimeUnit.SECONDS)
        builder.readTimeout(20, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        builder.addInterceptor(AuthInterceptor())
        builder.addInterceptor(TokenInterceptor)
        xtmClient = builder.build()

        xtmService = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(xtmClient)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    private fun initXtmLoginService() {
        // Connect and read timeouts are shorter here (10 s) than for the other two clients; write
        // stays at 30 s.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        builder.addInterceptor(AuthInterceptor())
        builder.addInterceptor(HeaderInterceptor)
        loginClient = builder.build()

        xtmLoginService = Retrofit.Builder()
            .baseUrl(loginBaseUrl)
            .client(loginClient)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(XtmLoginService::class.java)

    }

    /**
     * 获取安装包VersionName
     */
    fun getVersionName(ctx: Context): String {
        // Returns "" when the package lookup throws NameNotFoundException, so callers must handle
        // an empty version.
        var version: String
        try {
            // 获取 PackageManager 的实例
            val packageManager: PackageManager = ctx.applicationContext.packageManager
            // 得到版本信息
            val packageInfo: PackageInfo = packageManager.getPackageInfo(ctx.packageName, 0)
            version = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            version = ""
        }
        Logger.info("hhh---,version = $version")
        return version
    }

    /**
     * These are lateinit, so reading one before onCreate assigns it throws
     * UninitializedPropertyAccessException; in the analyzer process the three services are never
     * assigned.
     */
    companion object {
        // APP 实例
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: App
        @SuppressLint("StaticFieldLeak")
        lateinit var xtmService: ApiService
        @SuppressLint("StaticFieldLeak")
        lateinit var xtmLoginService: XtmLoginService
        @SuppressLint("StaticFieldLeak")
        lateinit var xtmLunarWeathService: XtmLunarWeathService


    }
}
