/*
 * Holds the wheel state: the spins left today and the prize list. Because the list follows the
 * wheel's order, position i in the list names the prize at slot i. Each prize carries only a name.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * 转盘信息 (fetchWheelInfo).
 */
public class WheelInfoRet {

    /** spins left today */
    private int restCount;
    /** the prizes of the wheel, in order */
    private List<ItemBean> list;

    public int getRestCount() {
        return restCount;
    }

    public void setRestCount(int restCount) {
        this.restCount = restCount;
    }

    public List<ItemBean> getList() {
        return list;
    }

    public void setList(List<ItemBean> list) {
        this.list = list;
    }

    public static class ItemBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
