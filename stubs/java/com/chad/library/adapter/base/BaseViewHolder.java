// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): BaseViewHolder, written from the
// project's callers. Caches looked-up views and offers the chained setters the adapters use.
package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /** Ids registered with addOnClickListener; listener.OnItemClickListener reports taps on them as child clicks. */
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setChecked(@IdRes int viewId, boolean checked) {
        View view = getView(viewId);
        ((Checkable) view).setChecked(checked);
        return this;
    }

    /**
     * Marks a child view whose taps are delivered to listener.OnItemClickListener.onItemChildClick
     * instead of onSimpleItemClick.
     */
    public BaseViewHolder addOnClickListener(@IdRes int viewId) {
        childClickViewIds.add(viewId);
        return this;
    }

    public LinkedHashSet<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }
}
