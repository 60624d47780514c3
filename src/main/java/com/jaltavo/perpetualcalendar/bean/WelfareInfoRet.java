/*
 * Lists today's welfare tasks together with the user's sign-in state. Each task row pairs display
 * text and a reward with a status code and a countdown, so one row can be drawn as ready, counting
 * down or finished. All values are plain fields with getters and setters, and status and seconds
 * are not checked against each other.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * Today's welfare tasks.
 */
public class WelfareInfoRet {

    private List<ListBean> list;
    /**
     * Null when no sign-in data was set, in which case isSign cannot be read.
     */
    private SignInfoBean signInfo;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public SignInfoBean getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfoBean signInfo) {
        this.signInfo = signInfo;
    }

    public static class ListBean {
        /** the coin task's type */
        private int type;
        private String title;
        private String desc;
        /** reward shown on the row */
        private String coin;
        /** page or app route the row's button opens (calendar://app/weatherInfo: the weather) */
        private String jumpUrl;
        /** 0 = can be done now, 1 = waiting (seconds), 2 = done for today */
        private int status;
        /** seconds until the task can be done again */
        private int seconds;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Worked case: status 1 with seconds 90 means the task opens again after a minute and a
         * half. With status 0 or 2 the value has no stated use.
         */
        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }
    }

    public static class SignInfoBean {

        /**
         * An int flag with no meaning given here for its values; it reads 0 until set.
         */
        private int isSign;

        public int getIsSign() {
            return isSign;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }
    }
}
