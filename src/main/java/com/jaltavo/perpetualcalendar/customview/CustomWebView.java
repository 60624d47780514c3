package com.jaltavo.perpetualcalendar.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * A web view that reports how far its page is scrolled from the top (e.g. so that pull-to-refresh
 * only works at the top of the page).
 */
public class CustomWebView extends WebView {

    public interface IScrollListener {
        void onScrollChanged(int top);
    }

    private IScrollListener scrollListener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(IScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(t);
        }
    }
}
