package com.jaltavo.perpetualcalendar.util;

import android.os.SystemClock;

/**
 * Filters repeated taps: a tap within MIN_INTERVAL_MS of the last accepted one is a fast click
 * and is to be ignored.
 */
public class ClickGuard {

    static final long MIN_INTERVAL_MS = 800;

    private static long lastClickTime = -MIN_INTERVAL_MS;

    /**
     * @return true when this tap comes too soon after the last accepted one; otherwise false, and
     * this tap becomes the last accepted one.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
