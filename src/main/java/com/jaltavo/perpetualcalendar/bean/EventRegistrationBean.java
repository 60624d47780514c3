package com.jaltavo.perpetualcalendar.bean;

/**
 * 活动信息 (fetchEventInfo).
 * Its fields come with the screen that reads them.
 */
public class EventRegistrationBean {
}
