/*
 * Groups game rows for display: info is a list of groups, each with a name, a description, two
 * type strings and its own list of xwDataBean rows. Nothing here links adtype or type to the rows;
 * they are only stored beside them.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * XianWan game groups.
 */
public class xWGameListBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String name;
        private String desc;
        /**
         * adtype and type are strings kept exactly as set, and no allowed values are checked here.
         */
        private String adtype;
        private String type;
        private List<xwDataBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<xwDataBean> getList() {
            return list;
        }

        public void setList(List<xwDataBean> list) {
            this.list = list;
        }
    }
}
