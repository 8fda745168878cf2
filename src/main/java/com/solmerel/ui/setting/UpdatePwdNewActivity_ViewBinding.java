/*
 * Binds UpdatePwdNewActivity's view fields to the views of a layout. Clicks on the captcha image,
 * the SMS button and the confirm button are routed to its onViewClicked. Each view is looked up by
 * id and cast to the field's type. The three clickable views are kept in fields so that unbind()
 * can remove their listeners. unbind() works once; a second call throws IllegalStateException.
 */
package com.solmerel.ui.setting;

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

public class UpdatePwdNewActivity_ViewBinding implements Unbinder {
  private UpdatePwdNewActivity target;

  private View view2131296692;

  private View view2131297345;

  private View view2131297289;

  @UiThread
  public UpdatePwdNewActivity_ViewBinding(UpdatePwdNewActivity target) {
    // Binds against the decor view, the root of the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdNewActivity_ViewBinding(final UpdatePwdNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is not found under source.
    target.etPicCode = Utils.findRequiredViewAsType(source, R.id.et_pic_code, "field 'etPicCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pic_code, "field 'ivPicCode' and method 'onViewClicked'");
    target.ivPicCode = Utils.castView(view, R.id.iv_pic_code, "field 'ivPicCode'", ImageView.class);
    view2131296692 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_phone_code, "field 'tvGetPhoneCode' and method 'onViewClicked'");
    target.tvGetPhoneCode = Utils.castView(view, R.id.tv_get_phone_code, "field 'tvGetPhoneCode'", CountDownTextView.class);
    view2131297345 = view;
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
    view2131297289 = view;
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
    // target is cleared before the views are released, so any later call fails the null check.
    UpdatePwdNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPicCode = null;
    target.ivPicCode = null;
    target.etPhoneCode = null;
    target.tvGetPhoneCode = null;
    target.etNewPwd = null;
    target.etAgainPwd = null;
    target.tvConfirm = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // click callbacks.
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
    view2131297345.setOnClickListener(null);
    view2131297345 = null;
    view2131297289.setOnClickListener(null);
    view2131297289 = null;
  }
}
