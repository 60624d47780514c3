/*
 * Lists the user's saved cities as swipeable rows. Each row shows the city name with a 市 or 区
 * suffix, the night/day temperature range, and a weather icon chosen by the time of day. Row data
 * comes from getDataList and the layout from getLayoutId. Taps go to an optional
 * CityActionListener: the visible part reports an item click, and the hidden swipe part reports a
 * delete click.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.MyCityRet;
import com.jaltavo.perpetualcalendar.customview.SwipeMenuView;
import com.jaltavo.perpetualcalendar.util.WeatherIcons;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @描述:       我的城市
 */
public class MyCityAdapter extends BaseCityItemAdapter<MyCityRet.ListInfoBean> {

    private CityActionListener listener;

    public void setListener(CityActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks get the adapter position captured when the row was bound.
     */
    public interface CityActionListener {
        void onItemClick(int position);

        void onDeleteClick(int position);
    }

    public MyCityAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(ViewCacheHolder holder, final int position) {
        View rl_visible=holder.getView(R.id.rl_visible);
        LinearLayout ll_hidden=holder.getView(R.id.ll_hidden);
        TextView tv_name=holder.getView(R.id.tv_name);
        TextView tv_wendu=holder.getView(R.id.tv_wendu);
        ImageView iv_tianqi=holder.getView(R.id.iv_tianqi);
        ((SwipeMenuView)holder.itemView).setIos(false).setLeftSwipe(true);

        // A city whose name_cn equals its district_cn gets "市"; otherwise the name gets "区". For
        // example, name and district both "X" give "X市".
        if (TextUtils.equals(getDataList().get(position).getCity_info().getName_cn(),getDataList().get(position).getCity_info().getDistrict_cn())) {
            tv_name.setText(getDataList().get(position).getCity_info().getName_cn()+"市");
        } else {
            tv_name.setText(getDataList().get(position).getCity_info().getName_cn()+"区");
        }

        // The night temperature comes first, then the day one, so night 12 and day 20 give
        // "12°/20°".
        tv_wendu.setText(getDataList().get(position).getArea_weather().getNight_air_temperature() + "°/" + getDataList().get(position).getArea_weather().getDay_air_temperature() + "°");

        String night_weather=getDataList().get(position).getArea_weather().getNight_weather();
        String day_weather=getDataList().get(position).getArea_weather().getDay_weather();

        // From 18:00 to 05:59 the night weather picks the icon; at other times the day weather
        // does.
        if (isNightTime()) {
            WeatherIcons.setWeatherIcon(context,night_weather, iv_tianqi);
        } else {
            WeatherIcons.setWeatherIcon(context,day_weather, iv_tianqi);
        }

        // With no listener set, taps on either part do nothing.
        ll_hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onDeleteClick(position);
                }
            }
        });
        rl_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });

    }

    /**
     * Reads the current hour from the device clock in the default time zone. Hours 0–5 and 18–23
     * count as night, so hour 17 gives false and hour 18 gives true.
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

    @Override
    public int getLayoutId() {
        return R.layout.my_city_layout;
    }
}
