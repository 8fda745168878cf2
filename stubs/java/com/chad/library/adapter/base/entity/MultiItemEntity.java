// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): MultiItemEntity, written from the
// project's callers. The value picks the row layout registered with BaseMultiItemQuickAdapter.addItemType.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
