package com.jaltavo.perpetualcalendar.bean;

/**
 * Task coin popup setting.
 */
public class UdgeThePopUpRet {

    /** 1 = show the banner ad in the popup */
    private int banner;

    public int getBanner() {
        return banner;
    }

    public void setBanner(int banner) {
        this.banner = banner;
    }
}
