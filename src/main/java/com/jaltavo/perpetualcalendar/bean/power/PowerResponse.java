/*
 * Carries the quiz stamina as two strings, spirit and last_time, exactly as set. Neither is parsed
 * into a number here, so callers convert them.
 */
package com.jaltavo.perpetualcalendar.bean.power;

/**
 * Quiz stamina.
 */
public class PowerResponse {

    private String spirit;
    /** seconds */
    private String last_time;

    public String getSpirit() {
        return spirit;
    }

    public void setSpirit(String spirit) {
        this.spirit = spirit;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }
}
