package com.jaltavo.perpetualcalendar.bean.power;

/**
 * Result of reporting an answered question.
 */
public class QuestionReportResponse {
}
