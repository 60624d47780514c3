/*
 * Builds a swipeable row. The first child is sized to the row and placed at the origin; the other
 * visible children are sized to the row's height and placed side by side past its edge, and their
 * summed width is the swipe range. Touches pass through dispatchTouchEvent, which closes another
 * open row, then onInterceptTouchEvent, which claims sideways drags and taps on an open row's
 * content, then onTouchEvent, which scrolls the row and snaps it on release. A Scroller animates
 * the snaps through computeScroll.
 */
package com.jaltavo.perpetualcalendar.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

/**
 * A list row that swipes sideways to reveal a menu. The first child is the content and fills the
 * row; the other children are the menu, laid out beyond the content's edge (right of it with left
 * swipe, left of it otherwise). Letting go past half the menu opens it, else it closes; a tap on
 * the content of an open row closes it. Only one row is open at a time: touching another row
 * closes the open one, and in iOS mode that touch does nothing else.
 */
public class SwipeMenuView extends ViewGroup {

    /**
     * Shared by all rows in the process. It is weak so that a row that is gone can still be
     * collected, and it is cleared when that row is detached.
     */
    private static WeakReference<SwipeMenuView> openRow;

    private final Scroller scroller;
    private final int touchSlop;

    private boolean ios = true;
    private boolean leftSwipe = true;
    /**
     * Sum of the visible menu children's widths, recomputed on each measure; at 0 there is no menu
     * and a drag never starts.
     */
    private int menuWidth;

    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /** This gesture only closed another row (iOS mode) and is otherwise ignored. */
    private boolean blocked;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public SwipeMenuView setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuView setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content is measured with the parent's specs, and its size, resolved against those
        // specs, becomes the row's size; it is then measured again at exactly that size so that it
        // fills the row.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        menuWidth = 0;
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            // Each menu child gets the exact width from its layout params, or at most the row's
            // width; two 80-pixel buttons, for example, make menuWidth 160.
            int menuWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    0, menu.getLayoutParams().width);
            menu.measure(menuWidthSpec, menuHeightSpec);
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() == 0) {
            return;
        }
        getChildAt(0).layout(0, 0, width, height);
        // With left swipe the menu starts at the row's right edge and a positive scroll reveals
        // it; otherwise it starts at -menuWidth, ending at the left edge, and a negative scroll
        // reveals it.
        int x = leftSwipe ? width : -menuWidth;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(x, 0, x + menu.getMeasuredWidth(), height);
            x += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new gesture first clears blocked, then closes any other row that is still open; in iOS
        // mode the rest of this gesture is swallowed here, so it neither drags nor clicks this
        // row.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            blocked = false;
            SwipeMenuView open = openRow == null ? null : openRow.get();
            if (open != null && open != this && open.isOpen()) {
                open.smoothClose();
                if (ios) {
                    blocked = true;
                }
            }
        }
        if (blocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // A tap on the content of an open row closes it instead of reaching the content.
                return isOpen() && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startsDrag(ev);
                }
                if (dragging) {
                    // Moving the finger 10 pixels left raises scrollX by 10, which shifts the
                    // content left; clamp keeps scrollX between 0 and menuWidth, or between
                    // -menuWidth and 0 when the menu is on the left.
                    scrollTo(clamp(getScrollX() + (int) (lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // The threshold is half the menu, halved as an integer: with menuWidth 160, a
                    // release at scrollX 81 opens the row and one at 80 closes it.
                    if (Math.abs(getScrollX()) > menuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                } else if (isOpen()) {
                    smoothClose();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A drag starts only when there is a menu and the sideways travel exceeds both the touch
        // slop and the vertical travel; a move of 20 across and 30 down, for example, stays a
        // vertical scroll.
        if (menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            lastX = ev.getX();
            if (getParent() != null) {
                // Once a drag starts, the parent is asked not to intercept, so a scrolling list
                // cannot take over the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private int clamp(int scrollX) {
        if (leftSwipe) {
            return Math.max(0, Math.min(menuWidth, scrollX));
        }
        return Math.max(-menuWidth, Math.min(0, scrollX));
    }

    private boolean isOpen() {
        return getScrollX() != 0;
    }

    private boolean isOnContent(float x) {
        // x is in view coordinates; the content spans [-scrollX, width - scrollX).
        float contentX = x + getScrollX();
        // With width 300 and scrollX 100, for example, a touch at x 150 maps to 250 and lies on
        // the content, while one at x 220 maps to 320 and lies on the menu.
        return contentX >= 0 && contentX < getWidth();
    }

    private void smoothOpen() {
        openRow = new WeakReference<>(this);
        int target = leftSwipe ? menuWidth : -menuWidth;
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 250);
        invalidate();
    }

    private void smoothClose() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed.
        scroller.abortAnimation();
        scrollTo(0, 0);
        // The shared reference is cleared only when it points at this row, so detaching a closed
        // row leaves another row's entry in place.
        if (openRow != null && openRow.get() == this) {
            openRow = null;
        }
        super.onDetachedFromWindow();
    }
}
