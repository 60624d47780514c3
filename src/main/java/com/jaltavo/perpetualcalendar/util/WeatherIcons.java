/*
 * Maps weather description strings to drawables and colours on an ImageView. The two icon methods
 * pick an icon by exact string match, with a day and a night variant for four conditions; the
 * first decides day or night from the device clock through isNight, the second takes the choice
 * from its caller. The two background methods match by substring in a fixed order, reading the
 * night string at night and the day string otherwise. Unknown strings change nothing in the icon
 * methods and fall back to the "晴" art in the background methods.
 */
package com.jaltavo.perpetualcalendar.util;

import android.content.Context;
import android.widget.ImageView;

import com.cs.calculate.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherIcons {

    /**
     * 设置天气 icon
     */
    public static void setWeatherIcon(Context context, String weather, ImageView imageView) {
        // A switch on a null String throws NullPointerException; matching is on the whole string,
        // so a combined text such as "小雨转中雨", or one with extra spaces, hits no case and the view
        // keeps its current image.
        switch (weather) {
            case "晴":
                // isNight reads the clock on each call, so the icon reflects the hour at the
                // moment this runs and does not change later by itself.
                if (isNight()) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_qing_wan));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_qing));
                }
                break;
            // Like "晴", this key has a day and a night drawable; "阵雨" and "阵雪" below work the same
            // way, and every other key uses one drawable regardless of time.
            case "多云":
                if (isNight()) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_duoyun_wan));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_duoyun_bai));
                }
                break;
            // Each case sets its image and breaks; removing a break would fall through, and the
            // next case's drawable would overwrite this one.
            case "阴":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_yin));
                break;
            case "小雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_xiaoyu));
                break;
            case "中雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhongyu));
                break;
            case "大雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_dayu));
                break;
            // Cases compare the whole string, so "大暴雨" is not caught by this "暴雨" case, and the
            // order of the cases does not change the result.
            case "暴雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_baoyu));
                break;
            case "大暴雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_dabaoyu));
                break;
            case "特大暴雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tedabaoyu));
                break;
            case "冻雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_dongyu));
                break;
            case "阵雨":
                if (isNight()) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhengyu_wan));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhengyu_bai));
                }
                break;
            case "雷阵雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_leizhengyu));
                break;
            case "阵雪":
                if (isNight()) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhenxue_wan));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhenxue_bai));
                }
                break;
            case "小雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_xiaoxue));
                break;
            case "中雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhongxue));
                break;
            case "大雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_daxue));
                break;
            case "暴雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_baoxue));
                break;
            case "雾":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_wu));
                break;
            case "强沙尘暴":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_qiangshachengbao));
                break;
            // Range keys such as "小到中雨" have their own drawables and are not split into their
            // parts; a range that is not listed, such as "小到大雨", sets nothing.
            case "小到中雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_xiao_zhong_yu));
                break;
            case "中到大雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhong_da_yu));
                break;
            case "大到暴雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_da_bao_yu));
                break;
            case "暴到特暴雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_bao_tebao_yu));
                break;
            case "扬沙":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_yangsha));
                break;
            case "浮尘":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fucheng));
                break;
            case "雾霾":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_wumai));
                break;
            case "冰雹":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_bibao));
                break;
            case "雨夹雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_yujiayue));
                break;
            case "小到中雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_xiao_zhong_xue));
                break;
            case "中到大雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhong_da_xue));
                break;
            case "大到暴雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_da_bao_xue));
                break;
            // The bare "雨" and "雪" keys match only those exact one-character strings, not longer
            // texts containing them; the braces only scope the case and change nothing.
            case "雨": {
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_yu));
                break;
            }
            case "雪": {
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_xue));
                break;
            }
        }
    }

    /**
     * Same exact-match table as the method above, but the day or night drawable for "晴", "多云",
     * "阵雨" and "阵雪" comes from the isNight argument instead of the clock, so the result does not
     * depend on the current hour.
     */
    public static void setWeatherIcon(Context context, String weather, ImageView imageView, boolean isNight) {
        // A null weather throws NullPointerException here as well, and an unmatched string leaves
        // the view unchanged.
        switch (weather) {
            case "晴":
                // true picks the drawable ending in _wan, false the one ending in _bai or, for
                // "晴", icon_qing.
                if (isNight) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_qing_wan));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_qing));
                }
                break;
            case "多云":
                if (isNight) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_duoyun_wan));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_duoyun_bai));
                }
                break;
            case "阴":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_yin));
                break;
            case "小雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_xiaoyu));
                break;
            case "中雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhongyu));
                break;
            case "大雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_dayu));
                break;
            case "暴雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_baoyu));
                break;
            case "大暴雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_dabaoyu));
                break;
            case "特大暴雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tedabaoyu));
                break;
            case "冻雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_dongyu));
                break;
            case "阵雨":
                if (isNight) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhengyu_wan));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhengyu_bai));
                }
                break;
            case "雷阵雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_leizhengyu));
                break;
            case "阵雪":
                if (isNight) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhenxue_wan));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhenxue_bai));
                }
                break;
            case "小雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_xiaoxue));
                break;
            case "中雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhongxue));
                break;
            case "大雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_daxue));
                break;
            case "暴雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_baoxue));
                break;
            case "雾":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_wu));
                break;
            case "强沙尘暴":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_qiangshachengbao));
                break;
            case "小到中雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_xiao_zhong_yu));
                break;
            case "中到大雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhong_da_yu));
                break;
            case "大到暴雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_da_bao_yu));
                break;
            case "暴到特暴雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_bao_tebao_yu));
                break;
            case "扬沙":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_yangsha));
                break;
            case "浮尘":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fucheng));
                break;
            case "雾霾":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_wumai));
                break;
            case "冰雹":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_bibao));
                break;
            case "雨夹雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_yujiayue));
                break;
            case "小到中雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_xiao_zhong_xue));
                break;
            case "中到大雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_zhong_da_xue));
                break;
            case "大到暴雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_da_bao_xue));
                break;
            // This table repeats the one in the first method key for key; a key added or changed
            // in one has to be made in the other too, or the two methods will disagree for that
            // text.
            case "雨":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_yu));
                break;
            case "雪":
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_xue));
                break;
        }
    }

    /**
     * Reads only one of the two strings: nightWeather when isNight() is true, and dayWeather
     * otherwise. The string that is read must not be null, but the other one may be.
     */
    public static void setWeatherBackground(Context context, String nightWeather, String dayWeather, ImageView imageView) {
        // The clock is read once, at this check; e.g. at 20:00 only nightWeather is looked at, at
        // 09:00 only dayWeather.
        if (isNight()) {
            // Checks run in this order and the first hit wins: "雨", then "晴", "阴", "雪". So "雨夹雪"
            // and "雷阵雨" both get icon_yu_bg, and "阴转晴" gets icon_qing_bg because "晴" is tested
            // before "阴".
            if (nightWeather.indexOf("雨") != -1) {
                // setBackground sets the view's background, which is drawn behind any image
                // setWeatherIcon put in the same view, so both can be used on one ImageView.
                imageView.setBackground(context.getResources().getDrawable(R.mipmap.icon_yu_bg));
            } else if (nightWeather.indexOf("晴") != -1) {
                imageView.setBackground(context.getResources().getDrawable(R.mipmap.icon_qing_bg));
            } else if (nightWeather.indexOf("阴") != -1) {
                imageView.setBackground(context.getResources().getDrawable(R.mipmap.icon_yin_bg));
            } else if (nightWeather.indexOf("雪") != -1) {
                imageView.setBackground(context.getResources().getDrawable(R.mipmap.icon_xue_bg));
            } else {
                imageView.setBackground(context.getResources().getDrawable(R.mipmap.icon_qing_bg));
            }
        } else {
            // The day branch repeats the night branch's order and fallback, applied to dayWeather.
            if (dayWeather.indexOf("雨") != -1) {
                imageView.setBackground(context.getResources().getDrawable(R.mipmap.icon_yu_bg));
            } else if (dayWeather.indexOf("晴") != -1) {
                imageView.setBackground(context.getResources().getDrawable(R.mipmap.icon_qing_bg));
            } else if (dayWeather.indexOf("阴") != -1) {
                imageView.setBackground(context.getResources().getDrawable(R.mipmap.icon_yin_bg));
            } else if (dayWeather.indexOf("雪") != -1) {
                imageView.setBackground(context.getResources().getDrawable(R.mipmap.icon_xue_bg));
            } else {
                imageView.setBackground(context.getResources().getDrawable(R.mipmap.icon_qing_bg));
            }
        }
    }

    /**
     * Same order and fallback as setWeatherBackground, but sets a colour resource as the
     * background in place of a drawable. Only the string for the current half of the day is read
     * and must not be null; the other may be null, and an empty string matches nothing and gets
     * the "晴" colour.
     */
    public static void setWeatherBackgroundColor(Context context, String nightWeather, String dayWeather, ImageView imageView) {
        if (isNight()) {
            // E.g. "小雨转晴" contains both "雨" and "晴" and gets R.color.yu, since "雨" is tested
            // first.
            if (nightWeather.indexOf("雨") != -1) {
                imageView.setBackgroundColor(context.getResources().getColor(R.color.yu));
            } else if (nightWeather.indexOf("晴") != -1) {
                imageView.setBackgroundColor(context.getResources().getColor(R.color.qing));
            } else if (nightWeather.indexOf("阴") != -1) {
                imageView.setBackgroundColor(context.getResources().getColor(R.color.yin));
            } else if (nightWeather.indexOf("雪") != -1) {
                imageView.setBackgroundColor(context.getResources().getColor(R.color.xue));
            } else {
                imageView.setBackgroundColor(context.getResources().getColor(R.color.qing));
            }
        } else {
            // Day branch: the same chain applied to dayWeather; "多云" matches none of the four and
            // gets R.color.qing.
            if (dayWeather.indexOf("雨") != -1) {
                imageView.setBackgroundColor(context.getResources().getColor(R.color.yu));
            } else if (dayWeather.indexOf("晴") != -1) {
                imageView.setBackgroundColor(context.getResources().getColor(R.color.qing));
            } else if (dayWeather.indexOf("阴") != -1) {
                imageView.setBackgroundColor(context.getResources().getColor(R.color.yin));
            } else if (dayWeather.indexOf("雪") != -1) {
                imageView.setBackgroundColor(context.getResources().getColor(R.color.xue));
            } else {
                imageView.setBackgroundColor(context.getResources().getColor(R.color.qing));
            }
        }
    }

    /**
     * Reports whether the current local hour falls in the night half used by the methods above: 0
     * to 5 or 18 to 23.
     */
    public static boolean isNight() {
        // SimpleDateFormat uses the device's default time zone, so "HH" yields the local hour as
        // two digits from 00 to 23, which parseInt turns into 0 to 23.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        int hour = Integer.parseInt(sdf.format(new Date()));
        // With the hour always within 0 to 23, this amounts to hour < 6 or hour >= 18; e.g. 05:59
        // gives 5, night; 06:00 gives 6, day; 17:59 gives 17, day; 18:00 gives 18, night.
        return hour >= 0 && hour < 6 || hour >= 18 && hour < 24;
    }
}
