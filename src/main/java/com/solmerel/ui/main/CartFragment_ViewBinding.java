/*
 * Connects CartFragment's annotated fields to views in its inflated layout. The constructor finds
 * each required view by id in source and assigns it to the fragment's package-private field.
 * unbind later sets every one of those fields to null and drops the target, which is why the
 * fragment's network callback checks its views for null. A second unbind fails.
 */
package com.solmerel.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;
import com.solmerel.views.EmptyView;

public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  @UiThread
  public CartFragment_ViewBinding(CartFragment target, View source) {
    this.target = target;

    target.icBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'icBack'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.title_line, "field 'line'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cartEmpty = Utils.findRequiredViewAsType(source, R.id.cart_empty, "field 'cartEmpty'", EmptyView.class);
    target.rvGoodsCar = Utils.findRequiredViewAsType(source, R.id.rv_goods_car, "field 'rvGoodsCar'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.vShow = Utils.findRequiredView(source, R.id.v_show, "field 'vShow'");
    target.toolbar_layout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbar_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is cleared before the fields are, so a repeated call finds null and throws
    // instead of clearing the fields twice.
    CartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.line = null;
    target.tvTitle = null;
    target.cartEmpty = null;
    target.rvGoodsCar = null;
    target.refreshLayout = null;
    target.vShow = null;
    target.toolbar_layout = null;
  }
}
