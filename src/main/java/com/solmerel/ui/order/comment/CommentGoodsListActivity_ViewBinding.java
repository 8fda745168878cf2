/*
 * Binds the goods list activity's RecyclerView field from a root view and clears it again on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.solmerel.ui.order.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class CommentGoodsListActivity_ViewBinding implements Unbinder {
  private CommentGoodsListActivity target;

  @UiThread
  public CommentGoodsListActivity_ViewBinding(CommentGoodsListActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentGoodsListActivity_ViewBinding(CommentGoodsListActivity target, View source) {
    this.target = target;

    // Throws if rv_goods is missing from the layout or is not a RecyclerView.
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentGoodsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGoods = null;
  }
}
