package com.jaltavo.perpetualcalendar.bean;

/**
 * A coin bubble on the weather page.
 */
public class IndexVideoRet {

    /** 1 = show the bubble */
    private int isShow;
    private String coinCount;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(String coinCount) {
        this.coinCount = coinCount;
    }
}
