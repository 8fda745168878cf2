/*
 * Binds AccountDetailActivity's four view fields by id from a root view and clears them again on
 * unbind. Binding must come before the fields are used, and unbind may run only once per binding.
 */
package com.solmerel.ui.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class AccountDetailActivity_ViewBinding implements Unbinder {
  private AccountDetailActivity target;

  @UiThread
  public AccountDetailActivity_ViewBinding(AccountDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountDetailActivity_ViewBinding(AccountDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the root or the view has a different type; the
    // quoted name appears in that error.
    target.tvAccountTitle = Utils.findRequiredViewAsType(source, R.id.tv_account_title, "field 'tvAccountTitle'", TextView.class);
    target.tvAccountCash = Utils.findRequiredViewAsType(source, R.id.tv_account_cash, "field 'tvAccountCash'", TextView.class);
    target.tvAccountStatus = Utils.findRequiredViewAsType(source, R.id.tv_account_status, "field 'tvAccountStatus'", TextView.class);
    target.llAccountLabelContainer = Utils.findRequiredViewAsType(source, R.id.ll_account_label_container, "field 'llAccountLabelContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDetailActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccountTitle = null;
    target.tvAccountCash = null;
    target.tvAccountStatus = null;
    target.llAccountLabelContainer = null;
  }
}
