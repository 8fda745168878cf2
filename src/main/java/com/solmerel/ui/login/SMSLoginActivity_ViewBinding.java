/*
 * ButterKnife binding for SMSLoginActivity: the constructors fill its three @BindView fields from
 * the view tree, and unbind clears them again.
 */
package com.solmerel.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;
import com.galvero.baseproject.views.ClearEditText;

public class SMSLoginActivity_ViewBinding implements Unbinder {
  private SMSLoginActivity target;

  @UiThread
  public SMSLoginActivity_ViewBinding(SMSLoginActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set when
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SMSLoginActivity_ViewBinding(SMSLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, and the quoted field
    // name goes into that error.
    target.edPhoneView = Utils.findRequiredViewAsType(source, R.id.edPhoneView, "field 'edPhoneView'", ClearEditText.class);
    target.tvWcLogin = Utils.findRequiredViewAsType(source, R.id.tvWcLogin, "field 'tvWcLogin'", TextView.class);
    target.cbXieyiView = Utils.findRequiredViewAsType(source, R.id.cbXieyiView, "field 'cbXieyiView'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SMSLoginActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPhoneView = null;
    target.tvWcLogin = null;
    target.cbXieyiView = null;
  }
}
