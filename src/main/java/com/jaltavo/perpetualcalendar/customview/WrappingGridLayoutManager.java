package com.jaltavo.perpetualcalendar.customview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that is as tall as all its rows, for a RecyclerView inside a scroll view: it measures
 * every row and never scrolls by itself.
 */
public class WrappingGridLayoutManager extends GridLayoutManager {

    public WrappingGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
