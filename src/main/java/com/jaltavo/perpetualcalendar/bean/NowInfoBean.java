package com.jaltavo.perpetualcalendar.bean;

/**
 * 正在玩的游戏信息 (fetchPlayingNowInfo).
 */
public class NowInfoBean {

    /** games being played */
    private int count;
    /** what they earned so far */
    private String money;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
