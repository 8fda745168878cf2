/*
 * Binds six view fields of TmallShareActivity by id and clears them in unbind; no click listeners
 * are set here.
 */
package com.solmerel.ui.main.tmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class TmallShareActivity_ViewBinding implements Unbinder {
  private TmallShareActivity target;

  /**
   * Uses the window's decor view as the root, so the lookups cover the whole content set by
   * setContentView.
   */
  @UiThread
  public TmallShareActivity_ViewBinding(TmallShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TmallShareActivity_ViewBinding(TmallShareActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong type throws with the quoted field name in
    // the message.
    target.tvShareMoney = Utils.findRequiredViewAsType(source, R.id.tv_share_money, "field 'tvShareMoney'", TextView.class);
    target.tvShareExplain = Utils.findRequiredViewAsType(source, R.id.tv_share_explain, "field 'tvShareExplain'", TextView.class);
    target.tvCopyWords = Utils.findRequiredViewAsType(source, R.id.tv_copy_words, "field 'tvCopyWords'", TextView.class);
    target.rcvTmallShare = Utils.findRequiredViewAsType(source, R.id.rcv_tmall_share, "field 'rcvTmallShare'", RecyclerView.class);
    target.ll_share_earn = Utils.findRequiredViewAsType(source, R.id.ll_share_earn, "field 'll_share_earn'", LinearLayout.class);
    target.sv_tmall = Utils.findRequiredViewAsType(source, R.id.sv_tmall, "field 'sv_tmall'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TmallShareActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareMoney = null;
    target.tvShareExplain = null;
    target.tvCopyWords = null;
    target.rcvTmallShare = null;
    target.ll_share_earn = null;
    target.sv_tmall = null;
  }
}
