/*
 * Binds the order detail screen's views into the fields of an OrderDetailActivity and routes
 * clicks on the copy text to the activity's onViewClicked; unbind undoes both. The constructor
 * does all the lookups at once, from a root view, and unbind later clears the same fields and
 * detaches the one listener it added. unbind may run only once per binding, because it nulls the
 * stored target and a second call finds it gone.
 */
package com.solmerel.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks this field to detect a second call.
   */
  private OrderDetailActivity target;

  /**
   * Kept apart from target.tvCopy so unbind can still remove the click listener after it has
   * cleared all the activity's fields.
   */
  private View tvCopyView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws if the id is absent under source or the view is not of
    // the given class; the quoted description names the field in that error.
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderStatus, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderStatusDesc = Utils.findRequiredViewAsType(source, R.id.tv_orderStatusDesc, "field 'tvOrderStatusDesc'", TextView.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvWords = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'tvWords'", TextView.class);
    target.llWords = Utils.findRequiredViewAsType(source, R.id.ll_words, "field 'llWords'", LinearLayout.class);
    target.llInvoice = Utils.findRequiredViewAsType(source, R.id.ll_invoice, "field 'llInvoice'", LinearLayout.class);
    target.tvInvoice = Utils.findRequiredViewAsType(source, R.id.tv_invoice, "field 'tvInvoice'", TextView.class);
    target.llInvoiceNum = Utils.findRequiredViewAsType(source, R.id.ll_invoiceNum, "field 'llInvoiceNum'", LinearLayout.class);
    target.tvInvoiceNum = Utils.findRequiredViewAsType(source, R.id.tv_invoiceNum, "field 'tvInvoiceNum'", TextView.class);
    target.llDiscount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'llDiscount'", LinearLayout.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    target.tvSeedFee = Utils.findRequiredViewAsType(source, R.id.tv_seedFee, "field 'tvSeedFee'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_orderPrice, "field 'tvOrderPrice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_orderNum, "field 'tvOrderNum'", TextView.class);
    // The lookup and the cast are split because the same view also gets a listener; the
    // description names both the field and the method so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one's reset has
    // run, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so onViewClicked can tell which view fired by its id.
        target.onViewClicked(p0);
      }
    });
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_orderTime, "field 'tvOrderTime'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_payTime, "field 'tvPayTime'", TextView.class);
    target.llPayTime = Utils.findRequiredViewAsType(source, R.id.ll_payTime, "field 'llPayTime'", LinearLayout.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_payType, "field 'tvPayType'", TextView.class);
    target.llPayType = Utils.findRequiredViewAsType(source, R.id.ll_payType, "field 'llPayType'", LinearLayout.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_sendTime, "field 'tvSendTime'", TextView.class);
    target.tvSendWay = Utils.findRequiredViewAsType(source, R.id.tv_sendWay, "field 'tvSendWay'", TextView.class);
    // Looked up as the custom OrderHandleView, so the layout must declare that class at
    // order_button or the cast check throws.
    target.orderButton = Utils.findRequiredViewAsType(source, R.id.order_button, "field 'orderButton'", OrderHandleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    target.tvOrderStatus = null;
    target.tvOrderStatusDesc = null;
    target.tvReceiver = null;
    target.tvAddress = null;
    target.tvWords = null;
    target.llWords = null;
    target.llInvoice = null;
    target.tvInvoice = null;
    target.llInvoiceNum = null;
    target.tvInvoiceNum = null;
    target.llDiscount = null;
    target.tvDiscount = null;
    target.llAddress = null;
    target.rvGoods = null;
    target.tvSeedFee = null;
    target.tvOrderPrice = null;
    target.tvTotalPrice = null;
    target.tvOrderNum = null;
    target.tvCopy = null;
    target.tvOrderTime = null;
    target.tvPayTime = null;
    target.llPayTime = null;
    target.tvPayType = null;
    target.llPayType = null;
    target.tvSendTime = null;
    target.tvSendWay = null;
    target.orderButton = null;

    // Removes the anonymous listener, which holds the activity, so the copy view no longer keeps
    // it reachable.
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
  }
}
