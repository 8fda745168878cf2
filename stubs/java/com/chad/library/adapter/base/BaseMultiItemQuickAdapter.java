// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): BaseMultiItemQuickAdapter, written
// from the project's callers. Each item's MultiItemEntity.getItemType() is its row's view type, and
// the row layout is the one registered for that type with addItemType.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int index = layouts.indexOfKey(viewType);
        if (index < 0) {
            throw new IllegalStateException("No layout added with addItemType for item type " + viewType);
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layouts.valueAt(index), parent, false));
    }
}
