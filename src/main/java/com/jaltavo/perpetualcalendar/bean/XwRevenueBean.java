/*
 * Holds income totals for today and for all time, plus a list of income records. The totals are
 * strings stored as given, so nothing here keeps them consistent with the sum of the records. Each
 * record pairs a source name, an amount, a description and a time, all as text.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * 闲玩的积分记录 (fetchXwRevenuePage).
 */
public class XwRevenueBean {

    private String todayMoney;
    private String allMoney;
    /** income records, newest first */
    private List<ListBean> list;

    public String getTodayMoney() {
        return todayMoney;
    }

    public void setTodayMoney(String todayMoney) {
        this.todayMoney = todayMoney;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String adname;
        /**
         * Amount as text, so summing records means parsing each value and handling null.
         */
        private String money;
        private String desc;
        private String time;

        public String getAdname() {
            return adname;
        }

        public void setAdname(String adname) {
            this.adname = adname;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
