/*
 * Connects GoodsStyleFragment's rvStyle field to the view with id rv_style in the inflated layout,
 * and clears it again on unbind.
 */
package com.solmerel.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class GoodsStyleFragment_ViewBinding implements Unbinder {
    private GoodsStyleFragment target;

    @UiThread
    public GoodsStyleFragment_ViewBinding(GoodsStyleFragment target, View source) {
        this.target = target;

        // The lookup throws if the view is missing or is not a RecyclerView, so a layout mismatch
        // fails at bind time.
        target.rvStyle = Utils.findRequiredViewAsType(source, R.id.rv_style, "field 'rvStyle'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsStyleFragment target = this.target;
        // Clearing target below means a second unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvStyle = null;
    }
}
