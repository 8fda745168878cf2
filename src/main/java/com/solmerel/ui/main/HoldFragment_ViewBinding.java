/*
 * Connects HoldFragment's tvKotlinTest field to the view with id tv_kotlin_test in the given
 * layout. unbind sets the field back to null, and a second call throws.
 */
package com.solmerel.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class HoldFragment_ViewBinding implements Unbinder {
  private HoldFragment target;

  @UiThread
  public HoldFragment_ViewBinding(HoldFragment target, View source) {
    this.target = target;

    target.tvKotlinTest = Utils.findRequiredViewAsType(source, R.id.tv_kotlin_test, "field 'tvKotlinTest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoldFragment target = this.target;
    // A target that is already null means the bindings were cleared earlier.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKotlinTest = null;
  }
}
