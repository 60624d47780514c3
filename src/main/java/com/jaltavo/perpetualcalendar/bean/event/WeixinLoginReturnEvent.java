package com.jaltavo.perpetualcalendar.bean.event;

/**
 * Posted when the WeChat login screen returns to the app.
 */
public class WeixinLoginReturnEvent {
}
