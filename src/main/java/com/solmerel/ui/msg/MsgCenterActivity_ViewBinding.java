/*
 * Binds the message list view of MsgCenterActivity and clears it again on unbind. The one-argument
 * constructor searches the window's decor view, so the activity's content must already be set.
 * unbind throws if called a second time, since target is nulled on the first call.
 */
package com.solmerel.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.R;

public class MsgCenterActivity_ViewBinding implements Unbinder {
    private MsgCenterActivity target;

    @UiThread
    public MsgCenterActivity_ViewBinding(MsgCenterActivity target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public MsgCenterActivity_ViewBinding(MsgCenterActivity target, View source) {
        this.target = target;

        target.rcvMsgCenter = Utils.findRequiredViewAsType(source, R.id.rcv_msg_center, "field 'rcvMsgCenter'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgCenterActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvMsgCenter = null;
    }
}
