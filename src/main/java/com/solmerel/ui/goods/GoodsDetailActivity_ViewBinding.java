/*
 * Wires GoodsDetailActivity's layout to its fields and click handling. The constructor looks up
 * each view by id, casts it to the field's type and stores it on the activity. For clickable views
 * it also attaches a debounced listener that forwards to target.onViewClicked, and keeps the view
 * in a field here so unbind can detach it. The constructor must run after the activity's content
 * is set, because every lookup is required. unbind clears the activity's fields and listeners and
 * may run only once.
 */
package com.solmerel.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.solmerel.R;
import com.solmerel.views.SmartScrollView;

/**
 * Holds the activity between construction and unbind; null afterwards marks the bindings as
 * cleared.
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
  private GoodsDetailActivity target;

  /**
   * Views that received a click listener, kept only so unbind can remove it; tvHandleView and
   * llShopinfoView have no matching activity field.
   */
  private View tvSghomeView;
  private View tvServiceView;
  private View tvSellOverView;
  private View tvAddCartView;
  private View tvBuyView;
  private View tvSelectStyleView;
  private View llSelectAddressView;
  private View rlShareBtnView;
  private View llPlaformHintView;
  private View tvHandleView;
  private View llShopinfoView;

  /**
   * Uses the window's decor view as the search root, so every bound view must be inside the
   * activity's window.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException with the quoted description when the id is absent or
   * the view has another type. A layout change that drops or retypes a view therefore fails here,
   * not later on a null field.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.llLimit = Utils.findRequiredViewAsType(source, R.id.ll_limit, "field 'llLimit'", LinearLayout.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.pagerGoodsDetail = Utils.findRequiredViewAsType(source, R.id.pager_goods_detail, "field 'pagerGoodsDetail'", ViewPager.class);
    target.rbDescribe = Utils.findRequiredViewAsType(source, R.id.rb_describe, "field 'rbDescribe'", RadioButton.class);
    target.rbStyle = Utils.findRequiredViewAsType(source, R.id.rb_style, "field 'rbStyle'", RadioButton.class);
    target.rbComment = Utils.findRequiredViewAsType(source, R.id.rb_comment, "field 'rbComment'", RadioButton.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    // Reused for each clickable view. It keeps the untyped view for the listener, while castView
    // gives the typed one for the field.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_sghome, "field 'tvSghome' and method 'onViewClicked'");
    target.tvSghome = Utils.castView(view, R.id.tv_sghome, "field 'tvSghome'", TextView.class);
    tvSghomeView = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it after
    // the previous click, so a quick double tap calls onViewClicked once. Every listener calls the
    // same onViewClicked and passes the clicked view so it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onViewClicked'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Plain field binding with no listener.
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sellOver, "field 'tvSellOver' and method 'onViewClicked'");
    target.tvSellOver = Utils.castView(view, R.id.tv_sellOver, "field 'tvSellOver'", TextView.class);
    tvSellOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addCart, "field 'tvAddCart' and method 'onViewClicked'");
    target.tvAddCart = Utils.castView(view, R.id.tv_addCart, "field 'tvAddCart'", TextView.class);
    tvAddCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_style, "field 'tvSelectStyle' and method 'onViewClicked'");
    target.tvSelectStyle = Utils.castView(view, R.id.tv_select_style, "field 'tvSelectStyle'", TextView.class);
    tvSelectStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_address, "field 'llSelectAddress' and method 'onViewClicked'");
    target.llSelectAddress = Utils.castView(view, R.id.ll_select_address, "field 'llSelectAddress'", LinearLayout.class);
    llSelectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvSelectAddress = Utils.findRequiredViewAsType(source, R.id.tv_select_address, "field 'tvSelectAddress'", TextView.class);
    // The field name rgbottom is bound to id rg_tab_bottom; the description string uses the field
    // name.
    target.rgbottom = Utils.findRequiredViewAsType(source, R.id.rg_tab_bottom, "field 'rgbottom'", RadioGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", SmartScrollView.class);
    // The id name ends in btn, but the view is cast to LinearLayout, so the layout must declare it
    // as one.
    view = Utils.findRequiredView(source, R.id.rl_share_btn, "field 'rl_share_btn' and method 'onViewClicked'");
    target.rl_share_btn = Utils.castView(view, R.id.rl_share_btn, "field 'rl_share_btn'", LinearLayout.class);
    rlShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvFenxiangzhuanView = Utils.findRequiredViewAsType(source, R.id.tv_fenxiangzhuan, "field 'tvFenxiangzhuanView'", TextView.class);
    target.tvSellPrice = Utils.findRequiredViewAsType(source, R.id.tvSellPrice, "field 'tvSellPrice'", TextView.class);
    target.tvSellPriceUnit = Utils.findRequiredViewAsType(source, R.id.tvSellPriceUnit, "field 'tvSellPriceUnit'", TextView.class);
    target.tvMarkPrice = Utils.findRequiredViewAsType(source, R.id.tvMarkPrice, "field 'tvMarkPrice'", TextView.class);
    target.tv_sale_num = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'tv_sale_num'", TextView.class);
    target.llPageIndicator = Utils.findRequiredViewAsType(source, R.id.ll_page_indicator, "field 'llPageIndicator'", LinearLayout.class);
    target.tvAddressSendTo = Utils.findRequiredViewAsType(source, R.id.tv_address_sendto, "field 'tvAddressSendTo'", TextView.class);
    target.tvGoodsdetailHint = Utils.findRequiredViewAsType(source, R.id.tv_goodsdetail_hint, "field 'tvGoodsdetailHint'", TextView.class);
    target.tvGoodsdetailHint2 = Utils.findRequiredViewAsType(source, R.id.tv_goodsdetail_hint2, "field 'tvGoodsdetailHint2'", TextView.class);
    // Clickable hint row; the view is also kept in llPlaformHintView so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_plaform_hint, "field 'llPlaformHint' and method 'onViewClicked'");
    target.llPlaformHint = Utils.castView(view, R.id.ll_plaform_hint, "field 'llPlaformHint'", LinearLayout.class);
    llPlaformHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llActivityLay = Utils.findRequiredViewAsType(source, R.id.ll_activity_lay, "field 'llActivityLay'", LinearLayout.class);
    target.tvActivityHint = Utils.findRequiredViewAsType(source, R.id.tv_activity_hint, "field 'tvActivityHint'", TextView.class);
    target.tvCouponDesc = Utils.findRequiredViewAsType(source, R.id.tv_couponDesc, "field 'tvCouponDesc'", TextView.class);
    target.ivHmbtLogoView = Utils.findRequiredViewAsType(source, R.id.iv_hmbtlogo, "field 'ivHmbtLogoView'", ImageView.class);
    // Bound only for its click; the description names just the method because the activity has no
    // field for this view.
    view = Utils.findRequiredView(source, R.id.tv_handle, "method 'onViewClicked'");
    tvHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same click-only binding as tv_handle, with the view kept in llShopinfoView for unbind.
    view = Utils.findRequiredView(source, R.id.ll_shopinfo, "method 'onViewClicked'");
    llShopinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail fast instead of working on an activity whose
    // fields are already cleared.
    this.target = null;

    // Drops the activity's references to its views, so the views are no longer reachable through
    // the activity after unbind.
    target.rlParent = null;
    target.llParent = null;
    target.llLimit = null;
    target.tvLimit = null;
    target.banner = null;
    target.pagerGoodsDetail = null;
    target.rbDescribe = null;
    target.rbStyle = null;
    target.rbComment = null;
    target.rgTab = null;
    target.flContent = null;
    target.tvSghome = null;
    target.tvService = null;
    target.tvCarNum = null;
    target.tvSellOver = null;
    target.tvAddCart = null;
    target.tvBuy = null;
    target.tvGoodsName = null;
    target.tvSelectStyle = null;
    target.llSelectAddress = null;
    target.tvSelectAddress = null;
    target.rgbottom = null;
    target.scrollView = null;
    target.rl_share_btn = null;
    target.tvFenxiangzhuanView = null;
    target.tvSellPrice = null;
    target.tvSellPriceUnit = null;
    target.tvMarkPrice = null;
    target.tv_sale_num = null;
    target.llPageIndicator = null;
    target.tvAddressSendTo = null;
    target.tvGoodsdetailHint = null;
    target.tvGoodsdetailHint2 = null;
    target.llPlaformHint = null;
    target.llActivityLay = null;
    target.tvActivityHint = null;
    target.tvCouponDesc = null;
    target.ivHmbtLogoView = null;

    // Removing each listener matters because each listener holds the activity through the captured
    // target. Without this, a view that outlives the binding keeps the activity reachable.
    tvSghomeView.setOnClickListener(null);
    tvSghomeView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    tvSellOverView.setOnClickListener(null);
    tvSellOverView = null;
    tvAddCartView.setOnClickListener(null);
    tvAddCartView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    tvSelectStyleView.setOnClickListener(null);
    tvSelectStyleView = null;
    llSelectAddressView.setOnClickListener(null);
    llSelectAddressView = null;
    rlShareBtnView.setOnClickListener(null);
    rlShareBtnView = null;
    llPlaformHintView.setOnClickListener(null);
    llPlaformHintView = null;
    tvHandleView.setOnClickListener(null);
    tvHandleView = null;
    llShopinfoView.setOnClickListener(null);
    llShopinfoView = null;
  }
}
