/*
 * Connects TypeListActivity's fields to views in its layout and routes clicks on five views to
 * target.topSearch. The constructor looks up each view by id, casts it to the field's type and
 * assigns it to the target; four filter labels both fill a field and get a click handler, while
 * tv_handle only gets a click handler. unbind undoes this once, clearing every target field and
 * click listener, and a second call throws IllegalStateException.
 */
package com.solmerel.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.solmerel.R;
import com.solmerel.views.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TypeListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which relies on that null to detect a repeated
   * call.
   */
  private TypeListActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's own
   * fields have been cleared.
   */
  private View tvPriceView;
  private View tvTypeView;
  private View tvBrandView;
  private View tvSpecView;
  private View tvHandleView;

  @UiThread
  public TypeListActivity_ViewBinding(TypeListActivity target) {
    // Uses the activity window's decor view as the root, so each id is searched in the whole
    // window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeListActivity_ViewBinding(final TypeListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from source, so a
    // layout without tv_price fails at binding rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'tvPrice' and method 'topSearch'");
    // castView checks that the found view is a TextView and names the field in its error if not.
    target.tvPrice = Utils.castView(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
    tvPriceView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a fast
    // double tap calls topSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topSearch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'topSearch'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topSearch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brand, "field 'tvBrand' and method 'topSearch'");
    target.tvBrand = Utils.castView(view, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    tvBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topSearch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_spec, "field 'tvSpec' and method 'topSearch'");
    target.tvSpec = Utils.castView(view, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    tvSpecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topSearch(p0);
      }
    });
    target.tlTypeNavigater = Utils.findRequiredViewAsType(source, R.id.tl_type_navigater, "field 'tlTypeNavigater'", CommonTabLayout.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.llShaixuan = Utils.findRequiredViewAsType(source, R.id.ll_shaixuan, "field 'llShaixuan'", LinearLayout.class);
    target.rcvTypeList = Utils.findRequiredViewAsType(source, R.id.rcv_type_list, "field 'rcvTypeList'", RecyclerView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
    target.etvType = Utils.findRequiredViewAsType(source, R.id.etv_type, "field 'etvType'", EmptyView.class);
    target.v_popup = Utils.findRequiredViewAsType(source, R.id.v_popup, "field 'v_popup'", RelativeLayout.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    target.smartTypelist = Utils.findRequiredViewAsType(source, R.id.smart_typelist, "field 'smartTypelist'", SmartRefreshLayout.class);
    // tv_handle has no field on the target; only its click is bound, so the view is kept just in
    // tvHandleView.
    view = Utils.findRequiredView(source, R.id.tv_handle, "method 'topSearch'");
    tvHandleView = view;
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
    TypeListActivity target = this.target;
    // A second unbind fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvType = null;
    target.tvBrand = null;
    target.tvSpec = null;
    target.tlTypeNavigater = null;
    target.etTitle = null;
    target.llShaixuan = null;
    target.rcvTypeList = null;
    target.ivDel = null;
    target.etvType = null;
    target.v_popup = null;
    target.tvEmptyData = null;
    target.smartTypelist = null;

    // Removing each listener cuts the path from the view back to the target through its anonymous
    // click handler.
    tvPriceView.setOnClickListener(null);
    tvPriceView = null;
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvBrandView.setOnClickListener(null);
    tvBrandView = null;
    tvSpecView.setOnClickListener(null);
    tvSpecView = null;
    tvHandleView.setOnClickListener(null);
    tvHandleView = null;
  }
}
