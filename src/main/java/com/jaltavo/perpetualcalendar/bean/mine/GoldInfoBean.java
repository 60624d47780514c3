/*
 * Wraps a single info object holding the coin balance and the withdrawable cash, both as strings.
 * getInfo returns null until setInfo is called, so callers should check it before reading either
 * value.
 */
package com.jaltavo.perpetualcalendar.bean.mine;

/**
 * Coin balance (App/CoinOrder/coinJibuInfo, POST).
 */
public class GoldInfoBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private String balanceCoin;
        private String withdrawCash;

        public String getBalanceCoin() {
            return balanceCoin;
        }

        public void setBalanceCoin(String balanceCoin) {
            this.balanceCoin = balanceCoin;
        }

        public String getWithdrawCash() {
            return withdrawCash;
        }

        public void setWithdrawCash(String withdrawCash) {
            this.withdrawCash = withdrawCash;
        }
    }
}
