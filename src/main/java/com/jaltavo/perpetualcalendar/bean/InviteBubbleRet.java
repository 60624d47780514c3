/*
 * Holds the invite bubble texts; getList hands back the stored list itself, not a copy.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * 邀请气泡 (fetchInviteBubble).
 */
public class InviteBubbleRet {

    /** bubble texts */
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
