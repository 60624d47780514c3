/*
 * Plain JUnit checks of DateUtil's time formatting, day comparison, range test and next-morning
 * arithmetic on local-time calendars.
 */
package com.jaltavo.perpetualcalendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtilTest {

    @Test
    public void secondsAndMillisBecomeClockText() {
        // 125 s is 2 min 5 s; 3601 s is 1 h 0 min 1 s and gains an hours field.
        assertEquals("02:05", DateUtil.formatSeconds(125));
        assertEquals("01:00:01", DateUtil.formatSeconds(3601));
        // 1,200,000 ms is 20 minutes, shown as minutes and seconds.
        assertEquals("20:00", DateUtil.countdown(1_200_000L));
    }

    @Test
    public void compareDateLooksAtTheDayOnly() {
        Calendar morning = new GregorianCalendar(2024, Calendar.MAY, 1, 0, 5);
        Calendar evening = new GregorianCalendar(2024, Calendar.MAY, 1, 23, 55);
        Calendar nextDay = new GregorianCalendar(2024, Calendar.MAY, 2, 0, 1);
        // Times on the same day compare equal, whatever the hour.
        assertEquals(0, DateUtil.compareDate(morning.getTime(), evening.getTime()));
        assertTrue(DateUtil.compareDate(evening.getTime(), nextDay.getTime()) < 0);
        assertTrue(DateUtil.compareDate(nextDay.getTime(), morning.getTime()) > 0);
    }

    @Test
    public void rangeIncludesBothEnds() {
        assertTrue(DateUtil.isInRange(100, 200, 100));
        assertTrue(DateUtil.isInRange(100, 200, 200));
        assertFalse(DateUtil.isInRange(100, 200, 201));
    }

    @Test
    public void dealTimeIsTheSecondsPassed() {
        // The result is the second value minus the first.
        assertEquals(600L, DateUtil.dealTime(1_000L, 1_600L));
    }

    @Test
    public void nextEarlyMorningIsTomorrowAtTheHour() {
        Calendar now = new GregorianCalendar(2024, Calendar.DECEMBER, 31, 22, 30, 15);
        Calendar expected = new GregorianCalendar(2025, Calendar.JANUARY, 1, 9, 0, 0);
        // From 22:30 on the last day of the year, hour 9 falls on the next day of the next year.
        assertEquals(expected.getTimeInMillis(), DateUtil.getMillisNextEarlyMorning(now, 9));
        // The calendar passed in must not be moved.
        assertEquals(22, now.get(Calendar.HOUR_OF_DAY));
    }
}
