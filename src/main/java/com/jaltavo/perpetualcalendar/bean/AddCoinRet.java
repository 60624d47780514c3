package com.jaltavo.perpetualcalendar.bean;

/**
 * Result of a coin claim.
 */
public class AddCoinRet {

    private String coinCount;
    /** until the next red packet can be claimed */
    private int seconds;

    public String getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(String coinCount) {
        this.coinCount = coinCount;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
