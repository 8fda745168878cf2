/*
 * Assigns four FreshHomeFragment fields from views looked up by id in the given root view, and
 * unbind sets them back to null. Each lookup is required, so a layout that lacks one of these ids
 * makes the constructor throw. unbind works once and throws if it is called again.
 */
package com.solmerel.ui.main.fresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class FreshHomeFragment_ViewBinding implements Unbinder {
  private FreshHomeFragment target;

  @UiThread
  public FreshHomeFragment_ViewBinding(FreshHomeFragment target, View source) {
    this.target = target;

    target.vShow = Utils.findRequiredView(source, R.id.v_show, "field 'vShow'");
    target.ivFjShopLogo = Utils.findRequiredViewAsType(source, R.id.ivFjShopLogo, "field 'ivFjShopLogo'", ImageView.class);
    target.tvFjShopName = Utils.findRequiredViewAsType(source, R.id.tvFjShopName, "field 'tvFjShopName'", TextView.class);
    target.tvFreshSwitch = Utils.findRequiredViewAsType(source, R.id.tvFreshSwitch, "field 'tvFreshSwitch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreshHomeFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vShow = null;
    target.ivFjShopLogo = null;
    target.tvFjShopName = null;
    target.tvFreshSwitch = null;
  }
}
