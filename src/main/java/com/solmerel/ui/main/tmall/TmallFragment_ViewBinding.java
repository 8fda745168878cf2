/*
 * Binds TmallFragment's view fields to the views under source by id and wires the search row to
 * onViewClicked, then undoes all of it in unbind. Each lookup is required, so a missing id or a
 * wrong view type fails in the constructor with a message naming the field or method given in the
 * string argument.
 */
package com.solmerel.ui.main.tmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.solmerel.R;

public class TmallFragment_ViewBinding implements Unbinder {
  private TmallFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View viewLlTmallSearch;

  @UiThread
  public TmallFragment_ViewBinding(final TmallFragment target, View source) {
    this.target = target;

    View view;
    target.tlTmallNavigater = Utils.findRequiredViewAsType(source, R.id.tl_tmall_navigater, "field 'tlTmallNavigater'", SegmentTabLayout.class);
    target.flItemLaodMore = Utils.findRequiredViewAsType(source, R.id.fl_item_laod_more, "field 'flItemLaodMore'", FrameLayout.class);
    target.tvL01 = Utils.findRequiredViewAsType(source, R.id.tv_l01, "field 'tvL01'", TextView.class);
    target.tvL02 = Utils.findRequiredViewAsType(source, R.id.tv_l02, "field 'tvL02'", TextView.class);
    target.tvL03 = Utils.findRequiredViewAsType(source, R.id.tv_l03, "field 'tvL03'", TextView.class);
    target.tvLineL01 = Utils.findRequiredViewAsType(source, R.id.tv_line_l01, "field 'tvLineL01'", TextView.class);
    target.tvLineL02 = Utils.findRequiredViewAsType(source, R.id.tv_line_l02, "field 'tvLineL02'", TextView.class);
    target.flTmall = Utils.findRequiredViewAsType(source, R.id.fl_tmall, "field 'flTmall'", FrameLayout.class);
    target.nsvTmall = Utils.findRequiredViewAsType(source, R.id.nsv_tmall, "field 'nsvTmall'", NestedScrollView.class);
    target.vShow = Utils.findRequiredView(source, R.id.v_show, "field 'vShow'");
    // The search row has no field of its own, and its description names the method it drives.
    view = Utils.findRequiredView(source, R.id.ll_tmall_search, "method 'onViewClicked'");
    viewLlTmallSearch = view;
    // ButterKnife's debouncing listener passes on the clicked view, so the switch in onViewClicked
    // sees R.id.ll_tmall_search.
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
    TmallFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTmallNavigater = null;
    target.flItemLaodMore = null;
    target.tvL01 = null;
    target.tvL02 = null;
    target.tvL03 = null;
    target.tvLineL01 = null;
    target.tvLineL02 = null;
    target.flTmall = null;
    target.nsvTmall = null;
    target.vShow = null;

    // Removing the listener drops the fragment reference held by the anonymous click class.
    viewLlTmallSearch.setOnClickListener(null);
    viewLlTmallSearch = null;
  }
}
