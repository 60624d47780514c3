/*
 * A row holder that caches findViewById results per resource id, so repeated getView calls on a
 * bound row skip the view-tree search.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class ViewCacheHolder extends RecyclerView.ViewHolder {

    //sparseArray是andorid提供用来对应键值对的集合，性能优于hashMap
    private SparseArray<View> views;

    public ViewCacheHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    /**
     * 根据resid返回一个view或是缓存view
     */
    public <T extends View> T getView(int resId) {
        View childView = views.get(resId);
        // A null lookup result is cached as null too, so an id missing from the row is searched
        // again on every call. The unchecked cast lets the caller choose T, and a wrong T fails
        // with ClassCastException at the call site.
        if (childView == null) {
            View view = itemView.findViewById(resId);
            views.put(resId, view);
            return (T) view;
        }
        return (T) childView;
    }
}
