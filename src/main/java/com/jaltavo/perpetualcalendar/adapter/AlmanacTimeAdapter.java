/*
 * Lists the day's time periods, each as one line of text that joins the period's four-pillars
 * string with its good-or-bad status. The current period is shown in a different color.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.LunarCalendarRet;

import java.util.List;

/**
 * @描述:      吉凶时辰
 */
public class AlmanacTimeAdapter extends BaseQuickAdapter<LunarCalendarRet.AlmanacInfoBean.TimeArrBean, BaseViewHolder> {

    private Context context;

    public AlmanacTimeAdapter(Context context,int layoutResId, List<LunarCalendarRet.AlmanacInfoBean.TimeArrBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LunarCalendarRet.AlmanacInfoBean.TimeArrBean item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        // An isnow of 0 gets the txt_333 color, and any other value gets the D70A23 color. Both
        // branches set a color, so a recycled row never keeps the previous row's color.
        if(item.getIsnow()==0){
            tv_content.setTextColor(context.getResources().getColor(R.color.txt_333));
        }else{
            tv_content.setTextColor(context.getResources().getColor(R.color.D70A23));
        }
        tv_content.setText(item.getFourPillarsTimeStr()+item.getGoodOrBadStatus());
    }
}
