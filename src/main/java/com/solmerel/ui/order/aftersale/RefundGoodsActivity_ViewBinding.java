/*
 * Binds RefundGoodsActivity's annotated fields to views found under a source view, and wires the
 * reason row and the submit button to their click methods through ButterKnife's debouncing
 * listener. Those two views are kept in fields so that unbind can detach their listeners after
 * clearing every bound field.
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

public class RefundGoodsActivity_ViewBinding implements Unbinder {
  private RefundGoodsActivity target;

  /**
   * The reason row, kept so unbind can remove its click listener.
   */
  private View view2131296828;

  /**
   * The submit button, kept for the same reason.
   */
  private View view2131296389;

  @UiThread
  public RefundGoodsActivity_ViewBinding(RefundGoodsActivity target) {
    // Without an explicit root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundGoodsActivity_ViewBinding(final RefundGoodsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error that ButterKnife raises when a required
    // view is missing.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.recyclerViewType = Utils.findRequiredViewAsType(source, R.id.recyclerView_type, "field 'recyclerViewType'", RecyclerView.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    // The ll_reason view both fills mLlReason and receives the click handler, so it is found once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.ll_reason, "field 'mLlReason' and method 'onMLlReasonClicked'");
    target.mLlReason = Utils.castView(view, R.id.ll_reason, "field 'mLlReason'", LinearLayout.class);
    view2131296828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlReasonClicked();
      }
    });
    target.mEtIllustrate = Utils.findRequiredViewAsType(source, R.id.et_illustrate, "field 'mEtIllustrate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onMBtnCommitClicked'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnCommitClicked();
      }
    });
    target.mtvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mtvReason'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundGoodsActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.recyclerViewType = null;
    target.rvPic = null;
    target.mLlReason = null;
    target.mEtIllustrate = null;
    target.mBtnCommit = null;
    target.mtvReason = null;
    target.tvTip = null;

    // Detaching the listeners drops their references to the activity.
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
