/*
 * Hosts a task web page in a Tencent X5 web view and keeps it current as visibility, login state
 * and the network change. onViewCreated sets up the view, loads the URL from fullUrl (session
 * token, device id, channel and app version), wires pull-to-refresh and registers for EventBus
 * events, and onDestroyView undoes all of it. Every refresh goes through reloadWebView: a soft
 * refresh runs the page's own reload() script, and a hard one reloads the rebuilt URL. Page
 * scripts call back through JsBridge, whose methods post onto the web view so the dialogs open on
 * the UI thread.
 */
package com.jaltavo.perpetualcalendar.fragment

import android.graphics.PixelFormat
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.BaseFragment
import com.jaltavo.perpetualcalendar.WebSchemeRedirect
import com.jaltavo.perpetualcalendar.ad.view.AdDialogs
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.customview.CustomWebView
import com.jaltavo.perpetualcalendar.util.AppConfig
import com.jaltavo.perpetualcalendar.util.Logger
import com.jaltavo.perpetualcalendar.util.NetworkUtils
import com.jaltavo.perpetualcalendar.util.TraceLogger
import com.jaltavo.perpetualcalendar.util.UserInfoModel
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.fragment_task.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskWebFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
        setupRefreshLayout()
        // Registration happens only after the web view is set up, so a CmdEvent never arrives
        // before wvWeb is ready; onDestroyView unregisters to match.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {

        // The page is stopped, scripting turned off and both clients cleared before destroy, so no
        // page callback or script reaches this fragment after its view is gone.
        wvWeb?.run {
            stopLoading()
            clearView()
            clearCache(true)
            settings.setJavaScriptEnabled(false)
            webChromeClient = null
            webViewClient = null
            removeAllViews()
            destroy()
            // A destroyed view still attached to its parent is detached here so the layout no
            // longer holds it.
            if (parent != null)
                (parent as ViewGroup).removeView(this)
        }

        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        System.gc()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CmdEvent) {
        // REFRESH_COIN only asks the page to reload its own data, while LOGIN rebuilds the URL
        // because the token inside it has changed.
        when (event) {
            CmdEvent.REFRESH_COIN -> {
                wvWeb?.post {
                    reloadWebView(false)
                }

            }
            CmdEvent.LOGIN -> {
                // The 500 ms delay lets the new login state settle before fullUrl reads the token
                // again.
                wvWeb?.postDelayed({
                    reloadWebView(true)
                }, 500)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a fragment that is currently visible to the user refreshes on resume.
        if (userVisibleHint)
            reloadWebView(false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Without an attached activity there is no context for the network check or for the gift
        // dialogs.
        if (isVisibleToUser && activity != null) {
            refreshContent()
        }
    }

    private fun refreshContent() {
        // When offline, the loading frame shows a failure screen, and its reload button runs this
        // same check again and also forces a full URL reload.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loading_frame.visibility = View.VISIBLE
            loading_frame.failedLoading(
                    R.mipmap.no_data_bg,
                    "咦？网络开小差了？\n快去检查一下网络设置吧"
            )
            loading_frame.reloadButton.setOnClickListener {
                refreshContent()
                reloadWebView(true)
            }
        } else {
            loading_frame.visibility = View.GONE
            reloadWebView(false)
            // Once online, a new gift is requested, and the reward video is shown only when the
            // listener reports that the first countdown is not active.
            AdDialogs.requestNewGift(activity as BaseActivity, object : AdDialogs.GiftStateListener {
                override fun onGiftState(isFirstInCountDown: Boolean) {
                    if (!isFirstInCountDown)
                        AdDialogs.showVideoReward(activity as BaseActivity, 8, 9)
                }

            })
        }
    }

    /**
     * With isRebuildUrl true, the URL is rebuilt and loaded, then 500 ms later the load is stopped
     * and reloaded; with false, only the page's reload() function is run, and its result is
     * ignored.
     */
    private fun reloadWebView(isRebuildUrl: Boolean) {
        if (isRebuildUrl) {
            wvWeb?.loadUrl(fullUrl)
            wvWeb?.postDelayed({
                wvWeb?.stopLoading()
                wvWeb?.reload()
            }, 500)
        } else {
            wvWeb?.evaluateJavascript("javascript:reload()", NullValueCallback.instance)
        }
    }

    private fun setupWebView() {
        activity!!.window.setFormat(PixelFormat.TRANSLUCENT)
        // Page scripts reach JsBridge under the name jibu; the bridge holds this fragment to reach
        // its web view and activity.
        wvWeb?.addJavascriptInterface(
                JsBridge(this), "jibu"
        )
        val settings = wvWeb?.settings
        settings?.setJavaScriptEnabled(true)
        settings?.setDomStorageEnabled(true)

        settings?.setJavaScriptCanOpenWindowsAutomatically(true)
        // LOAD_NO_CACHE makes every load fetch the page from the network rather than from the web
        // view cache.
        settings?.setCacheMode(WebSettings.LOAD_NO_CACHE)
        settings?.setTextZoom(100)
        settings?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)

        val webViewClient = LoggingWebViewClient()
        val webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The progress bar shows only while progress is between 1 and 99: at 0 or 100 it
                // is hidden, and at 45 it is shown with the value 45.
                if (1 > newProgress || 99 < newProgress) {
                    webLoading?.visibility = View.GONE
                } else {
                    webLoading?.visibility = View.VISIBLE
                    webLoading?.progress = newProgress
                }
            }
        }
        // Returning true from the shared listener consumes every long press on the page.
        wvWeb?.setOnLongClickListener(LongClickConsumer.instance)
        wvWeb?.apply {
            setWebViewClient(webViewClient)
            setWebChromeClient(webChromeClient)
            loadUrl(fullUrl)
        }
        // the auth token and app key follow "&auth=" and stay out of the log
        TraceLogger.info("webUrl:${fullUrl.substringBefore("&auth=")}")
    }

    private fun setupRefreshLayout() {
        refresh_layout.setColorSchemeColors(context!!.resources.getColor(R.color.red_ff7000))
        refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is cleared at once instead of waiting for the reload to finish.
                reloadWebView(true)
                refreshContent()
                refresh_layout.isRefreshing = false
            }
        })

        wvWeb?.setOnScrollListener(object : CustomWebView.IScrollListener {
            override fun onScrollChanged(top: Int) {
                // Pull-to-refresh is enabled only while the page is scrolled to its very top, so
                // swiping down inside a scrolled page scrolls the page instead of refreshing.
                refresh_layout.isEnabled = (top == 0)
            }
        })

    }

    // Building the URL also reapplies the text zoom and layout settings of the web view
    private val fullUrl: String
        get() {
            // The getter runs on every access, so each load picks up the current token, device id
            // and config values.
            TraceLogger.debug("url:${AppConfig.LogConfig.apiUrl}")
            val settings = wvWeb?.settings
            settings?.setTextZoom(100)
            settings?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
            return "${AppConfig.LogConfig.apiUrl}/task/#/qx?appType=calendar" +
                    "&auth=Bearer ${UserInfoModel.getToken()}" +
                    "&deviceid=${UserInfoModel.getDeviceId()}" +
                    "&channel=${AppConfig.LogConfig.channel}" +
                    "&appid=70" +
                    "&appKey=YOUR_APP_KEY" +
                    "&apiVersion=v1.2.4" +
                    "&appVersion=${AppConfig.LogConfig.version}"
        }

    //提供给外部js调用的接口
    class JsBridge(private val fragment: TaskWebFragment) {
        @JavascriptInterface
        fun jumpAppPage(url: String) {
            fragment.wvWeb?.post {
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http") || url.startsWith("https")) {
                        fragment.wvWeb?.postDelayed({
                            AdDialogs.showRecommendDialog(fragment.activity as BaseActivity)
                        }, 1000)
                    }
                }

                // The url is handed to WebSchemeRedirect whether or not it was empty or started
                // with http.
                WebSchemeRedirect.openScheme(App.instance.homeActivity!!, url, true)
            }
        }

        @JavascriptInterface
        fun showChangeCashDialog() {
            fragment.wvWeb?.post {
                AdDialogs.showNewGiftIfNeeded(fragment.activity as BaseActivity)
            }
        }

        @JavascriptInterface
        fun showGetRedBagDialog() {
            // Uses the same two arguments, 8 and 9, that refreshContent passes to showVideoReward.
            fragment.wvWeb?.post {
                AdDialogs.showVideoReward(fragment.activity as BaseActivity, 8, 9)
            }
        }

        @JavascriptInterface
        fun showCountDownDialog(time: Int) {
            fragment.wvWeb?.post(EmptyRunnable.instance)
        }

        @JavascriptInterface
        fun showRecommendDialog() {
            fragment.wvWeb?.post {
                AdDialogs.showRecommendDialog(fragment.activity as BaseActivity)
            }
        }

        /**
         * A single shared runnable that does nothing, so each showCountDownDialog call posts it
         * without creating a new object.
         */
        private class EmptyRunnable : Runnable {
            override fun run() {

            }

            companion object {
                val instance = EmptyRunnable()
            }
        }
    }

    /**
     * Shared by the web view so that long presses do nothing and no new listener object is
     * created.
     */
    private class LongClickConsumer : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            return true
        }

        companion object {
            val instance = LongClickConsumer()
        }
    }

    private class LoggingWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Logs each finished page with everything from &auth= onward removed, so the token
            // never reaches the log.
            Logger.info("hhh---,onPageFinished ：${url.substringBefore("&auth=")}")
        }
    }

    private class NullValueCallback<T> : ValueCallback<T> {
        override fun onReceiveValue(value: T) {
        }

        companion object {
            /**
             * Typed as String to match the callback evaluateJavascript expects, and the script's
             * returned value is dropped.
             */
            val instance = NullValueCallback<String>()
        }
    }
}
