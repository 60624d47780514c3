package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * A page of XianWan game rows.
 */
public class ShowNewCoinBean {

    private List<xwDataBean> list;

    public List<xwDataBean> getList() {
        return list;
    }

    public void setList(List<xwDataBean> list) {
        this.list = list;
    }
}
