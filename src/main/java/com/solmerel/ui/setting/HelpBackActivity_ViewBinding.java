/*
 * Binds four fields of HelpBackActivity to views looked up by id: the user-name text, the help
 * list, the view passed to setTitleModeShow and the header layout. unbind nulls those fields and
 * refuses a second call.
 */
package com.solmerel.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class HelpBackActivity_ViewBinding implements Unbinder {
  private HelpBackActivity target;

  @UiThread
  public HelpBackActivity_ViewBinding(HelpBackActivity target) {
    // With no source view given, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpBackActivity_ViewBinding(HelpBackActivity target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing or the view is not of the expected type.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.rcvUserHelp = Utils.findRequiredViewAsType(source, R.id.rcv_user_help, "field 'rcvUserHelp'", RecyclerView.class);
    target.vShow = Utils.findRequiredView(source, R.id.v_show, "field 'vShow'");
    target.llHelpBack = Utils.findRequiredViewAsType(source, R.id.ll_help_back, "field 'llHelpBack'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpBackActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.rcvUserHelp = null;
    target.vShow = null;
    target.llHelpBack = null;
  }
}
