package com.jaltavo.perpetualcalendar.bean.mine;

/**
 * 现金明细 (fetchPresentationDetails).
 */
public class PresentationDetailsBean {
}
