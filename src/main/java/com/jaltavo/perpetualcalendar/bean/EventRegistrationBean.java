package com.jaltavo.perpetualcalendar.bean;

/**
 * 活动信息 (fetchEventInfo).
 */
public class EventRegistrationBean {
}
