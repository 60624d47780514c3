package com.jaltavo.perpetualcalendar.util;

/**
 * Marks a class whose names a shrinker must keep.
 */
public interface NoProguard {
}
