/*
 * Header row of the leaderboard list, holding the user's own place; as a MultiItemEntity it
 * reports item type 0, so a multi-type adapter lays it out apart from top-three rows of type 1 and
 * later rows of type 2. Unlike the other row types, its name field is called name, not userName.
 */
package com.jaltavo.perpetualcalendar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Leaderboard header row: the user's own place.
 */
public class PKListBeanHean implements MultiItemEntity {

    private String name;
    private String avatar;
    private String coin;
    /** "0" = not ranked */
    private String rank;
    private String rewardCoin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
        // Fixed at 0; it must differ from 1 and 2, or the header would be drawn with a ranking
        // row's layout.
        return 0;
    }
}
