/*
 * Holds the server's ad configuration for one slot as plain data: AdInfoRet carries the list of
 * BannerAdItem entries, and each entry has a getter and setter per field with no checks or
 * defaults beyond Java's own.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.ArrayList;

/**
 * Ads configured on the server for one slot (cateTag).
 */
public class AdInfoRet {

    /**
     * Null until setList is called; the class supplies no empty list.
     */
    private ArrayList<BannerAdItem> list;

    public ArrayList<BannerAdItem> getList() {
        return list;
    }

    /**
     * Stores the given list itself, so later changes to it are seen through getList.
     */
    public void setList(ArrayList<BannerAdItem> list) {
        this.list = list;
    }

    /**
     * One ad: an own image banner (advType "normal") or a platform ad slot.
     */
    public static class BannerAdItem {

        private String name;
        private String imgUrl;
        private String jumpUrl;
        /** "normal" for an own image banner */
        private String advType;
        /** seconds */
        private long showStartTime;
        /** seconds */
        private long showEndTime;
        /** seconds the ad stays up */
        private double lTime;
        /** "chuanshanjia", "vivo" or "tenxun" */
        private String apiPlatform;
        private String apiPlatformId;
        /** "express" or "banner" */
        private String showType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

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

        public String getAdvType() {
            return advType;
        }

        public void setAdvType(String advType) {
            this.advType = advType;
        }

        /**
         * showStartTime and showEndTime are stored as whole seconds; nothing here checks that the
         * start comes before the end.
         */
        public long getShowStartTime() {
            return showStartTime;
        }

        public void setShowStartTime(long showStartTime) {
            this.showStartTime = showStartTime;
        }

        public long getShowEndTime() {
            return showEndTime;
        }

        public void setShowEndTime(long showEndTime) {
            this.showEndTime = showEndTime;
        }

        /**
         * lTime is a double, so a fractional number of seconds is kept, unlike the whole seconds
         * of showStartTime and showEndTime.
         */
        public double getLTime() {
            return lTime;
        }

        public void setLTime(double lTime) {
            this.lTime = lTime;
        }

        /**
         * Kept as the raw string; nothing here checks it against the three values listed on the
         * field.
         */
        public String getApiPlatform() {
            return apiPlatform;
        }

        public void setApiPlatform(String apiPlatform) {
            this.apiPlatform = apiPlatform;
        }

        public String getApiPlatformId() {
            return apiPlatformId;
        }

        public void setApiPlatformId(String apiPlatformId) {
            this.apiPlatformId = apiPlatformId;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }
    }
}
