/*
 * Shows each city search result as a row with its city name. A tap on the row's container is
 * passed on as a child click, and the owner's listener receives the position.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.SearChCityRet;

import java.util.List;

/**
 * 加载搜索城市item的适配器
 */

public class CitySearchAdapter extends BaseQuickAdapter<SearChCityRet.CityListBean, BaseViewHolder> {

    public CitySearchAdapter(Context context, int layoutResId, List<SearChCityRet.CityListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearChCityRet.CityListBean item) {

        TextView tv_city_name = helper.getView(R.id.city_name);
        tv_city_name.setText(item.getCity_name());

        // This is registered as a child click, so the tap goes to the owner's item-child listener
        // rather than a plain item listener.
        helper.addOnClickListener(R.id.rl_city);

    }
}
