package com.jaltavo.perpetualcalendar.bean;

/**
 * 积分详细规则 (fetchCoinProtocol).
 */
public class TipsRet {
}
