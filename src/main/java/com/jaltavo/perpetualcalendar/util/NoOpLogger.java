/*
 * Accepts a message and discards it; calling log has no effect.
 */
package com.jaltavo.perpetualcalendar.util;

public class NoOpLogger {

    public static void log(String text) {

        // do nothing.
    }
}
