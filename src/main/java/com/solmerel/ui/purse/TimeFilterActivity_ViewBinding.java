/*
 * Butter Knife binding for TimeFilterActivity: the constructor finds four views by ID under a root
 * view (by default the window's decor view) and assigns them to the activity's fields, failing if
 * a view is missing or of the wrong type; unbind nulls those fields again.
 */
package com.solmerel.ui.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.solmerel.R;
import com.solmerel.views.EmptyView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TimeFilterActivity_ViewBinding implements Unbinder {
  private TimeFilterActivity target;

  @UiThread
  public TimeFilterActivity_ViewBinding(TimeFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeFilterActivity_ViewBinding(TimeFilterActivity target, View source) {
    this.target = target;

    target.icBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'icBack'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_time_filter, "field 'tabLayout'", SegmentTabLayout.class);
    target.rcvPurseDetail = Utils.findRequiredViewAsType(source, R.id.rcv_purse_detail, "field 'rcvPurseDetail'", XRecyclerView.class);
    target.evEmpty = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'evEmpty'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeFilterActivity target = this.target;
    // Because target is cleared just below, a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.tabLayout = null;
    target.rcvPurseDetail = null;
    target.evEmpty = null;
  }
}
