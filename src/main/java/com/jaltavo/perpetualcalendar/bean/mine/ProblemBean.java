/*
 * Holds the help centre's question list, each entry a title and its content as plain strings. The
 * getters return the stored list and entries themselves, so changes made through a returned list
 * affect this object.
 */
package com.jaltavo.perpetualcalendar.bean.mine;

import java.util.List;

/**
 * Help centre questions.
 */
public class ProblemBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /** the question */
        private String title;
        /** the answer */
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
