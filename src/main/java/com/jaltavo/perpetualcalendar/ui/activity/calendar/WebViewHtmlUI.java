package com.jaltavo.perpetualcalendar.ui.activity.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;

public class WebViewHtmlUI extends BaseActivity {

    private String title, url;
    private WebView webView;

    public static void start(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("name", title);
        bundle.putString("url", url);
        ActivityLauncher.startActivity(context, WebViewHtmlUI.class, false, bundle);
    }

    private void initView() {
        webView = findViewById(R.id.web);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);//设置js可以直行
        webView.getSettings().setTextZoom(100);//设置字体缩放比例
        webView.getSettings().setDefaultFontSize(36);//设置字体大小

        //自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        // With the wide viewport set above, overview mode zooms the page out to fit the screen
        // width.
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setDomStorageEnabled(true); //开启domstorage缓存
        // Resources are always fetched fresh instead of from cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        // Replaces the WebView's default user agent with the platform's http.agent system
        // property.
        String ua = System.getProperty("http.agent");
        webView.getSettings().setUserAgentString(ua);//设置用户代理


        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置排版方式
        webView.getSettings().setAppCacheEnabled(true);//设置app缓存功能

        webView.loadUrl("file:///android_asset/web/" + url + ".html");


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up R.id.web.
        setContentView(R.layout.activity_web_view_ui);
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("name");
        url = bundle.getString("url");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.f9f9f9));
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.f9f9f9);
        setTitle(title);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through page history first and closes the activity only when there is none.
        // True is returned in both cases so the key counts as handled. Any other key returns false
        // without calling super.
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
