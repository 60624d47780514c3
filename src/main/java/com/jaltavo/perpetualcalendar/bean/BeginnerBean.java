package com.jaltavo.perpetualcalendar.bean;

/**
 * 闲玩新手引导 (fetchBeginnerGuide).
 */
public class BeginnerBean {

    /** the guide text (HTML) */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
