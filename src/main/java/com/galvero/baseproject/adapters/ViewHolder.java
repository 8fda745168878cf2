/*
 * Ties one inflated row view to a cache of its child views. get reuses the holder stored in a
 * recycled row's tag or inflates a new row, and getView finds each child id with findViewById once
 * and serves it from the SparseArray afterwards.
 */
package com.galvero.baseproject.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for CommonAdapter: inflates the row once, keeps it as the row view's tag and caches
 * the child views looked up by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recognizes this row when the list hands it back for reuse.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled view whose tag is not a ViewHolder is not reused; a new row is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id not found stores null, so the lookup runs again on the next call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
