/*
 * Describes the user's invitations: their code, a count of invited friends, and a list of those
 * friends with nickname, avatar and join time. The count and the list are set separately, so
 * nothing here keeps them equal.
 */
package com.jaltavo.perpetualcalendar.bean.mine;

import java.util.List;

/**
 * 我的邀请 (fetchMyInvites).
 */
public class InviteUserBean {

    /** my invite code */
    private String code;
    /** friends invited */
    private int count;
    /** friends invited */
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * count is a primitive int, so it reads 0 rather than null when it was never set.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String nickname;
        /**
         * The avatar is kept as the string it was set to; nothing here checks its form.
         */
        private String avatar;
        private String createTime;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
