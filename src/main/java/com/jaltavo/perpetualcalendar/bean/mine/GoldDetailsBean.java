/*
 * Carries one page of coin history as a list of entries, each with a type name, a count and two
 * timestamps. Every value is a string stored exactly as set, with no parsing or ordering here.
 */
package com.jaltavo.perpetualcalendar.bean.mine;

import java.util.List;

/**
 * A page of coin history.
 */
public class GoldDetailsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String typeName;
        /**
         * The count is a string, not a number, so any sign or formatting it carries passes through
         * untouched.
         */
        private String count;
        private String createTime;
        private String updateTime;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
