/*
 * Checks ClickGuard.isFastClick against Robolectric's system clock.
 */
package com.jaltavo.perpetualcalendar.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickGuardTest {

    @Test
    public void aTapWithinTheIntervalIsFastAndOneAfterItIsNot() {
        // Advancing a full interval first keeps the first call outside any interval counted from
        // the clock's start, so it is accepted.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickGuard.MIN_INTERVAL_MS));
        assertFalse(ClickGuard.isFastClick());

        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickGuard.MIN_INTERVAL_MS - 1));
        // A tap one millisecond short of the interval is reported as fast.
        assertTrue(ClickGuard.isFastClick());

        // The ignored tap did not restart the interval.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(ClickGuard.isFastClick());
    }
}
