package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.SearChCityRet;

import java.util.List;

/**
 * The districts of one city (AddCityNextUI). A tap on a district's cell (rl_city) is reported to
 * the item-child click listener.
 */
public class AreaCityAdapter extends BaseQuickAdapter<SearChCityRet.CityListBean.AreaListBean, BaseViewHolder> {

    private String cityName;

    public AreaCityAdapter(Context context, int layoutResId, List<SearChCityRet.CityListBean.AreaListBean> data, String cityName) {
        super(layoutResId, data);
        this.cityName = cityName;
    }

    /**
     * The city whose districts are shown; a district named like the city is its urban area.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, SearChCityRet.CityListBean.AreaListBean item) {
        // Same naming as the city list: the city's own area gets 市, any other district 区.
        String name = item.getArea_name();
        helper.setText(R.id.city_name, TextUtils.equals(name, cityName) ? name + "市" : name + "区");
        helper.addOnClickListener(R.id.rl_city);
    }
}
