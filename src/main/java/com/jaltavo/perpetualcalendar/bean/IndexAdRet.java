/*
 * Lists the home page's activity ads, each pairing an image address with the address to open when
 * the ad is tapped.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * Home page activity ads.
 */
public class IndexAdRet {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One ad; both fields are plain strings and nothing here checks that either is a valid
     * address.
     */
    public static class ListBean {

        private String imgUrl;
        private String jumpUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
