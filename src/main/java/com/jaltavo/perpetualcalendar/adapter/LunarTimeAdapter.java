/*
 * Binds each almanac time period (时辰) into a card. The card shows the branch name, the
 * four-pillars string, the clock span, what the period suits and avoids, and a good-or-bad icon.
 * The period flagged as current gets the icon_time_check background with white branch text; the
 * others get icon_time_defualt with txt_999 text.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.LunarCalendarRet;

import java.util.List;

/**
 * @描述:      黄历时辰adapter
 */
public class LunarTimeAdapter extends BaseQuickAdapter<LunarCalendarRet.AlmanacInfoBean.TimeArrBean, BaseViewHolder> {

    private Context context;

    public LunarTimeAdapter(Context context,int layoutResId, List<LunarCalendarRet.AlmanacInfoBean.TimeArrBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LunarCalendarRet.AlmanacInfoBean.TimeArrBean item) {
        RelativeLayout relativeLayout = helper.getView(R.id.relativeLayout);

        TextView tv_lunarStr = helper.getView(R.id.tv_lunarStr);
        TextView tv_fourPillarsTimeStr = helper.getView(R.id.tv_fourPillarsTimeStr);
        //时间
        TextView tv_time = helper.getView(R.id.tv_time);
        //宜什么
        TextView tv_yicontent = helper.getView(R.id.tv_yicontent);

        TextView tv_jicontent = helper.getView(R.id.tv_jicontent);
        //吉凶图标
        ImageView iv_jixiong = helper.getView(R.id.iv_jixiong);

        View divider = helper.getView(R.id.view2);
        // An isnow of 0 is the normal case, and any other value marks the current period. Each
        // branch sets both the background and the text color, so a recycled card never keeps the
        // other state.
        if(item.getIsnow()==0){
            relativeLayout.setBackground(context.getResources().getDrawable(R.mipmap.icon_time_defualt));
            tv_lunarStr.setTextColor(context.getResources().getColor(R.color.txt_999));
        }else{
         relativeLayout.setBackground(context.getResources().getDrawable(R.mipmap.icon_time_check));
            tv_lunarStr.setTextColor(context.getResources().getColor(R.color.white));
        }
        tv_lunarStr.setText(item.getLunarStr());
        tv_fourPillarsTimeStr.setText(item.getFourPillarsTimeStr());
        tv_time.setText(item.getTimestr());
        tv_yicontent.setText(item.getSuitable());
        tv_jicontent.setText(item.getAvoid());

        // Only "吉" and "凶" change the icon. Any other status leaves whatever drawable the recycled
        // view last showed, and a null status throws NullPointerException.
        if (item.getGoodOrBadStatus().equals("吉")) {
            iv_jixiong.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_time_ji));
        } else if (item.getGoodOrBadStatus().equals("凶")) {
            iv_jixiong.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_time_xiong));
        }

        // Every bound branch name is logged under the adapter's TAG. A null branch name throws at
        // the equals check below.
        String lunarStr = item.getLunarStr();
        Log.e(TAG, "convert: "+item.getLunarStr());
        // 亥 is the last earthly branch. Its row hides the divider with INVISIBLE, which keeps the space
        // so the row height stays the same as the others.
        if (lunarStr.equals("亥")){
            divider.setVisibility(View.INVISIBLE);
        }else {
            divider.setVisibility(View.VISIBLE);}


    }
}
