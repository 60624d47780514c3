/*
 * Wraps the coin balance one level deep: the balance sits inside info, so a reader goes through
 * getInfo().getBalanceCoin() and must handle info being null when it was never set.
 */
package com.jaltavo.perpetualcalendar.bean;

/**
 * Coin balance (App/CoinOrder/coinJibuInfo, GET).
 */
public class GetGoldIsRet {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private String balanceCoin;

        public String getBalanceCoin() {
            return balanceCoin;
        }

        public void setBalanceCoin(String balanceCoin) {
            this.balanceCoin = balanceCoin;
        }
    }
}
