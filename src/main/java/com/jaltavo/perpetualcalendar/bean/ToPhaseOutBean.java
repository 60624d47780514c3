/*
 * Lists past PK periods, each with a name, a date string and the current user's result for that
 * period. The types only carry values through getters and setters. An entry's user may be null,
 * and its rank may be null as well, so display code has to handle both cases.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * Past PK periods.
 */
public class ToPhaseOutBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String name;
        /**
         * Kept as an unparsed string; no format is enforced here.
         */
        private String date;
        private UserBean user;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * The user's place in that period; rank is null when the user did not sign up.
         */
        public static class UserBean {

            private String rank;
            /**
             * A string like rank, so it may arrive empty or null and is never parsed here.
             */
            private String rewardCoin;

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getRewardCoin() {
                return rewardCoin;
            }

            public void setRewardCoin(String rewardCoin) {
                this.rewardCoin = rewardCoin;
            }
        }
    }
}
