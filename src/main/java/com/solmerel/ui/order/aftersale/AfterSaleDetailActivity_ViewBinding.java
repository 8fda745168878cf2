/*
 * Binds the views of an AfterSaleDetailActivity into the fields that carry @BindView, and clears
 * those fields again in unbind. The constructor finds each view by id under a root view and checks
 * its class, so a layout without one of these ids fails at once instead of leaving a null field.
 * No listeners are attached, so unbind only nulls fields. unbind may be called once; a second call
 * throws because the stored target has been cleared.
 */
package com.solmerel.ui.order.aftersale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class AfterSaleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; its null state is how unbind detects a repeated call.
   */
  private AfterSaleDetailActivity target;

  @UiThread
  public AfterSaleDetailActivity_ViewBinding(AfterSaleDetailActivity target) {
    // Uses the window's decor view as root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterSaleDetailActivity_ViewBinding(AfterSaleDetailActivity target, View source) {
    this.target = target;

    // Each call throws if the id is missing under source or the view's class differs; the quoted
    // text names the field in that error.
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    target.mLlRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'mLlRemark'", LinearLayout.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    // mTvCount is bound here like every other field, even though setData never writes to it.
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvIllustrate = Utils.findRequiredViewAsType(source, R.id.tv_illustrate, "field 'mTvIllustrate'", TextView.class);
    target.tvSendName = Utils.findRequiredViewAsType(source, R.id.tv_send_name, "field 'tvSendName'", TextView.class);
    target.llSendName = Utils.findRequiredViewAsType(source, R.id.ll_send_name, "field 'llSendName'", LinearLayout.class);
    target.tvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    target.llSendCode = Utils.findRequiredViewAsType(source, R.id.ll_send_code, "field 'llSendCode'", LinearLayout.class);
    target.tvGetName = Utils.findRequiredViewAsType(source, R.id.tv_get_name, "field 'tvGetName'", TextView.class);
    target.llGetName = Utils.findRequiredViewAsType(source, R.id.ll_get_name, "field 'llGetName'", LinearLayout.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvSqtime = Utils.findRequiredViewAsType(source, R.id.tv_sqtime, "field 'tvSqtime'", TextView.class);
    target.tvSqcount = Utils.findRequiredViewAsType(source, R.id.tv_sqcount, "field 'tvSqcount'", TextView.class);
    // The row containers are bound next to their text views because setData changes the visibility
    // of the row, not of the text.
    target.llGetCode = Utils.findRequiredViewAsType(source, R.id.ll_get_code, "field 'llGetCode'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterSaleDetailActivity target = this.target;
    // Guards against a second unbind, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so the guard above works on any later call.
    this.target = null;

    // Nulling each field drops the activity's references to its views once they are no longer
    // bound.
    target.mTvNumber = null;
    target.mTvTime = null;
    target.mTvStatus = null;
    target.mTvRemark = null;
    target.mLlRemark = null;
    target.mTvType = null;
    target.mTvCount = null;
    target.mTvAmount = null;
    target.mTvReason = null;
    target.mTvIllustrate = null;
    target.tvSendName = null;
    target.llSendName = null;
    target.tvSendCode = null;
    target.llSendCode = null;
    target.tvGetName = null;
    target.llGetName = null;
    target.tvGetCode = null;
    target.tvAddress = null;
    target.tvSqtime = null;
    target.tvSqcount = null;
    target.llGetCode = null;
    target.llAddress = null;
  }
}
