// Stand-in for NCalendar (com.necer), written for this project: no registry serves that library for
// android.support. Why the selected date of a calendar changed.
package com.necer.enumeration;

public enum DateChangeBehavior {
    /** The calendar was set up (today). */
    INITIALIZE,
    /** A day of the shown month was tapped. */
    CLICK,
    /** A day of the previous or next month was tapped, which turned the month. */
    CLICK_PAGE,
    /** The month was turned by a swipe. */
    PAGE,
    /** The app called jumpDate or toToday. */
    API
}
