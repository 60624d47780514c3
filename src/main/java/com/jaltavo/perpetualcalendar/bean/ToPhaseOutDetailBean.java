/*
 * Describes the leaderboard of one past PK period: its name, the ranked rows and the current
 * user's own row. UserBean extends ListBean without adding members, so the user's entry has
 * exactly the same fields as any row and can be bound by the same display code. All values are
 * strings held without checks.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * Leaderboard of one past PK period.
 */
public class ToPhaseOutDetailBean {

    private String name;
    private List<ListBean> list;
    private UserBean user;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class ListBean {

        /**
         * Rank is a string, so sorting rows by it as text would put "10" before "2"; the list
         * keeps the order in which it was set.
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

    public static class UserBean extends ListBean {
    }
}
