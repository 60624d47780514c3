/*
 * Runs the splash screen: it loads the start configuration and logs in, then either shows a timed
 * splash ad or waits before opening HomeUI. Control moves through presenter callbacks. onStart
 * calls reloadStartConfig, and the presenter answers with navigateToMain, startError, onLoadFailed
 * or showForceUpdate. navigateToMain leads to fetchPushToken and ensureLogin, and onLoginSuccess
 * then calls scheduleHome. All delayed steps are messages on one Handler served by handleMessage,
 * and each scheduling step first clears the queue so that only one step is pending. Errors and a
 * missing device id schedule a reload of the config after errorRetryDelay.
 */
package com.jaltavo.perpetualcalendar.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.cs.calculate.R
import com.facebook.drawee.view.SimpleDraweeView
import com.jaeger.library.StatusBarUtil
import com.jaltavo.perpetualcalendar.ActivityTracker
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.R.id
import com.jaltavo.perpetualcalendar.advert.sdk.AdLoader
import com.jaltavo.perpetualcalendar.login.StartPresenter
import com.jaltavo.perpetualcalendar.util.ActivityInitializer
import com.jaltavo.perpetualcalendar.util.ActivityLauncher
import com.jaltavo.perpetualcalendar.util.AppConfig
import com.jaltavo.perpetualcalendar.util.TraceLogger
import com.jaltavo.perpetualcalendar.util.UpdateChecker
import com.jaltavo.perpetualcalendar.util.UserInfoModel

class WelcomeUI : BaseActivity(), Handler.Callback, StartPresenter.StartView {

    companion object {
        /**
         * Static entry point used by LancherActivity; it accepts any Context, including the
         * application one.
         */
        fun launch(context: Context) {
            ActivityLauncher.startActivity(context, WelcomeUI::class.java, false, null)
        }
    }

    /**
     * Created in setupUi and set to null in onDestroy. The null-safe calls make messages posted
     * after destruction do nothing.
     */
    private var handler: Handler? = null
    private var delayMs: Long = 0//启动页停留时间
    private lateinit var presenter: StartPresenter

    /**
     * Server time from the last navigateToMain; showAd uses it to pick the banner active at that
     * moment. It stays 0 if no config answer has arrived.
     */
    private var serverTime: Long = 0
    // false while the start config carries an active splash ad
    private var skipAd = true

    private var adCountDownTimer: CountDownTimer? = null

    // 启动后向首页跳转所使用的消息
    private val MSG_GO_HOME = 1
    // 首次启动标记为已完成并跳转
    private val MSG_GO_HOME_AFTER_INTRO = 2
    // 延时重试初始化
    private val MSG_RETRY_INIT = 3
    // 展示广告
    private val MSG_SHOW_AD = 4
    // 重试等待时长
    private val errorRetryDelay: Long = 3000
    // 广告点击后记录跳转链接
    private var jumpUrl: String = ""

    /**
     * 根据启动页业务，注册极光推送
     */
    private fun fetchPushToken() {
        // Login is requested on every call; push registration follows only when a JPush token is
        // already stored.
        ensureLogin()
        if (UserInfoModel.getJpushToken().isNotEmpty()) {
            presenter.registerPush(this)
        }
    }

    /**
     * 根据停留时长发送消息
     */
    private fun scheduleHome() {
        // Pending retries or navigation are dropped so only one go-home message is queued. An
        // active splash ad goes home when it ends. Otherwise first launch waits a fixed 1000 ms,
        // and later launches wait delayMs, which starts at 0.
        handler?.removeCallbacksAndMessages(null)
        if (!skipAd) {
            handler?.sendEmptyMessage(MSG_SHOW_AD)
        } else if (UserInfoModel.isFirstLaunch()) {
            handler?.sendEmptyMessageDelayed(MSG_GO_HOME_AFTER_INTRO, 1000)
        } else {
            handler?.sendEmptyMessageDelayed(MSG_GO_HOME, delayMs)
        }
    }

    private fun reloadStartConfig() {
        // Clearing the queue first keeps a pending retry from firing while the new load is in
        // flight.
        handler?.removeCallbacksAndMessages(null)
        presenter.loadStartConfig()
    }

    /**
     * 首次启动后标记完成并进入首页
     */
    private fun onFirstLaunchDone() {
        // The flag is cleared before navigating, so later launches take the delayMs path in
        // scheduleHome.
        UserInfoModel.setFirstLaunch(false)
        openHome()
    }


    private fun openHome() {
        // An ad's jumpUrl takes priority. When it is empty, the data of the intent that started
        // this activity is passed on instead.
        var uri: Uri? = Uri.parse(jumpUrl)
        if (uri == null || TextUtils.isEmpty(jumpUrl)) {
            uri = intent.data
        }
        // From here on, intent names the new HomeUI intent, so the push extra is read through
        // getIntent() explicitly.
        val intent = Intent(this, HomeUI::class.java)
        intent.setData(uri)
        intent.putExtra("isPush", getIntent().getBooleanExtra("isPush", false))
        startActivity(intent)
        finish()
    }

    /**
     * 初始化视图与配置
     */
    private fun setupUi() {
        hideTitleBar()
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        supportActionBar?.let {
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayHomeAsUpEnabled(false)
            it.setDisplayShowTitleEnabled(false)
        }

        val version = App.instance.getVersionName(this)
        AppConfig.LogConfig.logger.debug("v$version")


        // The handler, initializer and presenter must exist before onStart, which calls
        // presenter.loadStartConfig.
        handler = Handler(this)
        ActivityInitializer.initialize(this)
        presenter = StartPresenter(this, this)
    }

    /**
     * 展示带倒计时的启动广告
     */
    private fun showAd() {
        val infos = UserInfoModel.getAppScreen()
        // With no banner active at serverTime, home opens at once.
        val ad = AdLoader.findActiveBanner(infos, serverTime) ?: return openHome()

        val adImage = findViewById<SimpleDraweeView>(id.iv_ad)
        adImage.setImageURI(ad.imgUrl)
        val countDownView = findViewById<TextView>(id.tv_ad_count_down)
        countDownView.visibility = View.VISIBLE
        // The timer runs lTime seconds plus 100 ms so that the first tick shows the full count.
        // For lTime = 3 it runs 3100 ms and ticks near 3100, 2100 and 1100 ms, shown as 3, 2 and
        // 1; onFinish then shows 0. Without the extra 100 ms, the first tick would read about 2999
        // ms and show 2.
        adCountDownTimer = object : CountDownTimer((ad.lTime.toInt() * 1000 + 100).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                TraceLogger.info("hhh---,millisUntilFinished = $millisUntilFinished")
                findViewById<TextView>(id.tv_ad_count_down).text = "跳过广告 ${millisUntilFinished / 1000}"
            }

            override fun onFinish() {
                adCountDownTimer?.cancel()
                findViewById<TextView>(id.tv_ad_count_down).text = "跳过广告 0"
                handler?.sendEmptyMessage(MSG_GO_HOME)
            }
        }.apply { start() }
        // Tapping the countdown skips the rest of the ad. Cancelling the timer keeps onFinish from
        // posting a second MSG_GO_HOME.
        findViewById<TextView>(id.tv_ad_count_down).setOnClickListener {
            adCountDownTimer?.cancel()
            handler?.sendEmptyMessage(MSG_GO_HOME)
        }
        // Tapping the image records the ad link before going home, so openHome passes it to HomeUI
        // as the intent data.
        findViewById<SimpleDraweeView>(id.iv_ad).setOnClickListener {
            adCountDownTimer?.cancel()
            jumpUrl = ad.jumpUrl
            handler?.sendEmptyMessage(MSG_GO_HOME)
        }


    }

    fun ensureLogin() {
        presenter.ensureLogin()
    }

    /**
     * Returns true for the four known codes. Any other what returns false and is left to the
     * Handler's own handleMessage.
     */
    override fun handleMessage(msg: Message): Boolean {
        return when (msg.what) {
            MSG_GO_HOME -> {
                openHome()
                true
            }

            MSG_GO_HOME_AFTER_INTRO -> {
                onFirstLaunchDone()
                true
            }

            MSG_RETRY_INIT -> {
                reloadStartConfig()
                true
            }

            MSG_SHOW_AD -> {
                showAd()
                true
            }

            else -> false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This chain removes at most one message kind. The call after it then clears every pending
        // message and callback, so nothing navigates after back is pressed.
        handler?.let {
            if (it.hasMessages(MSG_GO_HOME_AFTER_INTRO)) {
                it.removeMessages(MSG_GO_HOME_AFTER_INTRO)
            } else if (it.hasMessages(MSG_GO_HOME)) {
                it.removeMessages(MSG_GO_HOME)
            } else if (it.hasMessages(MSG_RETRY_INIT)) {
                it.removeMessages(MSG_RETRY_INIT)
            } else if (it.hasMessages(MSG_SHOW_AD)) {
                it.removeMessages(MSG_SHOW_AD)
            }
        }
        handler?.removeCallbacksAndMessages(null)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        setupUi()
        ActivityTracker.register(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer keeps onFinish from posting to a handler that is about to be
        // dropped.
        adCountDownTimer?.cancel()
        handler!!.let {
            if (it.hasMessages(MSG_GO_HOME_AFTER_INTRO)) {
                it.removeMessages(MSG_GO_HOME_AFTER_INTRO)
            } else if (it.hasMessages(MSG_GO_HOME)) {
                it.removeMessages(MSG_GO_HOME)
            } else if (it.hasMessages(MSG_RETRY_INIT)) {
                it.removeMessages(MSG_RETRY_INIT)
            } else if (it.hasMessages(MSG_SHOW_AD)) {
                it.removeMessages(MSG_SHOW_AD)
            }
        }
        handler?.removeCallbacksAndMessages(null)
        // With handler null, presenter callbacks that arrive later reach only null-safe calls and
        // schedule nothing.
        handler = null
        ActivityTracker.unregister()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen reloads the config and restarts the
        // flow.
        reloadStartConfig()
    }

    override fun startError(serverStop: Boolean) {
        // A server stop always retries after errorRetryDelay, which is 3000 ms.
        if (serverStop) {
            handler?.removeCallbacksAndMessages(null)
            handler?.sendEmptyMessageDelayed(MSG_RETRY_INIT, errorRetryDelay)
            return
        }
        val deviceId = UserInfoModel.getDeviceId()
        // With a stored device id, other errors still move on without an ad, using whatever
        // serverTime was last stored.
        if (deviceId.isNotEmpty()) {
            navigateToMain(true, serverTime)
            return
        }
        handler?.removeCallbacksAndMessages(null)
        handler?.sendEmptyMessageDelayed(MSG_RETRY_INIT, errorRetryDelay)
    }

    /**
     * Stores the config result first, because showAd and scheduleHome read serverTime and skipAd
     * later.
     */
    override fun navigateToMain(skipAd: Boolean, time: Long) {
        serverTime = time
        this.skipAd = skipAd
        val deviceId = UserInfoModel.getDeviceId()
        // Without a device id, no login is attempted, and the config load is retried after
        // errorRetryDelay.
        if (deviceId.isEmpty()) {
            handler?.removeCallbacksAndMessages(null)
            handler?.sendEmptyMessageDelayed(MSG_RETRY_INIT, errorRetryDelay)
            return
        }
        fetchPushToken()
    }

    override fun showForceUpdate(version: String, content: String, url: String) {
        UpdateChecker(this, this).showForcedUpdate(version, content, url)
    }

    override fun onLoginSuccess() {
        // In the code shown, this is the only caller of scheduleHome, so navigation waits for
        // login success.
        scheduleHome()
    }

    override fun onLoadFailed() {
        // A failed load is retried after errorRetryDelay, and any earlier pending message is
        // dropped.
        handler?.removeCallbacksAndMessages(null)
        handler?.sendEmptyMessageDelayed(MSG_RETRY_INIT, errorRetryDelay)
    }
}
