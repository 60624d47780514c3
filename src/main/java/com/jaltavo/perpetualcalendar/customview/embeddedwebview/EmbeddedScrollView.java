package com.jaltavo.perpetualcalendar.customview.embeddedwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView around a page whose EmbeddedWebView is laid out at its full height, so the page
 * scrolls with the rest of the screen. Reports every scroll change.
 */
public class EmbeddedScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(EmbeddedScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public EmbeddedScrollView(Context context) {
        super(context);
    }

    public EmbeddedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
