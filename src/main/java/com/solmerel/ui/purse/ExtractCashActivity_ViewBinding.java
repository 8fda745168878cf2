/*
 * Binds the views of ExtractCashActivity's layout to its fields and sends clicks on the fill-all
 * and confirm views to onViewClicked. The constructor looks up each id in the source view and
 * throws if one is missing or has the wrong type. unbind clears the fields and listeners and may
 * run only once per binding.
 */
package com.solmerel.ui.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.R;

public class ExtractCashActivity_ViewBinding implements Unbinder {
  private ExtractCashActivity target;

  private View extractCashAllView;

  private View extractCashConfirmView;

  @UiThread
  public ExtractCashActivity_ViewBinding(ExtractCashActivity target) {
    // Uses the window's decor view as the source, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtractCashActivity_ViewBinding(ExtractCashActivity target, View source) {
    this.target = target;

    View view;
    target.tvAlipayName = Utils.findRequiredViewAsType(source, R.id.tv_alipay_name, "field 'tvAlipayName'", TextView.class);
    target.etExtractCash = Utils.findRequiredViewAsType(source, R.id.et_extract_cash, "field 'etExtractCash'", EditText.class);
    target.tvExtractExplain = Utils.findRequiredViewAsType(source, R.id.tv_extract_explain, "field 'tvExtractExplain'", TextView.class);
    // These two views are kept in fields so unbind can remove their click listeners.
    view = Utils.findRequiredView(source, R.id.tv_extract_cash_all, "field 'tvExtractCashAll' and method 'onViewClicked'");
    target.tvExtractCashAll = Utils.castView(view, R.id.tv_extract_cash_all, "field 'tvExtractCashAll'", TextView.class);
    extractCashAllView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_extract_cash_confirm, "field 'tvExtractCashConfirm' and method 'onViewClicked'");
    target.tvExtractCashConfirm = Utils.castView(view, R.id.tv_extract_cash_confirm, "field 'tvExtractCashConfirm'", TextView.class);
    extractCashConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUpdateBind = Utils.findRequiredViewAsType(source, R.id.tv_update_bind, "field 'tvUpdateBind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractCashActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlipayName = null;
    target.etExtractCash = null;
    target.tvExtractExplain = null;
    target.tvExtractCashAll = null;
    target.tvExtractCashConfirm = null;
    target.tvUpdateBind = null;

    // Removing the listeners drops the views' references back to the activity.
    extractCashAllView.setOnClickListener(null);
    extractCashAllView = null;
    extractCashConfirmView.setOnClickListener(null);
    extractCashConfirmView = null;
  }
}
