package com.jaltavo.perpetualcalendar.bean.mine;

/**
 * 现金明细 (fetchPresentationDetails).
 * Its fields come with the screen that reads them.
 */
public class PresentationDetailsBean {
}
