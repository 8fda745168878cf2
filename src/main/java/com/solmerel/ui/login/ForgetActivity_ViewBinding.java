/*
 * Connects ForgetActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id, casts it to the field's type and assigns it to the target. It routes
 * clicks on the captcha image, the code button and the confirm button to onViewClicked, which
 * switches on the view id. unbind reverses this: it clears the target's fields and the listeners,
 * and it may run only once.
 */
package com.solmerel.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.R;
import com.solmerel.views.CountDownTextView;
import com.galvero.baseproject.views.ClearEditText;

public class ForgetActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private ForgetActivity target;

  /**
   * This and the next two fields keep the clickable views so unbind can detach their listeners.
   */
  private View view7f0901b4;

  private View view7f090441;

  private View view7f090409;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when the id is absent from the layout or the view has
    // another type, so the layout and the field types must stay in step.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
    target.etPicCode = Utils.findRequiredViewAsType(source, R.id.et_pic_code, "field 'etPicCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pic_code, "field 'ivPicCode' and method 'onViewClicked'");
    target.ivPicCode = Utils.castView(view, R.id.iv_pic_code, "field 'ivPicCode'", ImageView.class);
    view7f0901b4 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, which limits
    // duplicate requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_phone_code, "field 'tvGetPhoneCode' and method 'onViewClicked'");
    target.tvGetPhoneCode = Utils.castView(view, R.id.tv_get_phone_code, "field 'tvGetPhoneCode'", CountDownTextView.class);
    view7f090441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", ClearEditText.class);
    target.etAgainPwd = Utils.findRequiredViewAsType(source, R.id.et_again_pwd, "field 'etAgainPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view7f090409 = view;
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
    ForgetActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etPicCode = null;
    target.ivPicCode = null;
    target.etPhoneCode = null;
    target.tvGetPhoneCode = null;
    target.etNewPwd = null;
    target.etAgainPwd = null;
    target.tvConfirm = null;

    // Removing the listeners stops the views from holding references to the activity through the
    // anonymous listeners.
    view7f0901b4.setOnClickListener(null);
    view7f0901b4 = null;
    view7f090441.setOnClickListener(null);
    view7f090441 = null;
    view7f090409.setOnClickListener(null);
    view7f090409 = null;
  }
}
