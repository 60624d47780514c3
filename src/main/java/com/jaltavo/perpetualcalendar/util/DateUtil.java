package com.jaltavo.perpetualcalendar.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time conversions. Server times are in seconds; CountDownTimer hands out milliseconds.
 */
public class DateUtil {

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on. Example: 125 gives "02:05".
     */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }

    /**
     * A countdown's remaining milliseconds as "mm:ss" ("HH:mm:ss" from one hour on).
     * Example: 1,200,000 gives "20:00".
     */
    public static String countdown(long millis) {
        return formatSeconds((int) (millis / 1000));
    }

    /**
     * Compares the calendar days of two dates, ignoring the time of day.
     *
     * @return 0 for the same day, a negative number when first is the earlier day, a positive one
     * when it is the later day.
     */
    public static int compareDate(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        int byYear = Integer.compare(a.get(Calendar.YEAR), b.get(Calendar.YEAR));
        if (byYear != 0) {
            return byYear;
        }
        return Integer.compare(a.get(Calendar.DAY_OF_YEAR), b.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * True when now lies within [start, end], all in the same unit.
     */
    public static boolean isInRange(long start, long end, long now) {
        return now >= start && now <= end;
    }

    /**
     * Seconds that have passed from lastTime to serverTime (both in seconds).
     */
    public static long dealTime(long lastTime, long serverTime) {
        return serverTime - lastTime;
    }

    /**
     * Milliseconds of the next day at hour:00:00, counted from the day of calendar.
     * Example: any time on 1 May and hour 9 give 2 May 09:00.
     */
    public static long getMillisNextEarlyMorning(Calendar calendar, int hour) {
        Calendar next = (Calendar) calendar.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        return next.getTimeInMillis();
    }
}
