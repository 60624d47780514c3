package com.jaltavo.perpetualcalendar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Leaderboard header row when the user did not take part.
 */
public class ToPhaseOutDetailHeanBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 3;
    }
}
