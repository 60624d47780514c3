/*
 * Carries the coin-to-yuan rate and two balances as set; no field here is computed from another.
 */
package com.jaltavo.perpetualcalendar.bean;

/**
 * Coin-to-cash exchange state.
 */
public class ChangeCashInfoRet {

    /** coins per yuan */
    private int exchange;
    /**
     * Coins held, as text; dividing it by exchange gives yuan, e.g. "25000" at 10000 coins per
     * yuan is 2.5, and an exchange of 0 cannot be divided by.
     */
    private String balanceCoin;
    private String withdrawCash;

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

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
