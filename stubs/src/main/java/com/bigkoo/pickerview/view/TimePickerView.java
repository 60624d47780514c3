// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this project: no registry
// serves that library. A date picker over the app's own layout (TimePickerBuilder.setLayoutRes):
// the WheelViews in that layout, in layout order, are the year, month, day, hour, minute and second
// wheels; year, month and day are filled (as the type says), the others stay hidden. It picks in the
// solar calendar, or in the Chinese lunar calendar (leap months included) after
// setLunarCalendar(true), computed with the cn.6tail:lunar package, always within the range, and
// reports the picked day as a solar Date.
// It opens over the bottom of the activity's screen (a tap beside it closes it), or as a dialog.
// Of the colours it uses the background and the centre text colour (API 29+).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    /** One entry of a wheel: its text and the solar days it covers. */
    private static final class Item {
        final String label;
        final Calendar first;
        final Calendar last;
        final int lunarYear;

        Item(String label, Calendar first, Calendar last, int lunarYear) {
            this.label = label;
            this.first = first;
            this.last = last;
            this.lunarYear = lunarYear;
        }

        boolean contains(Calendar day) {
            return !day.before(first) && !day.after(last);
        }
    }

    private final TimePickerBuilder options;
    private final Context context;
    private final View contentView;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final Calendar start;
    private final Calendar end;
    private Calendar selected;
    private boolean lunar;
    private List<Item> solarYears;
    private List<Item> lunarYears;
    private List<Item> years;
    private List<Item> months;
    private List<Item> days;
    private FrameLayout overlay;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        this.context = options.context;
        start = day(options.startDate != null ? options.startDate : dayOf(1900, 0, 1));
        end = day(options.endDate != null ? options.endDate : dayOf(2100, 11, 31));
        selected = clamp(day(options.date != null ? options.date : Calendar.getInstance()));

        contentView = LayoutInflater.from(context).inflate(options.layoutRes, null, false);
        List<WheelView> found = new ArrayList<>();
        findWheels(contentView, found);
        for (int i = 0; i < found.size(); i++) {
            WheelView wheel = found.get(i);
            boolean shown = i < 3 && (options.type == null || options.type.length <= i || options.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (i < 3) {
                wheels[i] = wheel;
                if (Build.VERSION.SDK_INT >= 29 && options.textColorCenter != 0) {
                    wheel.setTextColor(options.textColorCenter);
                }
            }
            if (i == 0 && options.bgColor != 0 && wheel.getParent() instanceof View) {
                ((View) wheel.getParent()).setBackgroundColor(options.bgColor);
            }
        }
        for (int i = 0; i < 3; i++) {
            final int level = i;
            if (wheels[i] != null) {
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        onWheelChanged(level);
                    }
                });
            }
        }
        fillWheels();
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
    }

    /** Switches the wheels between the solar (false) and the lunar (true) calendar, keeping the day. */
    public void setLunarCalendar(boolean lunar) {
        this.lunar = lunar;
        fillWheels();
    }

    /** Reports the selected day to the OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(selected.getTime(), contentView);
        }
    }

    /**
     * Adds the picker at once, with no enter animation; the library's BasePickerView slides it in
     * with an animation.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        // A context that is not an Activity falls back to a dialog here even after
        // isDialog(false); the library casts the context to Activity to reach its window's decor
        // view, which fails for any other context. The overlay also goes into the content view
        // here rather than the decor view.
        if (!options.dialog && context instanceof Activity) {
            ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
            overlay = new FrameLayout(context);
            overlay.setBackgroundColor(0x60000000);
            overlay.setClickable(true);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            contentView.setClickable(true);
            detach(contentView);
            overlay.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                detach(contentView);
                dialog.setContentView(contentView);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            dialog.show();
        }
    }

    /**
     * Removes the overlay at once; the library first plays an exit animation and removes the view
     * only when that animation ends.
     */
    public void dismiss() {
        if (overlay != null) {
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            overlay.removeView(contentView);
            overlay = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private boolean isShowing() {
        return overlay != null || (dialog != null && dialog.isShowing());
    }

    private void onWheelChanged(int level) {
        int yearPos = value(0);
        int monthPos = value(1);
        int dayPos = value(2);
        if (level == 0) {
            List<Item> newMonths = monthsOf(years.get(yearPos));
            Item month = newMonths.get(Math.min(monthPos, newMonths.size() - 1));
            List<Item> newDays = daysOf(month);
            selected = newDays.get(Math.min(dayPos, newDays.size() - 1)).first;
        } else if (level == 1) {
            List<Item> newDays = daysOf(months.get(monthPos));
            selected = newDays.get(Math.min(dayPos, newDays.size() - 1)).first;
        } else {
            selected = days.get(dayPos).first;
        }
        fillWheels();
    }

    private int value(int level) {
        return wheels[level] != null ? wheels[level].getValue() : 0;
    }

    /** Fills the three wheels for the selected day in the current calendar. */
    private void fillWheels() {
        if (lunar && lunarYears == null) {
            lunarYears = lunarYears();
        } else if (!lunar && solarYears == null) {
            solarYears = solarYears();
        }
        years = lunar ? lunarYears : solarYears;
        Item year = find(years, selected);
        months = monthsOf(year);
        Item month = find(months, selected);
        days = daysOf(month);
        Item dayItem = find(days, selected);
        setItems(0, years, years.indexOf(year));
        setItems(1, months, months.indexOf(month));
        setItems(2, days, days.indexOf(dayItem));
    }

    private void setItems(int level, List<Item> items, int index) {
        NumberPicker wheel = wheels[level];
        if (wheel == null) {
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.get(i).label;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(index);
        wheel.setWrapSelectorWheel(options.cyclic);
    }

    private List<Item> monthsOf(Item year) {
        return lunar ? lunarMonths(year.lunarYear) : solarMonths(year.first.get(Calendar.YEAR));
    }

    private List<Item> daysOf(Item month) {
        List<Item> list = new ArrayList<>();
        Calendar d = (Calendar) month.first.clone();
        int n = 0;
        while (!d.after(month.last)) {
            if (!d.before(start) && !d.after(end)) {
                String label = lunar ? LUNAR_DAYS[n] : d.get(Calendar.DAY_OF_MONTH) + "日";
                list.add(new Item(label, (Calendar) d.clone(), (Calendar) d.clone(), month.lunarYear));
            }
            d.add(Calendar.DAY_OF_MONTH, 1);
            n++;
        }
        return list;
    }

    private List<Item> solarYears() {
        List<Item> list = new ArrayList<>();
        for (int y = start.get(Calendar.YEAR); y <= end.get(Calendar.YEAR); y++) {
            list.add(new Item(y + "年", dayOf(y, 0, 1), dayOf(y, 11, 31), 0));
        }
        return list;
    }

    private List<Item> solarMonths(int year) {
        List<Item> list = new ArrayList<>();
        for (int m = 0; m < 12; m++) {
            Calendar first = dayOf(year, m, 1);
            Calendar last = dayOf(year, m, first.getActualMaximum(Calendar.DAY_OF_MONTH));
            addInRange(list, new Item((m + 1) + "月", first, last, 0));
        }
        return list;
    }

    private List<Item> lunarYears() {
        List<Item> list = new ArrayList<>();
        for (int y = lunarYearOf(start); y <= lunarYearOf(end); y++) {
            Calendar last = lunarNewYear(y + 1);
            last.add(Calendar.DAY_OF_MONTH, -1);
            list.add(new Item(y + "年", lunarNewYear(y), last, y));
        }
        return list;
    }

    /** The months of the lunar year in order, a leap month after the month it repeats. */
    private List<Item> lunarMonths(int lunarYear) {
        List<Item> list = new ArrayList<>();
        int leap = LunarYear.fromYear(lunarYear).getLeapMonth();
        for (int m = 1; m <= 12; m++) {
            addLunarMonth(list, lunarYear, m);
            if (m == leap) {
                addLunarMonth(list, lunarYear, -m);
            }
        }
        return list;
    }

    /** Adds the lunar month (negative: the leap month) when it is within the range. */
    private void addLunarMonth(List<Item> list, int lunarYear, int month) {
        LunarMonth lunarMonth = LunarMonth.fromYm(lunarYear, month);
        Calendar first = solarDay(lunarMonth.getFirstJulianDay());
        Calendar last = (Calendar) first.clone();
        last.add(Calendar.DAY_OF_MONTH, lunarMonth.getDayCount() - 1);
        addInRange(list, new Item((month < 0 ? "闰" : "") + LUNAR_MONTHS[Math.abs(month) - 1], first, last, lunarYear));
    }

    private void addInRange(List<Item> list, Item item) {
        if (!item.last.before(start) && !item.first.after(end)) {
            list.add(item);
        }
    }

    /** The solar day on which the lunar year (numbered as the solar year it begins in) begins. */
    private static Calendar lunarNewYear(int lunarYear) {
        return solarDay(LunarMonth.fromYm(lunarYear, 1).getFirstJulianDay());
    }

    private static int lunarYearOf(Calendar solarDay) {
        return Solar.fromYmd(solarDay.get(Calendar.YEAR), solarDay.get(Calendar.MONTH) + 1,
                solarDay.get(Calendar.DAY_OF_MONTH)).getLunar().getYear();
    }

    private static Calendar solarDay(double julianDay) {
        Solar solar = Solar.fromJulianDay(julianDay);
        return dayOf(solar.getYear(), solar.getMonth() - 1, solar.getDay());
    }

    /** The item holding the day, else the nearest one. */
    private static Item find(List<Item> items, Calendar day) {
        for (Item item : items) {
            if (item.contains(day)) {
                return item;
            }
        }
        return day.before(items.get(0).first) ? items.get(0) : items.get(items.size() - 1);
    }

    private Calendar clamp(Calendar day) {
        return day.before(start) ? (Calendar) start.clone() : day.after(end) ? (Calendar) end.clone() : day;
    }

    private static Calendar day(Calendar c) {
        return dayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar dayOf(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        return c;
    }

    private static void findWheels(View view, List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findWheels(group.getChildAt(i), found);
            }
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
