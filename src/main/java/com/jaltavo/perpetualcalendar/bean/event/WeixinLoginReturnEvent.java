package com.jaltavo.perpetualcalendar.bean.event;

/**
 * Posted when the WeChat login screen returns to the app.
 */
public class WeixinLoginReturnEvent {
    /** The authorization code; null when the user declined or the sign-in failed. */
    public final String code;

    public WeixinLoginReturnEvent(String code) {
        this.code = code;
    }
}
