package com.jaltavo.perpetualcalendar.ui.activity.calendar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;

/**
 * Description: 网络链接
 */
public class WebViewUI extends BaseActivity {

    private String url, title;
    private WebView webView;

    public static void start(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("name", title);
        bundle.putString("url", url);
        ActivityLauncher.startActivity(context, WebViewUI.class, false, bundle);
    }

    private void initView() {
        webView = findViewById(R.id.web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The WebView can't load this custom scheme itself, so an installed app that
                // handles it is opened instead.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 未安装可处理该支付链接的应用
                    }
                    // True tells the WebView not to load the link, whether or not an app was
                    // found.
                    return true;
                }
                // The default returns false, so the WebView loads every other link itself instead
                // of passing it to a browser.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        // Cached copies are used whenever present, even if expired; the network is used only on a
        // cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);//显示webview缩放按钮
        webSettings.setDefaultFontSize(12);
        webSettings.setDomStorageEnabled(true);

        // Loads the address exactly as it was passed to start, with no prefix or suffix added.
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up R.id.web.
        setContentView(R.layout.activity_web_view_ui);
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("name");
        url = bundle.getString("url");
        StatusBarUtil.setColor(this,getResources().getColor(R.color.D70A23));
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.D70A23);
        setTitle(title);
        setTitleTextColor(R.color.white);
        setBackSrc(R.mipmap.icon_jiemeng_back);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the asset page viewer: history first, then close, with true
        // returned either way; any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return false;
    }
}
