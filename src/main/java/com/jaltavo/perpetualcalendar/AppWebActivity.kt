/*
 * Opens a web page in its own screen: start() packs the url and a colour resource id into the
 * intent, and onCreate reads them back to colour the title bar and load the page with JavaScript
 * on. Back steps through the page history first, and each finished page puts its title in the
 * title bar.
 */
package com.jaltavo.perpetualcalendar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.ColorRes
import com.cs.calculate.R
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Shows a web page inside the app. The title bar takes the page's title and the colour the
 * caller passes; back walks the page history before it closes the screen.
 */
class AppWebActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_COLOR = "color"

        @JvmStatic
        fun start(activity: Activity, url: String, @ColorRes color: Int) {
            val intent = Intent(activity, AppWebActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_COLOR, color)
            activity.startActivity(intent)
        }
    }

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_web)
        // A colour resource id, not a colour value; white when the extra is absent.
        setTitleBarColor(intent.getIntExtra(EXTRA_COLOR, R.color.white))
        // Blank until onPageFinished sets the loaded page's title.
        setTitle("")
        webView = findViewById<WebView>(R.id.web)
        webView?.apply {
            settings.setJavaScriptEnabled(true)
            setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    setTitle(view.title ?: "")
                }
            })
            loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
        }
    }

    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy, and the field cleared so it holds no destroyed view.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
