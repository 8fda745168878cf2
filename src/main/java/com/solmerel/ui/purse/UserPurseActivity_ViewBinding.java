/*
 * Connects UserPurseActivity's annotated view fields to views in its layout and routes clicks on
 * the withdraw button to onViewClicked. unbind reverses this by nulling each field and detaching
 * the click listener, and it may run only once.
 */
package com.solmerel.ui.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class UserPurseActivity_ViewBinding implements Unbinder {
  private UserPurseActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View tvPurseExtract;

  @UiThread
  public UserPurseActivity_ViewBinding(UserPurseActivity target) {
    // Searches from the window's decor view, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPurseActivity_ViewBinding(final UserPurseActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time, naming the field, if the view is missing or of the wrong
    // type.
    target.tvPurseCash = Utils.findRequiredViewAsType(source, R.id.tv_purse_cash, "field 'tvPurseCash'", TextView.class);
    target.tvJrbs = Utils.findRequiredViewAsType(source, R.id.tv_jrbs, "field 'tvJrbs'", TextView.class);
    target.tvJryjin = Utils.findRequiredViewAsType(source, R.id.tv_jryjin, "field 'tvJryjin'", TextView.class);
    target.tvZrbs = Utils.findRequiredViewAsType(source, R.id.tv_zrbs, "field 'tvZrbs'", TextView.class);
    target.tvYgyjin = Utils.findRequiredViewAsType(source, R.id.tv_ygyjin, "field 'tvYgyjin'", TextView.class);
    target.tvPurseAccountS1 = Utils.findRequiredViewAsType(source, R.id.tv_purse_account_s1, "field 'tvPurseAccountS1'", TextView.class);
    target.tvPurseAccountS2 = Utils.findRequiredViewAsType(source, R.id.tv_purse_account_s2, "field 'tvPurseAccountS2'", TextView.class);
    target.tvPurseAccountS3 = Utils.findRequiredViewAsType(source, R.id.tv_purse_account_s3, "field 'tvPurseAccountS3'", TextView.class);
    target.rcvPurseDetail = Utils.findRequiredViewAsType(source, R.id.rcv_purse_detail, "field 'rcvPurseDetail'", XRecyclerView.class);
    target.vShow = Utils.findRequiredView(source, R.id.v_show, "field 'vShow'");
    View view = Utils.findRequiredView(source, R.id.tv_purse_extract, "method 'onViewClicked'");
    tvPurseExtract = view;
    // The debouncing listener drops clicks that come too close together, which keeps quick taps
    // from opening the next screen twice.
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
    UserPurseActivity target = this.target;
    // A second call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPurseCash = null;
    target.tvJrbs = null;
    target.tvJryjin = null;
    target.tvZrbs = null;
    target.tvYgyjin = null;
    target.tvPurseAccountS1 = null;
    target.tvPurseAccountS2 = null;
    target.tvPurseAccountS3 = null;
    target.rcvPurseDetail = null;
    target.vShow = null;

    tvPurseExtract.setOnClickListener(null);
    tvPurseExtract = null;
  }
}
