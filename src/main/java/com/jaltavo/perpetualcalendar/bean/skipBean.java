package com.jaltavo.perpetualcalendar.bean;

/**
 * 开启新成语 (restartIdiom).
 * Its fields come with the screen that reads them.
 */
public class skipBean {
}
