/*
 * Binds NickNameActivity's nickname field to its ClearEditText by id and clears it again on
 * unbind, which may run only once.
 */
package com.solmerel.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;
import com.galvero.baseproject.views.ClearEditText;

public class NickNameActivity_ViewBinding implements Unbinder {
  private NickNameActivity target;

  @UiThread
  public NickNameActivity_ViewBinding(NickNameActivity target) {
    // Defaults the lookup root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NickNameActivity_ViewBinding(NickNameActivity target, View source) {
    this.target = target;

    // Fails with an exception if the id is absent or not a ClearEditText.
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'etNickName'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NickNameActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickName = null;
  }
}
