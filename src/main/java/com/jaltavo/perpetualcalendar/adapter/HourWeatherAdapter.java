/*
 * Fills the hourly forecast strip, where each row shows the hour, the weather text and icon, and
 * the temperature. The hour and minute are cut from the item's time string into fields shared by
 * all binds. The row whose hour matches the device's current hour is labelled "现在" instead of a
 * clock time.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.WeatherDeafultRet;
import com.jaltavo.perpetualcalendar.util.WeatherIcons;

import java.util.Calendar;
import java.util.List;

/**
 * @描述:       小时天气adapter
 */
public class HourWeatherAdapter extends BaseQuickAdapter<WeatherDeafultRet.HourListBean, BaseViewHolder> {

    private Context context;

    public HourWeatherAdapter(Context context,int layoutResId, List<WeatherDeafultRet.HourListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WeatherDeafultRet.HourListBean item) {
        TextView tv_now = helper.getView(R.id.tv_now);
        TextView tv_tianqi = helper.getView(R.id.tv_tianqi);
        TextView tv_wendu = helper.getView(R.id.tv_wendu);
        ImageView iv_tianqi = helper.getView(R.id.iv_tianqi);
        //后台时间
        String time=item.getTime();
        //当前时间
        String nowHour= String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

        // The first two characters are taken as the hour and the last two as the minute, so
        // "09:30" gives hour "09" and minute "30". The hour is compared with nowHour, which is
        // zero-padded to two digits to match. An empty time leaves the fields as the previous bind
        // set them, and a time shorter than two characters throws StringIndexOutOfBoundsException.
        if(!TextUtils.isEmpty(time)){
            this.minute = time.substring(time.length() - 2, time.length());
            this.hour=time.substring(0,2);
        }


        if(TextUtils.equals(this.hour,nowHour)){
            tv_now.setText("现在");
        }else{
            tv_now.setText(this.hour+":"+this.minute);
        }

        tv_tianqi.setText(item.getWeather());
        WeatherIcons.setWeatherIcon(context,item.getWeather(), iv_tianqi, false);
        tv_wendu.setText(item.getTemperature()+"°");




    }
    /**
     * These are fields, not locals, so their values carry over from one bind to the next.
     */
    private String minute;
    private String hour;
}
