/*
 * Thin BaseQuickAdapter subclass using a single BaseViewHolder type; bind, append and insert
 * forward to setNewData and addData, and subclasses still supply the item layout and binding.
 */
package com.solmerel.helper;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class MyRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder>{

    public MyRecyclerAdapter() {
        super(null);
    }

    public MyRecyclerAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public void bind(List<T> data){
        setNewData(data);
    }

    public void append(List<T> data){
        addData(data);
    }

    /**
     * addData takes the position first, the reverse of insert's argument order.
     */
    public void insert(List<T> data, int position){
        addData(position, data);
    }
}
