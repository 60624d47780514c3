package com.jaltavo.perpetualcalendar.bean;

/**
 * 抽奖结果 (clickTurntable).
 */
public class ClickTurntableRet {

    /** position in WheelInfoRet.list of the prize drawn */
    private int index;
    /** coins added */
    private String coin;
    /** "a".."d": the box of the reward dialog */
    private String box;
    /** spins left after this one */
    private int restCount;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public int getRestCount() {
        return restCount;
    }

    public void setRestCount(int restCount) {
        this.restCount = restCount;
    }
}
