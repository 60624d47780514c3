/*
 * Carries one recommended feature slot as four string fields with getters and setters: an id, a
 * display name, an image address and a jump target. No field is checked or defaulted, so any of
 * them may be null.
 */
package com.jaltavo.perpetualcalendar.bean;

/**
 * The recommended feature slot.
 */
public class RecommendRet {

    private String id;
    private String name;
    private String recommendImg;
    private String jumpUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecommendImg() {
        return recommendImg;
    }

    public void setRecommendImg(String recommendImg) {
        this.recommendImg = recommendImg;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
