/*
 * Holds the outcome of one idiom-answer submission as plain fields with getters and setters and no
 * logic; isRight is an int flag, while coin, box, content and count_key are kept as the strings
 * they were set to.
 */
package com.jaltavo.perpetualcalendar.bean;

/**
 * 成语答案提交结果 (submitIdiomAnswer).
 */
public class AnswerSubmitBean {

    /** 1 right, 0 wrong */
    private int isRight;
    /**
     * Kept as a String, so a caller that adds it to a balance must parse it first.
     */
    private String coin;
    /** "a".."c" */
    private String box;
    private String content;
    private String count_key;

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCount_key() {
        return count_key;
    }

    public void setCount_key(String count_key) {
        this.count_key = count_key;
    }
}
