/*
 * Renders a ranking list that mixes three row kinds in one RecyclerView: a header row, top-three
 * rows with medal images, and plain rows for the rest. Each item's type number picks the layout
 * registered in the constructor. convert then casts the item to the bean class for that type, so
 * each item must pair the right type with the right bean or the cast throws ClassCastException.
 */
package com.jaltavo.perpetualcalendar.adapter;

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

public class PkListAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Type 0 expects a PKListBeanHean, type 1 a PKListBeanToThree, and type 2 a PKListBean. The
     * raw list is not checked against this.
     */
    public PkListAdapter(List datas) {
        super(datas);
        addItemType(0, R.layout.item_pk_list_head);
        addItemType(1, R.layout.item_pk_list_top_three);
        addItemType(2, R.layout.item_pk_list);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The view type comes from the item's own type, and it decides which cast below is valid.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType){
            case 0:
                PKListBeanHean pkListBeanHean = (PKListBeanHean) o;
                helper.setText(R.id.tv_head_item_coin,pkListBeanHean.getCoin());
                helper.setText(R.id.tv_head_item_name,pkListBeanHean.getName());
                String head_rank = pkListBeanHean.getRank();
                // A rank of "0" is shown as "- -", and any other string is shown as it is. A null
                // rank throws NullPointerException.
                if (head_rank.equals("0")){
                    helper.setText(R.id.tv_head_ranking_number,"- -");
                }else {
                    helper.setText(R.id.tv_head_ranking_number,head_rank);
                }
                SimpleDraweeView sdv_head_item = helper.getView(R.id.sdv_head_item);
                sdv_head_item.setImageURI(pkListBeanHean.getAvatar());
                break;
            case 1:
                Log.i("layoutPosition","layoutPosition"+ helper.getLayoutPosition());
                PKListBeanToThree pkListBeanToThree = (PKListBeanToThree) o;
                String rank = pkListBeanToThree.getRank();
                RelativeLayout rl_two_top_three = helper.getView(R.id.rl_two_top_three);
                ImageView iv_item_ranking_number = helper.getView(R.id.iv_item_ranking_number);

                helper.setText(R.id.tv_item_name,pkListBeanToThree.getUserName());
                helper.setText(R.id.tv_item_coin,pkListBeanToThree.getCoin());
                SimpleDraweeView sdv_item = helper.getView(R.id.sdv_item);
                sdv_item.setImageURI(pkListBeanToThree.getAvatar());
                // Ranks "1" to "3" each get their own medal image. Ranks 1 and 3 get background
                // #FFFFFF and rank 2 gets #F8F8F8, so the three rows alternate. Any other rank
                // sets neither, leaving what the recycled view held.
                if (rank.equals("1")){
                    iv_item_ranking_number.setImageResource(R.mipmap.icon_pk_list_one);
                    rl_two_top_three.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    Log.i("itemViewType","itemViewType1"+itemViewType);
                }
                if (rank.equals("2")){
                    iv_item_ranking_number.setImageResource(R.mipmap.icon_pk_list_two);
                    rl_two_top_three.setBackgroundColor(Color.parseColor("#F8F8F8"));
                    Log.i("itemViewType","itemViewType2"+itemViewType);
                }
                if (rank.equals("3")){
                    iv_item_ranking_number.setImageResource(R.mipmap.icon_pk_list_three);
                    rl_two_top_three.setBackgroundColor(Color.parseColor("#FFFFFF"));

                }

                break;
            case 2:
                PKListBean listBean = (PKListBean) o;

                String rank_pk = listBean.getRank();
                helper.setText(R.id.tv_ranking_number,listBean.getCoin());
                helper.setText(R.id.tv_name,listBean.getUserName());
                helper.setText(R.id.tv_ranking_number,listBean.getRank());
                helper.setText(R.id.tv_coid,listBean.getCoin());
                SimpleDraweeView sdv = helper.getView(R.id.sdv);
                sdv.setImageURI(listBean.getAvatar());
                RelativeLayout rl_pk_list_three = helper.getView(R.id.rl_pk_list_three);
                // Plain rows are striped by rank parity: even ranks such as 4 get #F8F8F8, and odd
                // ranks such as 5 get #FFFFFF. The rank must parse as an integer, or
                // Integer.valueOf throws NumberFormatException.
                if (Integer.valueOf(rank_pk)%2 == 0){
                    rl_pk_list_three.setBackgroundColor(Color.parseColor("#F8F8F8"));
                }else {
                    rl_pk_list_three.setBackgroundColor(Color.parseColor("#FFFFFF"));

                }

                break;
            default:
        }
    }
}
