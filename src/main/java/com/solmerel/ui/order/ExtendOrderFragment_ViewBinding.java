/*
 * Binds and releases the five views ExtendOrderFragment uses, in ButterKnife's generated binding
 * form. The constructor looks up each view by id in the inflated source and casts it to its field
 * type. unbind clears those fields, which is why the fragment's callbacks check for null.
 */
package com.solmerel.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;
import com.solmerel.views.EmptyView;

public class ExtendOrderFragment_ViewBinding implements Unbinder {
  private ExtendOrderFragment target;

  @UiThread
  public ExtendOrderFragment_ViewBinding(ExtendOrderFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the field description is used
    // in that error message.
    target.llProblem = Utils.findRequiredViewAsType(source, R.id.ll_problem, "field 'llProblem'", LinearLayout.class);
    target.tvProblem = Utils.findRequiredViewAsType(source, R.id.tv_problem, "field 'tvProblem'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtendOrderFragment target = this.target;
    // A second unbind throws. The target is cleared before its fields so this binding keeps no
    // reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProblem = null;
    target.tvProblem = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
