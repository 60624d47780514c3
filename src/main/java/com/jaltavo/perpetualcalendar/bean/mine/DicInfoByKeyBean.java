/*
 * Holds the withdrawal amount options as a list, plus a flag and a text for an unpayment notice.
 * Each is a plain field with a getter and setter and no checks, so any field reads null until it
 * is set.
 */
package com.jaltavo.perpetualcalendar.bean.mine;

import java.util.List;

/**
 * Withdrawal amount choices.
 */
public class DicInfoByKeyBean {

    private List<ListBean> list;
    /** "1" = show UnPaymentDesc */
    private String UnPayment;
    private String UnPaymentDesc;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getUnPayment() {
        return UnPayment;
    }

    public void setUnPayment(String UnPayment) {
        this.UnPayment = UnPayment;
    }

    public String getUnPaymentDesc() {
        return UnPaymentDesc;
    }

    public void setUnPaymentDesc(String UnPaymentDesc) {
        this.UnPaymentDesc = UnPaymentDesc;
    }

    public static class ListBean {

        /**
         * Each option's amount is kept as the string it was set to and is not parsed, so callers
         * must convert it themselves.
         */
        private String keyPrice;

        public String getKeyPrice() {
            return keyPrice;
        }

        public void setKeyPrice(String keyPrice) {
            this.keyPrice = keyPrice;
        }
    }
}
