package com.jaltavo.perpetualcalendar.bean;

/**
 * 积分详细规则 (fetchCoinProtocol).
 * Its fields come with the screen that reads them.
 */
public class TipsRet {
}
