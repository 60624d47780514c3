/*
 * Fills the multi-day forecast list. Each row shows a weekday label, the month/day, day and night
 * weather text, icons and temperatures, and the wind for the current half of the day. Month and
 * day are cut from the item's daytime string into fields shared across binds, then combined with a
 * year and parsed to get the weekday name. A row whose day matches today's day of month is
 * labelled "今天".
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.WeatherDeafultRet;
import com.jaltavo.perpetualcalendar.util.WeatherIcons;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @描述:      日期天气adapter
 */
public class WeatherDayAdapter extends BaseQuickAdapter<WeatherDeafultRet.DayListBean, BaseViewHolder> {

    private Context context;

    public WeatherDayAdapter(Context context,int layoutResId, List<WeatherDeafultRet.DayListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WeatherDeafultRet.DayListBean item) {

        TextView tv_now = helper.getView(R.id.tv_now);
        TextView tv_time = helper.getView(R.id.tv_time);

        ImageView iv_day_tianqi = helper.getView(R.id.iv_day_tianqi);
        TextView tv_day_tianqi = helper.getView(R.id.tv_day_tianqi);
        TextView tv_day_wendu = helper.getView(R.id.tv_day_wendu);

        ImageView iv_night_tianqi = helper.getView(R.id.iv_night_tianqi);
        TextView tv_night_tianqi = helper.getView(R.id.tv_night_tianqi);
        TextView tv_night_wendu = helper.getView(R.id.tv_night_wendu);

        TextView tv_fenxiang = helper.getView(R.id.tv_fenxiang);
        TextView tv_fenli = helper.getView(R.id.tv_fenli);

        //需要解析的时间
        String time = item.getDaytime();

        Calendar now=Calendar.getInstance();
        int year=now.get(Calendar.YEAR);

        // This is zero-padded so it compares as text with the two-digit day cut from daytime; the
        // 5th becomes "05".
        String today = String.format("%02d", now.get(Calendar.DAY_OF_MONTH));

        // The first two characters are the month and the last two the day, so "06/15" gives month
        // "06" and day "15". An empty daytime keeps the previous bind's month and day, and a
        // daytime shorter than two characters throws.
        if(!TextUtils.isEmpty(time)){
            this.day = time.substring(time.length() - 2, time.length());
            month=time.substring(0,2);
        }
        // The year is the current one, so "06/15" becomes "<current year>-06-15" before parsing;
        // rows across New Year take the next or the last year, e.g. "01/02" seen in December.
        if ("01".equals(month) && now.get(Calendar.MONTH) == Calendar.DECEMBER) {
            year++;
        } else if ("12".equals(month) && now.get(Calendar.MONTH) == Calendar.JANUARY) {
            year--;
        }
        String dateText=year+"-"+month+"-"+this.day;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // If parsing fails, the exception is only printed and weekDay keeps the previous row's
        // value. Before any daytime has been cut, month and day are null, giving text such as
        // "<year>-null-null".
        try {
            Date date = sdf.parse(dateText);
            weekDay = formatWeekday(date);

            Log.i("print","今天-->"+ weekDay);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the day of month is compared with today, so a row whose day is "15" shows "今天" when
        // the device date is the 15th.
        if(TextUtils.equals(this.day,today)){
            tv_now.setText("今天");
        }else{
            tv_now.setText(weekDay);
        }
        tv_time.setText(this.month+"/"+this.day);

        WeatherIcons.setWeatherIcon(context,item.getDay_weather(), iv_day_tianqi, false);
        WeatherIcons.setWeatherIcon(context,item.getNight_weather(), iv_night_tianqi, true);

        tv_day_tianqi.setText(item.getDay_weather());
        tv_day_wendu.setText(item.getDay_air_temperature());
        tv_night_tianqi.setText(item.getNight_weather());
        tv_night_wendu.setText(item.getNight_air_temperature());

        // From 18:00 to 05:59 the night wind direction and power are shown; at other times the day
        // values are shown.
        if (isNightTime()) {
            tv_fenxiang.setText(item.getNight_wind_direction());
            tv_fenli.setText(item.getNight_wind_power());
        } else {
            tv_fenxiang.setText(item.getDay_wind_direction());
            tv_fenli.setText(item.getDay_wind_power());
        }
    }

    private String month;
    private String day;
    private String weekDay;

    /**
     * Uses the same rule as MyCityAdapter.isNightTime: the device's current hour in the default
     * time zone, with 0–5 and 18–23 counting as night.
     */
    public static boolean isNightTime() {
        DateFormat df = new SimpleDateFormat("HH");
        String hour = df.format(new Date());

        int hour24 = Integer.parseInt(hour);
        if (hour24 >= 0 && hour24 < 6
                || hour24 >= 18 && hour24 < 24) {
            return true;
        }
        return false;
    }

    /**
     * The pattern "E" gives the abbreviated weekday name in the default locale, so the label's
     * language follows the device.
     */
    public static String formatWeekday(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("E");
        return dateFormat.format(date);
    }
}
