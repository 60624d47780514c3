package com.jaltavo.perpetualcalendar.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

/**
 * Stand-in for the app's backend, written for this project: the almanac (黄历) of a date — lunar
 * date, week, 宜/忌, the four pillars, the gods' directions, 值神, 卦象 and the twelve two-hour
 * periods with their luck and which one is now. The reckoning is handed on to the lunar calendar library
 * cn.6tail:lunar (com.nlf.calendar).
 */
final class Almanac {

    private static final String[] PERIODS = {
        "23:00-00:59", "01:00-02:59", "03:00-04:59", "05:00-06:59", "07:00-08:59", "09:00-10:59",
        "11:00-12:59", "13:00-14:59", "15:00-16:59", "17:00-18:59", "19:00-20:59", "21:00-22:59"
    };

    /**
     * The eight trigrams and their images: the day's 卦象 is the trigram of the palace its nine
     * star stands in (the centre lodges in 坤) with its image, as "坤为地".
     */
    private static final String TRIGRAMS = "乾坤震巽坎离艮兑";
    private static final String IMAGES = "天地雷风水火山泽";

    /** Dates as the app sends them back: "2020-5-1". */
    static String appDate(LocalDate d) {
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /**
     * The almanac of a date, with the periods' "now" and the hour pillar taken at the time of day
     * given.
     */
    JsonObject almanacInfo(LocalDate date, LocalTime now) {
        Lunar lunar = Solar.fromYmdHms(date.getYear(), date.getMonthValue(), date.getDayOfMonth(),
                now.getHour(), now.getMinute(), now.getSecond()).getLunar();
        JsonObject o = new JsonObject();
        o.addProperty("solar", appDate(date));
        o.addProperty("solar2", date.getYear() + "年" + date.getMonthValue() + "月" + date.getDayOfMonth() + "日");
        o.addProperty("lunar", lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
        o.addProperty("week2", "星期" + lunar.getSolar().getWeekInChinese());
        o.addProperty("beforeDay", appDate(date.minusDays(1)));
        o.addProperty("afterDay", appDate(date.plusDays(1)));
        o.addProperty("fourPillarsYear", lunar.getYearInGanZhi());
        o.addProperty("fourPillarsMonth", lunar.getMonthInGanZhi());
        o.addProperty("fourPillarsDay", lunar.getDayInGanZhi());
        o.addProperty("fourPillarsTime", lunar.getTimeInGanZhi());
        o.addProperty("daySuitable", join(lunar.getDayYi()));
        o.addProperty("dayAvoid", join(lunar.getDayJi()));
        o.addProperty("dayWealth", lunar.getDayPositionCaiDesc());
        o.addProperty("dayLike", lunar.getDayPositionXiDesc());
        o.addProperty("dayBilliken", lunar.getDayPositionFuDesc());
        o.addProperty("daySun", lunar.getDayTianShen() + "（" + lunar.getDayTianShenType() + "）");
        o.addProperty("dayWuxing", lunar.getDayNaYin());
        String trigram = lunar.getDayNineStar().getPosition().replace("中", "坤");
        o.addProperty("dayGuaxiang", trigram + "为" + IMAGES.charAt(TRIGRAMS.indexOf(trigram)));
        o.addProperty("dayLiuyao", lunar.getLiuYao());
        o.addProperty("dayJianchu", lunar.getZhiXing());
        o.addProperty("dayTire", lunar.getDayPositionTai());
        o.addProperty("dayMagha", lunar.getXiu() + lunar.getZheng() + lunar.getAnimal() + "（" + lunar.getXiuLuck() + "）");
        o.add("timeArr", periods(lunar, now));
        return o;
    }

    /** 子 (23:00-00:59) … 亥 (21:00-22:59); 子 is the early 子 hour of this date. */
    private static JsonArray periods(Lunar lunar, LocalTime now) {
        int nowIndex = ((now.getHour() + 1) / 2) % 12;
        List<LunarTime> times = lunar.getTimes();
        JsonArray arr = new JsonArray();
        for (int i = 0; i < 12; i++) {
            LunarTime t = times.get(i);
            JsonObject p = new JsonObject();
            p.addProperty("isnow", i == nowIndex ? 1 : 0);
            p.addProperty("lunarStr", t.getZhi());
            p.addProperty("fourPillarsTimeStr", t.getGanZhi());
            p.addProperty("timestr", PERIODS[i]);
            p.addProperty("goodOrBadStatus", t.getTianShenLuck());
            p.addProperty("suitable", join(t.getYi()));
            p.addProperty("avoid", join(t.getJi()));
            arr.add(p);
        }
        return arr;
    }

    private static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String s : items) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
