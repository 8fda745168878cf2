/*
 * Connects RefundActivity's annotated fields and click handlers to views in its layout. The
 * constructor looks up each view by id under the given root, which defaults to the window's decor
 * view, and assigns it to the matching activity field. It wires the reason row and the submit
 * button to onMLlReasonClicked and onMBtnCommitClicked through debouncing click listeners. It
 * keeps those two clickable views so that unbind can detach their listeners later.
 */
package com.solmerel.ui.order.aftersale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.R;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  private View llReasonView;
  private View btnCommitView;

  @UiThread
  public RefundActivity_ViewBinding(RefundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundActivity_ViewBinding(final RefundActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mtvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mtvReason'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    View view;
    // The description names both the field and the method, so a failed lookup can report either.
    view = Utils.findRequiredView(source, R.id.ll_reason, "field 'mLlReason' and method 'onMLlReasonClicked'");
    target.mLlReason = Utils.castView(view, R.id.ll_reason, "field 'mLlReason'", LinearLayout.class);
    llReasonView = view;
    // A debouncing listener drops rapid repeat taps, so a quick double tap does not fire the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlReasonClicked();
      }
    });
    target.mEtIllustrate = Utils.findRequiredViewAsType(source, R.id.et_illustrate, "field 'mEtIllustrate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onMBtnCommitClicked'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnCommitClicked();
      }
    });
  }

  /**
   * Clears the target first, so a second call hits the null check and throws. It then nulls every
   * bound field and removes both click listeners so the views no longer hold the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    RefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mtvReason = null;
    target.tvTip = null;
    target.mLlReason = null;
    target.mEtIllustrate = null;
    target.mBtnCommit = null;

    llReasonView.setOnClickListener(null);
    llReasonView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
