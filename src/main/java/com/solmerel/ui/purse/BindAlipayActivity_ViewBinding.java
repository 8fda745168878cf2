/*
 * Binds BindAlipayActivity's nine view fields from a root view and routes taps on the captcha
 * image, confirm button and SMS button to onViewClicked. The three clickable views are kept in
 * fields so unbind can detach their listeners. Unbind clears every field and may run only once.
 */
package com.solmerel.ui.purse;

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

public class BindAlipayActivity_ViewBinding implements Unbinder {
  private BindAlipayActivity target;

  /**
   * Kept only to remove the click listener in unbind; the same holds for the next two fields.
   */
  private View ivPicCodeView;

  private View tvBindAlipayConfirmView;

  private View tvSmsCodeView;

  @UiThread
  public BindAlipayActivity_ViewBinding(BindAlipayActivity target) {
    // Looks up views under the window's decor view, so the activity's layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAlipayActivity_ViewBinding(final BindAlipayActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast for the field, stored, then given its
    // listener.
    View view;
    target.etAlipayAccount = Utils.findRequiredViewAsType(source, R.id.et_alipay_account, "field 'etAlipayAccount'", EditText.class);
    // Divider lines are bound as plain View with no type cast.
    target.titleLine01 = Utils.findRequiredView(source, R.id.title_line_01, "field 'titleLine01'");
    target.etAlipayName = Utils.findRequiredViewAsType(source, R.id.et_alipay_name, "field 'etAlipayName'", EditText.class);
    target.titleLine02 = Utils.findRequiredView(source, R.id.title_line_02, "field 'titleLine02'");
    // The description names both the field and the click method so a missing view is reported for
    // both.
    view = Utils.findRequiredView(source, R.id.iv_pic_code, "field 'ivPicCode' and method 'onViewClicked'");
    target.ivPicCode = Utils.castView(view, R.id.iv_pic_code, "field 'ivPicCode'", ImageView.class);
    ivPicCodeView = view;
    // ButterKnife's debouncing listener ignores any click, on any debounced view, that arrives
    // before the previous click's posted reset runs. It then forwards the view to onViewClicked,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleLine03 = Utils.findRequiredView(source, R.id.title_line_03, "field 'titleLine03'");
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_alipay_confirm, "field 'tvBindAlipayConfirm' and method 'onViewClicked'");
    target.tvBindAlipayConfirm = Utils.castView(view, R.id.tv_bind_alipay_confirm, "field 'tvBindAlipayConfirm'", TextView.class);
    tvBindAlipayConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms_code, "field 'tvSmsCode' and method 'onViewClicked'");
    target.tvSmsCode = Utils.castView(view, R.id.tv_sms_code, "field 'tvSmsCode'", CountDownTextView.class);
    tvSmsCodeView = view;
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
    BindAlipayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAlipayAccount = null;
    target.titleLine01 = null;
    target.etAlipayName = null;
    target.titleLine02 = null;
    target.ivPicCode = null;
    target.titleLine03 = null;
    target.etSmsCode = null;
    target.tvBindAlipayConfirm = null;
    target.tvSmsCode = null;

    // Removing the listeners drops the anonymous classes that hold the activity, then the view
    // fields are cleared.
    ivPicCodeView.setOnClickListener(null);
    ivPicCodeView = null;
    tvBindAlipayConfirmView.setOnClickListener(null);
    tvBindAlipayConfirmView = null;
    tvSmsCodeView.setOnClickListener(null);
    tvSmsCodeView = null;
  }
}
