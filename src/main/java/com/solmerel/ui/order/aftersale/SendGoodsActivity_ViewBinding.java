/*
 * Binds SendGoodsActivity's annotated view fields to views found under a root view. It also wires
 * the company row and the commit button to the activity's onViewClicked through debouncing click
 * listeners. The two clickable views are kept in fields so unbind can detach their listeners.
 * unbind then nulls every bound field and can run only once.
 */
package com.solmerel.ui.order.aftersale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.R;

public class SendGoodsActivity_ViewBinding implements Unbinder {
  private SendGoodsActivity target;

  private View view7f09030f;

  private View view7f090085;

  @UiThread
  public SendGoodsActivity_ViewBinding(SendGoodsActivity target) {
    // With no root given, the activity's window decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendGoodsActivity_ViewBinding(final SendGoodsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the message names the field and
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.rl_company, "field 'mRlCompany' and method 'onViewClicked'");
    target.mRlCompany = Utils.castView(view, R.id.rl_company, "field 'mRlCompany'", RelativeLayout.class);
    view7f09030f = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to doClick, so
    // onViewClicked sees one click per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtOrderNumber = Utils.findRequiredViewAsType(source, R.id.et_order_number, "field 'mEtOrderNumber'", EditText.class);
    target.mEtOther = Utils.findRequiredViewAsType(source, R.id.et_other, "field 'mEtOther'", EditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.btn_commit, "field 'tvSubmit'", TextView.class);
    view7f090085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendGoodsActivity target = this.target;
    // target is cleared first, so a second unbind fails with IllegalStateException instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlCompany = null;
    target.mEtOrderNumber = null;
    target.mEtOther = null;
    target.tvName = null;
    target.tvSubmit = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener objects.
    view7f09030f.setOnClickListener(null);
    view7f09030f = null;
    view7f090085.setOnClickListener(null);
    view7f090085 = null;
  }
}
