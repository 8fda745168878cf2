/*
 * Looks up three views under a root view, the window's decor view by default, and assigns them to
 * RebackListActivity's fields; unbind nulls them again and may run once, a second call throwing.
 */
package com.solmerel.ui.statistisc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.solmerel.R;
import com.solmerel.views.EmptyView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RebackListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private RebackListActivity target;

  @UiThread
  public RebackListActivity_ViewBinding(RebackListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebackListActivity_ViewBinding(RebackListActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given type, naming the field in the
    // message.
    target.rcv_reback = Utils.findRequiredViewAsType(source, R.id.rcv_reback, "field 'rcv_reback'", XRecyclerView.class);
    target.etvEmpty = Utils.findRequiredViewAsType(source, R.id.etv_empty, "field 'etvEmpty'", EmptyView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_type_navigater, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RebackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv_reback = null;
    target.etvEmpty = null;
    target.tabLayout = null;
  }
}
