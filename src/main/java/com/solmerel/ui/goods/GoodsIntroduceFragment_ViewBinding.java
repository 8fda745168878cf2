/*
 * Binds GoodsIntroduceFragment's four view fields from its root view and wires the close icon's
 * click to onViewClicked. unbind clears those fields and the listener. It throws if it is called a
 * second time.
 */
package com.solmerel.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.R;

public class GoodsIntroduceFragment_ViewBinding implements Unbinder {
  private GoodsIntroduceFragment target;

  /**
   * Holds the close icon so unbind can remove its click listener.
   */
  private View view7f09041a;

  @UiThread
  public GoodsIntroduceFragment_ViewBinding(final GoodsIntroduceFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'webView'", WebView.class);
    target.tvPriceTips = Utils.findRequiredViewAsType(source, R.id.tv_priceTips, "field 'tvPriceTips'", TextView.class);
    // This one view fills the tvDelVisible field and also receives the click listener, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_delVisible, "field 'tvDelVisible' and method 'onViewClicked'");
    target.tvDelVisible = Utils.castView(view, R.id.tv_delVisible, "field 'tvDelVisible'", ImageView.class);
    view7f09041a = view;
    // The debouncing listener drops repeated taps that arrive too quickly, so onViewClicked does
    // not run several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llPriceTips = Utils.findRequiredViewAsType(source, R.id.ll_priceTips, "field 'llPriceTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsIntroduceFragment target = this.target;
    // target is set to null on the first unbind, which is how a second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvPriceTips = null;
    target.tvDelVisible = null;
    target.llPriceTips = null;

    view7f09041a.setOnClickListener(null);
    view7f09041a = null;
  }
}
