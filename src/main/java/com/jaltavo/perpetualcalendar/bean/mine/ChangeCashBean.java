package com.jaltavo.perpetualcalendar.bean.mine;

/**
 * 兑换记录 (fetchExchangeList).
 */
public class ChangeCashBean {
}
