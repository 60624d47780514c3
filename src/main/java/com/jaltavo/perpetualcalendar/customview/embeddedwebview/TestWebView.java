package com.jaltavo.perpetualcalendar.customview.embeddedwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView placed inside a TestScrollView: it measures itself at the full height of its page
 * instead of the height it is offered, so it never scrolls by itself and the outer ScrollView
 * scrolls the page together with the views above it.
 */
public class TestWebView extends WebView {

    public TestWebView(Context context) {
        super(context);
    }

    public TestWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
    }
}
