package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.ProvRet;

import java.util.List;

/**
 * The cities of one province (AddCityNextUI). The selected city (checke == 1) is highlighted; a
 * tap on a city's cell (rl_city) is reported to the item-child click listener.
 */
public class ProvCityAdapter extends BaseQuickAdapter<ProvRet.ProvListBean.CityListBean, BaseViewHolder> {

    public ProvCityAdapter(Context context, int layoutResId, List<ProvRet.ProvListBean.CityListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvRet.ProvListBean.CityListBean item) {
        boolean checked = item.getChecke() == 1;
        helper.setText(R.id.city_name, item.getCity_name());
        TextView name = helper.getView(R.id.city_name);
        name.setSelected(checked);
        helper.getView(R.id.rl_city).setSelected(checked);
        helper.addOnClickListener(R.id.rl_city);
    }
}
