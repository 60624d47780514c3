package com.jaltavo.perpetualcalendar.util;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Records that a banner was shown: counts the showings of each banner view and logs them. It
 * only records; it does not touch the ad.
 */
public class AdDisplayTracker {

    private static final WeakHashMap<View, Integer> SHOWN = new WeakHashMap<>();

    public static synchronized void trackBanner(View banner) {
        Integer count = SHOWN.get(banner);
        int shown = count == null ? 1 : count + 1;
        SHOWN.put(banner, shown);
        Logger.info("banner shown: " + banner.getClass().getSimpleName() + "@"
                + Integer.toHexString(System.identityHashCode(banner)) + " x" + shown);
    }
}
