/*
 * Holds one game row's display data: an id, a name, an image address, and several text fields for
 * the row and its button. All are strings stored and returned exactly as set, and none is checked
 * or parsed, so an unset field reads null.
 */
package com.jaltavo.perpetualcalendar.bean;

/**
 * One XianWan game row.
 */
public class xwDataBean {

    /**
     * The id is a string, so two ids must be compared with equals rather than by numeric value.
     */
    private String adid;
    private String adname;
    private String imgurl;
    private String issue;
    private String firstinfo;
    /** HTML */
    private String thridinfo;
    private String btntext;
    /**
     * showmoney is a string, so any amount it holds keeps its original formatting.
     */
    private String showmoney;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getFirstinfo() {
        return firstinfo;
    }

    public void setFirstinfo(String firstinfo) {
        this.firstinfo = firstinfo;
    }

    public String getThridinfo() {
        return thridinfo;
    }

    public void setThridinfo(String thridinfo) {
        this.thridinfo = thridinfo;
    }

    public String getBtntext() {
        return btntext;
    }

    public void setBtntext(String btntext) {
        this.btntext = btntext;
    }

    public String getShowmoney() {
        return showmoney;
    }

    public void setShowmoney(String showmoney) {
        this.showmoney = showmoney;
    }
}
