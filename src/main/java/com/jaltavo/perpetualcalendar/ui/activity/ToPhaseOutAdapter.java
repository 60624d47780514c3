/*
 * Binds each period row of the ranking page: the period name, plus the user's own rank and reward
 * coins. A null rank is shown as not signed up and hides the reward line.
 */
package com.jaltavo.perpetualcalendar.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.ToPhaseOutBean;

import java.util.List;

/**
 * 排名页面的数据适配器
 */
public class ToPhaseOutAdapter extends BaseQuickAdapter<ToPhaseOutBean.ListBean, BaseViewHolder> {

    public ToPhaseOutAdapter(int layoutResId, List<ToPhaseOutBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToPhaseOutBean.ListBean item) {
        TextView myPeriods = helper.getView(R.id.tv_my_periods);
        TextView myAward = helper.getView(R.id.tv_my_award);

        if(item.getUser().getRank() == null){
            myPeriods.setText("我的排名：未报名");
            myAward.setVisibility(View.GONE);
        }else{
            myPeriods.setText("我的排名："+item.getUser().getRank());
            // Visibility is set in both branches because rows are recycled, and a reused row may
            // have had the reward hidden.
            myAward.setVisibility(View.VISIBLE);
            myAward.setText("我的奖励："+item.getUser().getRewardCoin()+"金币");
        }
        helper.setText(R.id.tv_periods,item.getName());

    }

}
