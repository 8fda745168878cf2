/*
 * Binds four views of an ApplyEnterActivity to its fields by id and routes clicks on the submit
 * view to the activity's onViewClicked through a DebouncingOnClickListener; unbind() reverses both
 * steps. The one-argument constructor searches the window's decor view, the two-argument form any
 * given root. Bindings can be cleared only once.
 */
package com.solmerel.ui.enter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.R;

public class ApplyEnterActivity_ViewBinding implements Unbinder {
  private ApplyEnterActivity target;

  /**
   * Keeps the submit view after construction so unbind() can detach its click listener.
   */
  private View view7f09042b;

  @UiThread
  public ApplyEnterActivity_ViewBinding(ApplyEnterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyEnterActivity_ViewBinding(final ApplyEnterActivity target, View source) {
    this.target = target;

    target.ivHeadPic = Utils.findRequiredViewAsType(source, R.id.iv_head_pic, "field 'ivHeadPic'", ImageView.class);
    target.llEnterGroup = Utils.findRequiredViewAsType(source, R.id.ll_enter_group, "field 'llEnterGroup'", LinearLayout.class);
    target.llEnterPayWay = Utils.findRequiredViewAsType(source, R.id.ll_enter_pay_way, "field 'llEnterPayWay'", LinearLayout.class);
    // One lookup serves both the field and the click listener; the description names both so a
    // missing id reports each use.
    View view = Utils.findRequiredView(source, R.id.tv_enter_submit, "field 'tvEnterSubmit' and method 'onViewClicked'");
    target.tvEnterSubmit = Utils.castView(view, R.id.tv_enter_submit, "field 'tvEnterSubmit'", TextView.class);
    view7f09042b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyEnterActivity target = this.target;
    // target is nulled before the fields, so a second unbind() call fails here instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadPic = null;
    target.llEnterGroup = null;
    target.llEnterPayWay = null;
    target.tvEnterSubmit = null;

    view7f09042b.setOnClickListener(null);
    view7f09042b = null;
  }
}
