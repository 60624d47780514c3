/*
 * Describes one day's almanac as a two-level tree: the outer class only wraps almanacInfo, which
 * carries the day's dates, four pillars, suitable and avoided activities and other day attributes
 * as ready-made strings, plus timeArr, a list of per-period rows. Nothing here parses or computes;
 * every value stays the text it was set to, and each getter returns the stored object, lists
 * included, without copying. Callers reach all data through getAlmanacInfo() and must allow for it
 * being null.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * Almanac of one day.
 */
public class LunarCalendarRet {

    /**
     * The only field; when it is null there is no day data at all, since every value lives one
     * level down.
     */
    private AlmanacInfoBean almanacInfo;

    public AlmanacInfoBean getAlmanacInfo() {
        return almanacInfo;
    }

    public void setAlmanacInfo(AlmanacInfoBean almanacInfo) {
        this.almanacInfo = almanacInfo;
    }

    /**
     * Day-level record whose members are independent of one another, so nothing here keeps the
     * dates, pillars and attributes consistent.
     */
    public static class AlmanacInfoBean {

        /**
         * Two solar-date strings are kept side by side; their formats come from whoever sets them,
         * so check the setter's caller before swapping one for the other in a view.
         */
        private String solar;
        private String solar2;
        private String lunar;
        private String week2;
        private String beforeDay;
        private String afterDay;
        /**
         * Year, month, day and hour pillars form one set; fourPillarsTime is the day-level value,
         * kept apart from the fourPillarsTimeStr held by each timeArr row.
         */
        private String fourPillarsYear;
        private String fourPillarsMonth;
        private String fourPillarsDay;
        private String fourPillarsTime;
        /**
         * Whole-day suitable and avoided lists; each timeArr row has its own suitable and avoid
         * for its period, so a view showing both levels reads both places.
         */
        private String daySuitable;
        private String dayAvoid;
        /**
         * From here to dayMagha each field is a separate display string with its own getter and
         * setter; none is derived from another, so adding one means a new field plus its accessor
         * pair.
         */
        private String dayWealth;
        private String dayLike;
        private String dayBilliken;
        private String daySun;
        private String dayWuxing;
        private String dayGuaxiang;
        private String dayLiuyao;
        private String dayJianchu;
        private String dayTire;
        private String dayMagha;
        /**
         * Per-period rows, stored and returned as given, so their order and count are whatever the
         * setter received; code indexing by period should check the size first.
         */
        private List<TimeArrBean> timeArr;

        public String getSolar() {
            return solar;
        }

        public void setSolar(String solar) {
            this.solar = solar;
        }

        public String getSolar2() {
            return solar2;
        }

        public void setSolar2(String solar2) {
            this.solar2 = solar2;
        }

        public String getLunar() {
            return lunar;
        }

        public void setLunar(String lunar) {
            this.lunar = lunar;
        }

        public String getWeek2() {
            return week2;
        }

        public void setWeek2(String week2) {
            this.week2 = week2;
        }

        public String getBeforeDay() {
            return beforeDay;
        }

        public void setBeforeDay(String beforeDay) {
            this.beforeDay = beforeDay;
        }

        public String getAfterDay() {
            return afterDay;
        }

        public void setAfterDay(String afterDay) {
            this.afterDay = afterDay;
        }

        public String getFourPillarsYear() {
            return fourPillarsYear;
        }

        public void setFourPillarsYear(String fourPillarsYear) {
            this.fourPillarsYear = fourPillarsYear;
        }

        public String getFourPillarsMonth() {
            return fourPillarsMonth;
        }

        public void setFourPillarsMonth(String fourPillarsMonth) {
            this.fourPillarsMonth = fourPillarsMonth;
        }

        public String getFourPillarsDay() {
            return fourPillarsDay;
        }

        public void setFourPillarsDay(String fourPillarsDay) {
            this.fourPillarsDay = fourPillarsDay;
        }

        public String getFourPillarsTime() {
            return fourPillarsTime;
        }

        public void setFourPillarsTime(String fourPillarsTime) {
            this.fourPillarsTime = fourPillarsTime;
        }

        public String getDaySuitable() {
            return daySuitable;
        }

        public void setDaySuitable(String daySuitable) {
            this.daySuitable = daySuitable;
        }

        public String getDayAvoid() {
            return dayAvoid;
        }

        public void setDayAvoid(String dayAvoid) {
            this.dayAvoid = dayAvoid;
        }

        public String getDayWealth() {
            return dayWealth;
        }

        public void setDayWealth(String dayWealth) {
            this.dayWealth = dayWealth;
        }

        public String getDayLike() {
            return dayLike;
        }

        public void setDayLike(String dayLike) {
            this.dayLike = dayLike;
        }

        public String getDayBilliken() {
            return dayBilliken;
        }

        public void setDayBilliken(String dayBilliken) {
            this.dayBilliken = dayBilliken;
        }

        public String getDaySun() {
            return daySun;
        }

        public void setDaySun(String daySun) {
            this.daySun = daySun;
        }

        public String getDayWuxing() {
            return dayWuxing;
        }

        public void setDayWuxing(String dayWuxing) {
            this.dayWuxing = dayWuxing;
        }

        public String getDayGuaxiang() {
            return dayGuaxiang;
        }

        public void setDayGuaxiang(String dayGuaxiang) {
            this.dayGuaxiang = dayGuaxiang;
        }

        public String getDayLiuyao() {
            return dayLiuyao;
        }

        public void setDayLiuyao(String dayLiuyao) {
            this.dayLiuyao = dayLiuyao;
        }

        public String getDayJianchu() {
            return dayJianchu;
        }

        public void setDayJianchu(String dayJianchu) {
            this.dayJianchu = dayJianchu;
        }

        public String getDayTire() {
            return dayTire;
        }

        public void setDayTire(String dayTire) {
            this.dayTire = dayTire;
        }

        public String getDayMagha() {
            return dayMagha;
        }

        public void setDayMagha(String dayMagha) {
            this.dayMagha = dayMagha;
        }

        public List<TimeArrBean> getTimeArr() {
            return timeArr;
        }

        public void setTimeArr(List<TimeArrBean> timeArr) {
            this.timeArr = timeArr;
        }

        /**
         * One of the twelve two-hour periods.
         */
        public static class TimeArrBean {

            /** 1 = the current period */
            private int isnow;
            /** earthly branch, e.g. "亥" */
            private String lunarStr;
            /**
             * Pillar text for this period alone, distinct from the day-level fourPillarsTime.
             */
            private String fourPillarsTimeStr;
            private String timestr;
            /** "吉" or "凶" */
            private String goodOrBadStatus;
            /**
             * Period-level suitable and avoided texts, separate from the day's daySuitable and
             * dayAvoid.
             */
            private String suitable;
            private String avoid;

            /**
             * Returns the flag as set; nothing here stops several rows, or none, from having isnow
             * 1, so a caller picking the current period should take the first match and handle no
             * match.
             */
            public int getIsnow() {
                return isnow;
            }

            public void setIsnow(int isnow) {
                this.isnow = isnow;
            }

            public String getLunarStr() {
                return lunarStr;
            }

            public void setLunarStr(String lunarStr) {
                this.lunarStr = lunarStr;
            }

            public String getFourPillarsTimeStr() {
                return fourPillarsTimeStr;
            }

            public void setFourPillarsTimeStr(String fourPillarsTimeStr) {
                this.fourPillarsTimeStr = fourPillarsTimeStr;
            }

            public String getTimestr() {
                return timestr;
            }

            public void setTimestr(String timestr) {
                this.timestr = timestr;
            }

            /**
             * A String, so a check against a value must use equals rather than ==.
             */
            public String getGoodOrBadStatus() {
                return goodOrBadStatus;
            }

            public void setGoodOrBadStatus(String goodOrBadStatus) {
                this.goodOrBadStatus = goodOrBadStatus;
            }

            public String getSuitable() {
                return suitable;
            }

            public void setSuitable(String suitable) {
                this.suitable = suitable;
            }

            public String getAvoid() {
                return avoid;
            }

            public void setAvoid(String avoid) {
                this.avoid = avoid;
            }
        }
    }
}
