/*
 * Holds the logged-in user's id, nickname and avatar address as three plain strings with getters
 * and setters; none is checked, so each may be null until set.
 */
package com.jaltavo.perpetualcalendar.bean;

/**
 * The logged-in user.
 */
public class UserInfoRet {

    private String userId;
    private String nickName;
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
