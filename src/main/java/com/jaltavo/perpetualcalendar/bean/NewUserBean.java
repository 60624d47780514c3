/*
 * Carries a single int status flag telling whether the user is new.
 */
package com.jaltavo.perpetualcalendar.bean;

public class NewUserBean {

    /** 1 = new user */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
