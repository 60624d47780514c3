// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project:
// no registry serves that library. An item of a BaseMultiItemQuickAdapter names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
