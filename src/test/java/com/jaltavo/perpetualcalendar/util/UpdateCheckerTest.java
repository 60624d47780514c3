/*
 * Checks that compareVersion compares dot-separated parts as numbers, so 10 ranks above 9.
 */
package com.jaltavo.perpetualcalendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UpdateCheckerTest {

    @Test
    public void versionsCompareNumberByNumber() {
        assertTrue(UpdateChecker.compareVersion("1.2.9", "1.2.10") < 0);
        assertTrue(UpdateChecker.compareVersion("1.3", "1.2.9") > 0);
        // A missing trailing part counts as 0, and a leading v is ignored.
        assertEquals(0, UpdateChecker.compareVersion("1.2", "1.2.0"));
        assertEquals(0, UpdateChecker.compareVersion("v1.0.0", "1.0.0"));
    }
}
