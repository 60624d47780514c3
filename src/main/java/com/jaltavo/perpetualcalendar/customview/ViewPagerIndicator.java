/*
 * Draws one dot per page of the ViewPager it follows, with the selected page's dot opaque white
 * and the other dots half-transparent white. setViewPager moves the shared pageListener from any
 * earlier pager to the new one and copies the pager's current item into current. Each later page
 * selection updates current through that listener and triggers a redraw. onDraw reads the page
 * count from the pager's adapter on every pass and centres the row of dots in the view.
 */
package com.jaltavo.perpetualcalendar.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, the current page's dot filled white.
 */
public class ViewPagerIndicator extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    private ViewPager viewPager;
    private int current;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius and gap are given in dp and turned into pixels here, so at density 2 the radius
        // is 6 px and the gap is 16 px.
        radius = 3 * density;
        gap = 8 * density;
        selectedPaint.setColor(Color.WHITE);
        // ARGB with alpha 0x80, which is white at about half opacity.
        normalPaint.setColor(0x80FFFFFF);
    }

    /**
     * Follows pager from now on (a pager followed before is let go).
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaching from the old pager stops its page selections from moving these dots.
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        // Starts from the pager's current page, so the right dot is filled before any page change
        // happens.
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(pageListener);
        invalidate();
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // With no pager, no adapter, or a single page, no dots are drawn.
        if (count <= 1) {
            return;
        }
        // Width of the whole row. For 3 dots with radius 6 and gap 16 it is 3*12 + 2*16 = 68.
        float total = count * 2 * radius + (count - 1) * gap;
        // Centre of the first dot. With a width of 200 it is (200-68)/2 + 6 = 72, and each later
        // centre lies 28 px further right.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == current ? selectedPaint : normalPaint);
            x += 2 * radius + gap;
        }
    }
}
