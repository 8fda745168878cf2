/*
 * Base for BaseQuickAdapter lists with a fixed BaseViewHolder: bind replaces the whole list
 * through setNewData and append adds items after the existing ones through addData.
 */
package com.solmerel.ui.address;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class MyRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public MyRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MyRecyclerAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void bind(List<T> list) {
        setNewData(list);
    }

    public void append(List<T> list) {
        addData(list);
    }


}
