/*
 * Holds the newcomer gift state and, nested in signInfo, today's sign-in state; flags and counts
 * are ints, amounts and descriptions are strings, and nothing here links the two parts.
 */
package com.jaltavo.perpetualcalendar.bean;

/**
 * Newcomer gift and daily sign-in state.
 */
public class NewGiftRet {

    private int isNew;
    /**
     * newSign and signCash are strings in whatever format they were set; they are separate from
     * the cash and coin inside signInfo.
     */
    private String newSign;
    private String signCash;
    private SignInfoBean signInfo;

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getNewSign() {
        return newSign;
    }

    public void setNewSign(String newSign) {
        this.newSign = newSign;
    }

    public String getSignCash() {
        return signCash;
    }

    public void setSignCash(String signCash) {
        this.signCash = signCash;
    }

    public SignInfoBean getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfoBean signInfo) {
        this.signInfo = signInfo;
    }

    /**
     * Today's sign-in record; isCash decides which amount applies, so a view showing the reward
     * reads cash when isCash is 1 and coin otherwise.
     */
    public static class SignInfoBean {

        /** 1 = signed in today */
        private int isSign;
        /** 1 = today's reward is cash */
        private int isCash;
        private String cash;
        private String coin;
        /**
         * Number of sign-ins, held as an int unlike the string amounts cash and coin.
         */
        private int signCount;
        /** HTML */
        private String signDesc;

        public int getIsSign() {
            return isSign;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        public int getIsCash() {
            return isCash;
        }

        public void setIsCash(int isCash) {
            this.isCash = isCash;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public int getSignCount() {
            return signCount;
        }

        public void setSignCount(int signCount) {
            this.signCount = signCount;
        }

        /**
         * Returns markup, so it has to be rendered as HTML to show as intended rather than set as
         * plain text.
         */
        public String getSignDesc() {
            return signDesc;
        }

        public void setSignDesc(String signDesc) {
            this.signDesc = signDesc;
        }
    }
}
