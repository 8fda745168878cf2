/*
 * Attaches the views of a MemberStatisticsActivity to its fields and sends clicks on four of them
 * to the activity's doOnClick, then undoes both in unbind. The constructor looks up each required
 * view by id under a root view, casts it, and stores it on the target. For each clickable view it
 * also keeps its own reference, so unbind can detach the listener after the target's fields are
 * gone. unbind may run once; a second call throws.
 */
package com.solmerel.ui.statistisc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.R;
import com.solmerel.views.EmptyView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MemberStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null is what marks the bindings as cleared.
   */
  private MemberStatisticsActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same view is also the
   * activity's tvStatisticsStartTime field.
   */
  private View view7f090502;

  private View view7f0904ff;

  private View view7f090501;

  private View view7f090500;

  @UiThread
  public MemberStatisticsActivity_ViewBinding(MemberStatisticsActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberStatisticsActivity_ViewBinding(final MemberStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and is used only in the error raised when
    // the id is not found.
    view = Utils.findRequiredView(source, R.id.tv_statistics_start_time, "field 'tvStatisticsStartTime' and method 'doOnClick'");
    target.tvStatisticsStartTime = Utils.castView(view, R.id.tv_statistics_start_time, "field 'tvStatisticsStartTime'", TextView.class);
    view7f090502 = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a double tap reaches doOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share doOnClick, which gets the clicked view and has to tell
        // them apart by its id.
        target.doOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_statistics_end_time, "field 'tvStatisticsEndTime' and method 'doOnClick'");
    target.tvStatisticsEndTime = Utils.castView(view, R.id.tv_statistics_end_time, "field 'tvStatisticsEndTime'", TextView.class);
    view7f0904ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOnClick(p0);
      }
    });
    // Bound as a field only, with no click listener, so unbind has nothing to detach for it.
    target.etStatisticsUsername = Utils.findRequiredViewAsType(source, R.id.et_statistics_username, "field 'etStatisticsUsername'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_statistics_search, "field 'tvStatisticsSearch' and method 'doOnClick'");
    target.tvStatisticsSearch = Utils.castView(view, R.id.tv_statistics_search, "field 'tvStatisticsSearch'", TextView.class);
    view7f090501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOnClick(p0);
      }
    });
    target.llStatisticsSearch = Utils.findRequiredViewAsType(source, R.id.ll_statistics_search, "field 'llStatisticsSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_statistics_expand_control, "field 'tvStatisticsExpandControl' and method 'doOnClick'");
    target.tvStatisticsExpandControl = Utils.castView(view, R.id.tv_statistics_expand_control, "field 'tvStatisticsExpandControl'", TextView.class);
    view7f090500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOnClick(p0);
      }
    });
    target.rcvStatistics = Utils.findRequiredViewAsType(source, R.id.rcv_statistics, "field 'rcvStatistics'", XRecyclerView.class);
    target.rlSearchAfter = Utils.findRequiredViewAsType(source, R.id.rl_search_after, "field 'rlSearchAfter'", RelativeLayout.class);
    target.tvStatisticsTime = Utils.findRequiredViewAsType(source, R.id.tv_statistics_time, "field 'tvStatisticsTime'", TextView.class);
    target.tvStatisticsUser = Utils.findRequiredViewAsType(source, R.id.tv_statistics_user, "field 'tvStatisticsUser'", TextView.class);
    target.etvEmpty = Utils.findRequiredViewAsType(source, R.id.etv_statistics, "field 'etvEmpty'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberStatisticsActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already nulled view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails at the check above.
    this.target = null;

    target.tvStatisticsStartTime = null;
    target.tvStatisticsEndTime = null;
    target.etStatisticsUsername = null;
    target.tvStatisticsSearch = null;
    target.llStatisticsSearch = null;
    target.tvStatisticsExpandControl = null;
    target.rcvStatistics = null;
    target.rlSearchAfter = null;
    target.tvStatisticsTime = null;
    target.tvStatisticsUser = null;
    target.etvEmpty = null;

    // Removing each listener drops the anonymous listener's hold on the activity it calls back
    // into.
    view7f090502.setOnClickListener(null);
    view7f090502 = null;
    view7f0904ff.setOnClickListener(null);
    view7f0904ff = null;
    view7f090501.setOnClickListener(null);
    view7f090501 = null;
    view7f090500.setOnClickListener(null);
    view7f090500 = null;
  }
}
