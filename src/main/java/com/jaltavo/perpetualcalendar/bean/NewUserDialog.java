package com.jaltavo.perpetualcalendar.bean;

/**
 * 活动新用户弹窗 (checkActivitieNewUser).
 * Its fields come with the screen that reads them.
 */
public class NewUserDialog {
}
