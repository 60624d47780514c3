package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one data list: each row inflates getLayoutId() and is filled by convert.
 */
public abstract class BaseCityItemAdapter<T> extends RecyclerView.Adapter<ViewCacheHolder> {

    protected Context context;
    private List<T> dataList = new ArrayList<>();

    public BaseCityItemAdapter(Context context) {
        this.context = context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Shows list (null shows nothing). The adapter keeps this list itself, not a copy.
     */
    public void setDataList(List<T> list) {
        dataList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public abstract int getLayoutId();

    public abstract void convert(ViewCacheHolder holder, int position);

    @Override
    public ViewCacheHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return new ViewCacheHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewCacheHolder holder, int position) {
        convert(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
