package com.jaltavo.perpetualcalendar.bean;

/**
 * 活动新用户弹窗 (checkActivitieNewUser).
 */
public class NewUserDialog {
}
