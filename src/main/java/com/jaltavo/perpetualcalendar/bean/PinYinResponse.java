/*
 * Holds one answer option of a pinyin question as plain mutable fields with getters and setters,
 * and runs no logic of its own. Every field starts at the Java default, null or false, until a
 * setter is called, so a fresh option is neither reported nor correct.
 */
package com.jaltavo.perpetualcalendar.bean;

/**
 * One answer option of a pinyin question (built on the client).
 */
public class PinYinResponse {

    private String questionId;
    private String coin;
    private String name;
    private boolean report;
    private boolean trueAnswer;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public boolean getTrueAnswer() {
        return trueAnswer;
    }

    public void setTrueAnswer(boolean trueAnswer) {
        this.trueAnswer = trueAnswer;
    }
}
