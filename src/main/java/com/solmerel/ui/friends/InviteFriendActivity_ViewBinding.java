/*
 * Finds eight views of an InviteFriendActivity under a root view by id and assigns them to its
 * bound fields, casting each to its declared type, then nulls them all in unbind(). No listeners
 * are installed here; the activity sets its own handlers in initView.
 */
package com.solmerel.ui.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
  private InviteFriendActivity target;

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target, View source) {
    this.target = target;

    // The description string is used in the error raised when the id is missing or the view has
    // another type.
    target.rcvInvitation = Utils.findRequiredViewAsType(source, R.id.rcv_invitation, "field 'rcvInvitation'", RecyclerView.class);
    target.tvHeadWards = Utils.findRequiredViewAsType(source, R.id.tv_head_wards, "field 'tvHeadWards'", TextView.class);
    target.rlWardsStatistics = Utils.findRequiredViewAsType(source, R.id.rl_wards_statistics, "field 'rlWardsStatistics'", RelativeLayout.class);
    target.rlWardsWallet = Utils.findRequiredViewAsType(source, R.id.rl_wards_wallet, "field 'rlWardsWallet'", RelativeLayout.class);
    target.rlCopyCode = Utils.findRequiredViewAsType(source, R.id.rl_copy_code, "field 'rlCopyCode'", RelativeLayout.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    // vShow is a plain View field, so it is looked up without a type cast.
    target.vShow = Utils.findRequiredView(source, R.id.v_show, "field 'vShow'");
    target.rlInviteFriend = Utils.findRequiredViewAsType(source, R.id.rl_invite_friend, "field 'rlInviteFriend'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendActivity target = this.target;
    // Clearing twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvInvitation = null;
    target.tvHeadWards = null;
    target.rlWardsStatistics = null;
    target.rlWardsWallet = null;
    target.rlCopyCode = null;
    target.tvInviteCode = null;
    target.vShow = null;
    target.rlInviteFriend = null;
  }
}
