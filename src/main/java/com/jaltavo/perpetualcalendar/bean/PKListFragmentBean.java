/*
 * Raw leaderboard data: a PK title, the user's own row and the ranked list, with ranks and amounts
 * kept as strings. UserBean extends ListBean and adds nothing, so the user's row has exactly the
 * fields of any list row and code written for ListBean handles it too. These row classes are not
 * MultiItemEntity themselves; the list-display rows are the separate PKListBeanHean,
 * PKListBeanToThree and PKListBean types.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * 排行榜 (fetchLeaderboard).
 */
public class PKListFragmentBean {

    /** title of the current PK */
    private String name;
    /** my own row; rank "0" = not ranked */
    private UserBean user;
    /** in rank order */
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Rank as text; the user's row uses "0" for unranked, so numeric checks parse it first,
         * e.g. "3" to 3, before testing for a place in the top three.
         */
        private String rank;
        private String userName;
        private String avatar;
        private String coin;
        private String rewardCoin;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getRewardCoin() {
            return rewardCoin;
        }

        public void setRewardCoin(String rewardCoin) {
            this.rewardCoin = rewardCoin;
        }
    }

    /**
     * Adds no members; it only gives the user's row its own type while keeping every ListBean
     * field and accessor.
     */
    public static class UserBean extends ListBean {
    }
}
