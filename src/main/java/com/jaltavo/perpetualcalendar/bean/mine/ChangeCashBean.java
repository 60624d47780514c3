package com.jaltavo.perpetualcalendar.bean.mine;

/**
 * 兑换记录 (fetchExchangeList).
 * Its fields come with the screen that reads them.
 */
public class ChangeCashBean {
}
