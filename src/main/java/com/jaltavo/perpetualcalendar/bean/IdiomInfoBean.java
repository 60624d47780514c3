package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * 成语信息 (fetchIdiomIndex).
 */
public class IdiomInfoBean {

    /** sent back with the answer */
    private String id;
    /** the idiom, its missing character written as "？" */
    private String question;
    /** the candidate characters */
    private List<String> options;
    /** level number */
    private int level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
