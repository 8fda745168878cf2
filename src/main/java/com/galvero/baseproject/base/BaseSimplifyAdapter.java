/*
 * Base list adapter that keeps items in a List and leaves row views to subclasses through getView.
 * The mutators change the list only and do not call notifyDataSetChanged, so callers refresh the
 * view themselves.
 */
package com.galvero.baseproject.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseSimplifyAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;

    /**
     * Leaves mDatas null; it must be assigned before getCount, getItem or any mutator runs.
     */
    public BaseSimplifyAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list itself, so clearAll, add and removeEntity change that list too.
     */
    public BaseSimplifyAdapter(Context context, List<T> datas) {
        this.mDatas = datas;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    public void clearAll() {
        this.mDatas.clear();
    }

    public List<T> getData() {
        return mDatas;
    }

    @Override
    public long getItemId(int position) {
        // Row id is the position, so ids shift when items are added or removed.
        return position;
    }


    public void addALL(List<T> datas) {
        // Null or empty input is ignored.
        if (datas == null || datas.size() == 0) {
            return;
        }
        this.mDatas.addAll(datas);
    }

    public void add(T item) {
        this.mDatas.add(item);
    }

    public void removeEntity(T t) {
        this.mDatas.remove(t);
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
