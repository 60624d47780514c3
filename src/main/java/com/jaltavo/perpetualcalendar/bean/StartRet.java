/*
 * Bundles the start-up configuration into one object: a server stop notice, calendar document
 * text, several link strings, a device id, ad-selection parameters, update details and splash ads.
 * Each part is its own nested holder or string with plain getters and setters and no logic, so a
 * reader must null-check every nested bean before using it. The splash list reuses
 * AdInfoRet.BannerAdItem, so a change to that type also changes what this object carries.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.ArrayList;

/**
 * Start-up configuration (Common/Init/start).
 */
public class StartRet {

    /**
     * Null when absent; when present but never given a code, code reads 0, which is the running
     * value.
     */
    private StopServerBean stopServer;
    private DocumentBean document;
    /**
     * This field and taoPassword, taskUrl and weiXin below are stored as raw strings with no
     * format check.
     */
    private String jzzbPayUrl;
    private String taoPassword;
    private String taskUrl;
    private String deviceId;
    /**
     * Null when absent; when present, any int left unset reads 0.
     */
    private AdParameter adParameter;
    private UpdateBean update;
    private String weiXin;
    /** splash ads */
    private ArrayList<AdInfoRet.BannerAdItem> appScreen;
    /**
     * A plain message string that nothing here sets; it stays null unless the setter is called.
     */
    private String errorMsg;

    public StopServerBean getStopServer() {
        return stopServer;
    }

    public void setStopServer(StopServerBean stopServer) {
        this.stopServer = stopServer;
    }

    public DocumentBean getDocument() {
        return document;
    }

    public void setDocument(DocumentBean document) {
        this.document = document;
    }

    public String getJzzbPayUrl() {
        return jzzbPayUrl;
    }

    public void setJzzbPayUrl(String jzzbPayUrl) {
        this.jzzbPayUrl = jzzbPayUrl;
    }

    public String getTaoPassword() {
        return taoPassword;
    }

    public void setTaoPassword(String taoPassword) {
        this.taoPassword = taoPassword;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public AdParameter getAdParameter() {
        return adParameter;
    }

    public void setAdParameter(AdParameter adParameter) {
        this.adParameter = adParameter;
    }

    public UpdateBean getUpdate() {
        return update;
    }

    public void setUpdate(UpdateBean update) {
        this.update = update;
    }

    public String getWeiXin() {
        return weiXin;
    }

    public void setWeiXin(String weiXin) {
        this.weiXin = weiXin;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object.
     */
    public ArrayList<AdInfoRet.BannerAdItem> getAppScreen() {
        return appScreen;
    }

    public void setAppScreen(ArrayList<AdInfoRet.BannerAdItem> appScreen) {
        this.appScreen = appScreen;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Pairs the stop status code with a message to show; nothing here ties msg to any particular
     * code.
     */
    public static class StopServerBean {

        /** 0 = server running */
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Holds a title and body for the calendar as plain strings that may be null.
     */
    public static class DocumentBean {

        private String calendarTitle;
        private String calendarContent;

        public String getCalendarTitle() {
            return calendarTitle;
        }

        public void setCalendarTitle(String calendarTitle) {
            this.calendarTitle = calendarTitle;
        }

        public String getCalendarContent() {
            return calendarContent;
        }

        public void setCalendarContent(String calendarContent) {
            this.calendarContent = calendarContent;
        }
    }

    /**
     * How platform ads are picked: AdLoader / AdBannerController.
     */
    public static class AdParameter {

        /** percent of dialog clicks that go to the banner ad */
        private int scale;
        private int nvalue;
        private int kvalue;

        /**
         * Plain int with no range check, so a value outside 0 to 100 passes through unchanged.
         */
        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public int getNvalue() {
            return nvalue;
        }

        public void setNvalue(int nvalue) {
            this.nvalue = nvalue;
        }

        public int getKvalue() {
            return kvalue;
        }

        public void setKvalue(int kvalue) {
            this.kvalue = kvalue;
        }
    }

    /**
     * Versions are kept as strings, so comparing them with the installed version needs parsing by
     * the caller, because a text comparison would put "10" before "9".
     */
    public static class UpdateBean {

        private String verCode;
        /** below this version the update is forced */
        private String lowVerCode;
        private String lowMsg;
        private String downUrl;

        public String getVerCode() {
            return verCode;
        }

        public void setVerCode(String verCode) {
            this.verCode = verCode;
        }

        public String getLowVerCode() {
            return lowVerCode;
        }

        public void setLowVerCode(String lowVerCode) {
            this.lowVerCode = lowVerCode;
        }

        public String getLowMsg() {
            return lowMsg;
        }

        public void setLowMsg(String lowMsg) {
            this.lowMsg = lowMsg;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }
    }
}
