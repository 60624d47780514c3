/*
 * Models the user's task list as one list of task rows, each with an id, texts, a coin reward, a
 * done flag and a link to follow. getList returns the stored list itself rather than a copy, so
 * changes made through it are seen by every holder of this bean.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * 用户任务列表 (fetchUserTaskList).
 */
public class ExclusiveBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One task row; jumpUrl may hold either an in-app route or a web link, so code that opens it
     * has to tell the two apart.
     */
    public static class ListBean {

        private String id;
        private String title;
        private String desc;
        /**
         * Reward amount as text, so it needs parsing before any arithmetic.
         */
        private String coin;
        /** 1 done, 0 not yet */
        private int status;
        /** calendar://app/... route or web link */
        private String jumpUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
