/*
 * Connects ShopInfoActivity's annotated fields to views in its layout and routes clicks on the
 * region row, picture row and submit button to onViewClicked. The constructor looks up each view
 * by id under a root view. findRequiredView throws when an id is missing, so a layout lacking any
 * of these views fails at bind time. Click listeners are DebouncingOnClickListener instances,
 * which drop rapid repeat taps. unbind undoes the binding: it nulls the fields, detaches the
 * listeners and may run only once.
 */
package com.solmerel.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.R;

public class ShopInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is cleared in unbind, which uses the null to detect a second call.
   */
  private ShopInfoActivity target;

  /**
   * The three clickable views are kept so unbind can remove the listeners from exactly the views
   * that received them.
   */
  private View view7f0901ed;

  private View view7f090324;

  private View view7f090509;

  @UiThread
  public ShopInfoActivity_ViewBinding(ShopInfoActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopInfoActivity_ViewBinding(final ShopInfoActivity target, View source) {
    this.target = target;

    target.etStoreName = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'etStoreName'", EditText.class);
    target.etStoreTelphone = Utils.findRequiredViewAsType(source, R.id.et_store_telphone, "field 'etStoreTelphone'", EditText.class);
    target.etStoreBusiness = Utils.findRequiredViewAsType(source, R.id.et_store_business, "field 'etStoreBusiness'", EditText.class);
    target.tvStoreAddressChoice = Utils.findRequiredViewAsType(source, R.id.tv_store_address_choice, "field 'tvStoreAddressChoice'", TextView.class);
    target.etStoreAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_store_address_detail, "field 'etStoreAddressDetail'", EditText.class);
    target.ivStorePic = Utils.findRequiredViewAsType(source, R.id.iv_store_pic, "field 'ivStorePic'", ImageView.class);
    target.ivIconShow = Utils.findRequiredViewAsType(source, R.id.iv_icon_show, "field 'ivIconShow'", ImageView.class);
    target.tvStoreShow = Utils.findRequiredViewAsType(source, R.id.tv_store_show, "field 'tvStoreShow'", TextView.class);
    // Found as a plain View first so the same object can be cast into the field, remembered for
    // unbind and given the listener.
    View view = Utils.findRequiredView(source, R.id.ll_address_choice, "field 'llAddressChoice' and method 'onViewClicked'");
    target.llAddressChoice = Utils.castView(view, R.id.ll_address_choice, "field 'llAddressChoice'", LinearLayout.class);
    view7f0901ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_store_pic, "field 'rlStorePic' and method 'onViewClicked'");
    target.rlStorePic = Utils.castView(view, R.id.rl_store_pic, "field 'rlStorePic'", RelativeLayout.class);
    view7f090324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store_submit, "field 'tvStoreSubmit' and method 'onViewClicked'");
    target.tvStoreSubmit = Utils.castView(view, R.id.tv_store_submit, "field 'tvStoreSubmit'", TextView.class);
    view7f090509 = view;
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
    ShopInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etStoreName = null;
    target.etStoreTelphone = null;
    target.etStoreBusiness = null;
    target.tvStoreAddressChoice = null;
    target.etStoreAddressDetail = null;
    target.ivStorePic = null;
    target.ivIconShow = null;
    target.tvStoreShow = null;
    target.llAddressChoice = null;
    target.rlStorePic = null;
    target.tvStoreSubmit = null;

    // Removing the listeners drops the views' references to listeners that call back into the
    // activity.
    view7f0901ed.setOnClickListener(null);
    view7f0901ed = null;
    view7f090324.setOnClickListener(null);
    view7f090324 = null;
    view7f090509.setOnClickListener(null);
    view7f090509 = null;
  }
}
