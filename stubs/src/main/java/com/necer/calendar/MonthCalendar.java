// Stand-in for NCalendar (com.necer), written for this project: no registry serves that library for
// android.support. The month view of BaseCalendar, used in layouts.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class MonthCalendar extends BaseCalendar {

    public MonthCalendar(Context context) {
        this(context, null);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
