// Stand-in for NCalendar (com.necer), written for this project: no registry serves that library for
// android.support. A month grid: a row of weekday names (Sunday first) over 6 weeks of day cells.
// The selected day has a red circle and today red text; days of the months before and after are
// grey, and tapping one turns to its month. A horizontal swipe turns to the next or previous month,
// keeping the day of the month. Each change of the selected date goes to the
// OnCalendarChangedListener; setting the listener reports the starting date (today) once.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;

import org.joda.time.LocalDate;

public abstract class BaseCalendar extends LinearLayout {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFFD70A23;

    private final TextView[] cells = new TextView[42];
    private final LocalDate[] cellDates = new LocalDate[42];
    private final GestureDetector gestureDetector;
    private LocalDate selectedDate = new LocalDate();
    private OnCalendarChangedListener onCalendarChangedListener;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout header = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(0xFF999999);
            label.setTextSize(12);
            header.addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * density)));

        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final int index = row * 7 + col;
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(15);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalDate date = cellDates[index];
                        boolean otherMonth = date.getMonthOfYear() != selectedDate.getMonthOfYear()
                                || date.getYear() != selectedDate.getYear();
                        select(date, otherMonth ? DateChangeBehavior.CLICK_PAGE : DateChangeBehavior.CLICK);
                    }
                });
                cells[index] = cell;
                week.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                select(selectedDate.plusMonths(velocityX < 0 ? 1 : -1), DateChangeBehavior.PAGE);
                return true;
            }
        });
        showMonth();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        onCalendarChangedListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                notifyChanged(DateChangeBehavior.INITIALIZE);
            }
        });
    }

    /** Selects the date given as "year-month-day", e.g. "2021-7-19" or "2021-07-19". */
    public void jumpDate(String formatDate) {
        String[] parts = formatDate.trim().split("-");
        select(new LocalDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])),
                DateChangeBehavior.API);
    }

    public void toToday() {
        select(new LocalDate(), DateChangeBehavior.API);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            // The swipe turned the month: the cell under the finger gets no click.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void select(LocalDate date, DateChangeBehavior behavior) {
        selectedDate = date;
        showMonth();
        notifyChanged(behavior);
    }

    private void notifyChanged(DateChangeBehavior behavior) {
        if (onCalendarChangedListener != null) {
            onCalendarChangedListener.onCalendarChange(this, selectedDate.getYear(), selectedDate.getMonthOfYear(),
                    selectedDate, behavior);
        }
    }

    /** Fills the cells with the weeks of the selected date's month. */
    private void showMonth() {
        LocalDate first = selectedDate.withDayOfMonth(1);
        // Joda counts Monday as 1 and Sunday as 7; the grid starts on Sunday.
        LocalDate start = first.minusDays(first.getDayOfWeek() % 7);
        LocalDate today = new LocalDate();
        for (int i = 0; i < cells.length; i++) {
            LocalDate date = start.plusDays(i);
            cellDates[i] = date;
            TextView cell = cells[i];
            cell.setText(String.valueOf(date.getDayOfMonth()));
            boolean inMonth = date.getMonthOfYear() == first.getMonthOfYear();
            boolean selected = date.equals(selectedDate);
            int color = !inMonth ? 0xFFCCCCCC : date.equals(today) ? SELECTED_COLOR : 0xFF333333;
            cell.setTextColor(selected ? Color.WHITE : color);
            cell.setTypeface(null, date.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTED_COLOR);
                cell.setBackground(circle);
            } else {
                cell.setBackground(null);
            }
        }
    }
}
