/*
 * Binds a knockout-ranking list that mixes four row kinds, chosen by each item's type number. Type
 * 0 is the user's own rank header, 1 a top-three row, 2 a plain ranking row, and 3 a header with
 * no data. convert() casts the item to the bean class for its view type, so an item reporting the
 * wrong type fails with a ClassCastException. Ranks arrive as strings: some are compared as text
 * and some are parsed to int. Rows are tinted white or light gray by rank, alternating.
 */
package com.jaltavo.perpetualcalendar.ui.activity;

import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaltavo.perpetualcalendar.bean.PKListBean;
import com.jaltavo.perpetualcalendar.bean.PKListBeanHean;
import com.jaltavo.perpetualcalendar.bean.PKListBeanToThree;

import java.util.List;

/**
 * 淘汰赛适配器
 */
public class PkListAdapter extends BaseMultiItemQuickAdapter {

    /**
     * The type numbers here must match what each item in data reports as its item type. Type 3 has
     * a layout but no case in convert(), so its rows show the layout as is.
     */
    public PkListAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_to_phase_out_head);
        addItemType(1, R.layout.item_to_phase_out_three);
        addItemType(2, R.layout.item_to_phase_out_detail);
        addItemType(3, R.layout.item_to_phase_out_head_no_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Only used in the log lines of the top-three case.
        int itemViewType = helper.getItemViewType();
        switch (helper.getItemViewType()) {
            case 0:
                //头部：我的排名
                PKListBeanHean headBean = (PKListBeanHean) item;
                String myRank = headBean.getRank();
                helper.setText(R.id.tv_head_item_coin, headBean.getCoin());
                helper.setText(R.id.tv_head_item_name, headBean.getName());
                // A rank of "0" means the user is not on the board, so the number shows as a
                // placeholder. A null rank would throw here.
                if (myRank.equals("0")) {
                    //我的排名
                    helper.setText(R.id.tv_head_ranking_number, "- -");
                    helper.setText(R.id.tv_head_item_accumulate_coin, "未上榜");
                } else {
                    // Any rank that is not "0" must be numeric, or Integer.valueOf throws
                    // NumberFormatException.
                    int rankNumber = Integer.valueOf(myRank);
                    // Only the first 50 earn a reward. For example, rank "51" shows its number
                    // with the not-listed text, while "50" shows the reward coin.
                    if (rankNumber > 50) {
                        //未上榜的情况
                        helper.setText(R.id.tv_head_item_accumulate_coin, "未上榜");
                        helper.setText(R.id.tv_head_ranking_number, headBean.getRank());
                    } else {
                        //获得的数据
                        helper.setText(R.id.tv_head_ranking_number, headBean.getRank());
                        helper.setText(R.id.tv_head_item_accumulate_coin, headBean.getRewardCoin());
                    }
                }
                ((SimpleDraweeView) helper.getView(R.id.sdv_head_item)).setImageURI(headBean.getAvatar());
                break;
            case 1:
                //前三行
                PKListBeanToThree topThreeBean = (PKListBeanToThree) item;
                String rank = topThreeBean.getRank();
                ImageView rankImg = helper.getView(R.id.iv_item_ranking_number);
                helper.setText(R.id.tv_item_name, topThreeBean.getUserName());
                helper.setText(R.id.tv_item_coin, topThreeBean.getCoin());
                helper.setText(R.id.tv_item_accumulate_coin, topThreeBean.getRewardCoin());
                ((SimpleDraweeView) helper.getView(R.id.sdv_item)).setImageURI(topThreeBean.getAvatar());
                //item背景色
                RelativeLayout toPhaseThree = helper.getView(R.id.rl_to_phase_top_three);
                // Ranks are compared as text and each check is independent. A rank outside "1" to
                // "3" sets neither icon nor background, so the row keeps whatever a recycled
                // holder last had.
                if (rank.equals("1")) {
                    //第一行
                    rankImg.setImageResource(R.mipmap.icon_pk_list_one);
                    toPhaseThree.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    Log.i("itemViewType","itemViewType1"+itemViewType);
                }
                if (rank.equals("2")) {
                    //第二行
                    rankImg.setImageResource(R.mipmap.icon_pk_list_two);
                    // Rank 2 is gray between two white rows, the same alternation the detail rows
                    // use by parity.
                    toPhaseThree.setBackgroundColor(Color.parseColor("#F8F8F8"));
                    Log.i("itemViewType","itemViewType2"+itemViewType);
                }
                if (rank.equals("3")) {
                    //第三行
                    rankImg.setImageResource(R.mipmap.icon_pk_list_three);
                    toPhaseThree.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    Log.i("itemViewType","itemViewType3"+itemViewType);
                }
                break;
            case 2:
                //排名详情
                PKListBean pkListBean = (PKListBean) item;
                helper.setText(R.id.tv_item_coin, pkListBean.getCoin());
                helper.setText(R.id.tv_name, pkListBean.getUserName());
                helper.setText(R.id.tv_ranking_number, pkListBean.getRank());
                helper.setText(R.id.tv_item_accumulate_coin, pkListBean.getRewardCoin());
                ((SimpleDraweeView) helper.getView(R.id.sdv)).setImageURI(pkListBean.getAvatar());
                //item背景色
                String detailRank = pkListBean.getRank();
                RelativeLayout rowLayout = helper.getView(R.id.rl_to_phase_three);
                // Even ranks get light gray and odd ranks white. For example, "4" gives 4 % 2 == 0
                // and gray, while "5" gives white. A non-numeric rank throws.
                if (Integer.valueOf(detailRank) % 2 == 0) {
                    //偶数
                    rowLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
                } else {
                    //奇数
                    rowLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                break;
        }
    }

}
