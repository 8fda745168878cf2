/*
 * Connects TypeFragment to its layout: the constructor looks up each view by id, assigns the typed
 * ones to the fragment's fields and routes clicks on six views to topSearch, while unbind undoes
 * all of that. Views given listeners are also kept in private fields, because unbind must reach
 * them to remove listeners after the fragment's own fields have been nulled. A lookup throws,
 * naming the field or method in its message, if a required id is absent from source.
 */
package com.solmerel.ui.main.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.R;

public class TypeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    private TypeFragment target;

    private View viewTvHandle;
    private View viewTvPrice;
    private View viewTvType;
    private View viewTvBrand;
    private View viewTvSpec;
    private View viewTvTitle;

    @UiThread
    public TypeFragment_ViewBinding(final TypeFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used only for the exception message if the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_handle, "field 'tvHandle' and method 'topSearch'");
        target.tvHandle = Utils.castView(view, R.id.tv_handle, "field 'tvHandle'", TextView.class);
        viewTvHandle = view;
        // DebouncingOnClickListener drops a click that arrives too soon after one it accepted, so
        // a rapid double tap reaches topSearch once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topSearch(p0);
            }
        });
        // These two views get no listener, so they need no private field for unbind.
        target.elvTypeNavigator = Utils.findRequiredViewAsType(source, R.id.elv_type_navigator, "field " +
                "'elvTypeNavigator'", ExpandableListView.class);
        target.rcvTypeList = Utils.findRequiredViewAsType(source, R.id.rcv_type_list, "field 'rcvTypeList'",
                RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_price, "field 'tvPrice' and method 'topSearch'");
        target.tvPrice = Utils.castView(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        viewTvPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topSearch(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'topSearch'");
        target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
        viewTvType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topSearch(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_brand, "field 'tvBrand' and method 'topSearch'");
        target.tvBrand = Utils.castView(view, R.id.tv_brand, "field 'tvBrand'", TextView.class);
        viewTvBrand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topSearch(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_spec, "field 'tvSpec' and method 'topSearch'");
        target.tvSpec = Utils.castView(view, R.id.tv_spec, "field 'tvSpec'", TextView.class);
        viewTvSpec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topSearch(p0);
            }
        });
        // The title is bound only for its click, so it is kept here but assigned to no fragment
        // field.
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'topSearch'");
        viewTvTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topSearch(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is used because the field is nulled before the fragment's fields are
        // cleared.
        TypeFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field first makes any second unbind throw instead of touching the views
        // again.
        this.target = null;

        target.tvHandle = null;
        target.elvTypeNavigator = null;
        target.rcvTypeList = null;
        target.tvPrice = null;
        target.tvType = null;
        target.tvBrand = null;
        target.tvSpec = null;

        // Each listener holds a reference to the fragment through target, so removing them lets
        // the fragment be released.
        viewTvHandle.setOnClickListener(null);
        viewTvHandle = null;
        viewTvPrice.setOnClickListener(null);
        viewTvPrice = null;
        viewTvType.setOnClickListener(null);
        viewTvType = null;
        viewTvBrand.setOnClickListener(null);
        viewTvBrand = null;
        viewTvSpec.setOnClickListener(null);
        viewTvSpec = null;
        viewTvTitle.setOnClickListener(null);
        viewTvTitle = null;
    }
}
