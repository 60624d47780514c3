package com.jaltavo.perpetualcalendar.bean;

/**
 * Result of adding or deleting a city.
 */
public class addCityRet {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
