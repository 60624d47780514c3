/*
 * Leaderboard row for the first three places; as a MultiItemEntity it reports item type 1, which
 * sets it apart in a multi-type adapter from the type 0 header and the type 2 rows from fourth
 * place on. Its fields match PKListBean, so the same source row can fill either class.
 */
package com.jaltavo.perpetualcalendar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Leaderboard row of the first three places.
 */
public class PKListBeanToThree implements MultiItemEntity {

    private String userName;
    private String avatar;
    private String coin;
    private String rank;
    private String rewardCoin;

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

    @Override
    public int getItemType() {
        // Fixed at 1; it must differ from the header's 0 and the later rows' 2, or these rows
        // would share another row type's layout.
        return 1;
    }
}
