package com.jaltavo.perpetualcalendar.bean;

/**
 * 开启新成语 (restartIdiom).
 */
public class skipBean {
}
