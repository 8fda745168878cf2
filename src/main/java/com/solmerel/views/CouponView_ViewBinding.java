/*
 * Fills CouponView's six annotated view fields by finding their ids in a source view, and sets
 * them back to null on unbind. CouponView's init calls ButterKnife.bind(this), which uses the view
 * itself as the source.
 */
package com.solmerel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class CouponView_ViewBinding implements Unbinder {
  private CouponView target;

  @UiThread
  public CouponView_ViewBinding(CouponView target) {
    this(target, target);
  }

  @UiThread
  public CouponView_ViewBinding(CouponView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type, and the
    // field-name string goes into that error message.
    target.mTvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'mTvMark'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'mTvCondition'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
    target.mTvGet = Utils.findRequiredViewAsType(source, R.id.tv_get, "field 'mTvGet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponView target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMark = null;
    target.mTvAmount = null;
    target.mTvCondition = null;
    target.mTvTime = null;
    target.mLlLeft = null;
    target.mTvGet = null;
  }
}
