/*
 * Captures the display metrics of a context's resources; instance makes a new object on every call
 * instead of caching one.
 */
package com.jaltavo.perpetualcalendar.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversion for a context's display.
 */
public class ScreenTools {

    private final DisplayMetrics metrics;

    private ScreenTools(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenTools instance(Context context) {
        return new ScreenTools(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    public int dip2px(int dp) {
        // Adding 0.5f before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 is 28 px.
        return (int) (dp * metrics.density + 0.5f);
    }

    public int px2dip(int px) {
        // The same rounding in reverse: 28 px / 2.75 is about 10.18, plus 0.5 is cast to 10 dp.
        return (int) (px / metrics.density + 0.5f);
    }
}
