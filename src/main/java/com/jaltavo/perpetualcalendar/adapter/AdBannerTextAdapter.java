/*
 * Binds banner ad items into rows. Each row loads the item's image URL into the poster image with
 * Glide, shows the item's name in white, and registers the row's click area as a child click for
 * the adapter's owner.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.AdInfoRet;

import java.util.List;

/**
 * 加载轮播广告item的适配器
 */

public class AdBannerTextAdapter extends BaseQuickAdapter<AdInfoRet.BannerAdItem, BaseViewHolder> {

    private Context context;
    /**
     * The context is kept for two things: starting Glide loads and resolving the white color
     * resource.
     */
    public AdBannerTextAdapter(Context context,int layoutResId, List<AdInfoRet.BannerAdItem> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AdInfoRet.BannerAdItem item) {
        ImageView iv_poster = helper.getView(R.id.iv_poster);
        TextView tv_poster = helper.getView(R.id.tv_poster);
        com.bumptech.glide.Glide.with(context)
                .load(item.getImgUrl())
                .into(iv_poster);
        tv_poster.setTextColor(context.getResources().getColor(R.color.white));
        tv_poster.setText(item.getName());
        // Taps on ll_click reach the item-child click listener, not the plain item listener.
        helper.addOnClickListener(R.id.ll_click);
    }
}
