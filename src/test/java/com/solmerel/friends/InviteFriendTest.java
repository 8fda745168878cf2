/*
 * Opens the invite-friend screen after startToMain and login, and checks the invite code it shows.
 * It then clicks menu rows 0, 2 and 3 and long-clicks the copy area, checking a toast, the
 * clipboard contents and a dialog in turn. Storage permissions are granted before the row 3 click,
 * which must show a dialog holding the QR image view. Last, the share-QR route must reach
 * ShareQrcodeActivity.
 */
package com.solmerel.friends;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.friends.InviteFriendActivity;
import com.solmerel.ui.friends.ShareQrcodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteFriendTest extends AppTestBase {

    @Test
    public void shareMenuQrDialogAndCopyCode() throws Exception {
        startToMain();
        login();
        MyRouter.INVITE_FRIEND();
        // The result of runUntil is not asserted here, so a slow start shows up as a failed cast
        // or lookup on the next lines instead.
        host.runUntil(5000, () -> host.current() instanceof InviteFriendActivity);
        Activity invite = host.current();
        host.run(300);
        assertEquals("A8K2M6", ((TextView) view(invite, R.id.tv_invite_code)).getText().toString());
        RecyclerView menu = (RecyclerView) view(invite, R.id.rcv_invitation);

        // Rows are found by adapter position, and findViewHolderForAdapterPosition returns null
        // for a row that is not laid out, so rows 0, 2 and 3 must all be on screen.
        menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_share).performClick();
        assertTrue(toastShows("分享成功"));
        menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_share).performClick();
        assertTrue(toastShows("已复制到剪切板"));
        // The same clipboard is read after row 2, which holds a link, and again after the long
        // click, which must replace it with the bare code.
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("http://127.0.0.1:18080/"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_share).performClick();
        // getLatestDialog returns the most recently shown dialog, so the row 3 click must be the
        // last thing to open one.
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_share_qrcode)));
        qr.dismiss();

        view(invite, R.id.rl_copy_code).performLongClick();
        assertEquals("A8K2M6", clip.getPrimaryClip().getItemAt(0).getText().toString());

        MyRouter.SHARE_QRCODE("http://127.0.0.1:18080/img/qr_A8K2M6.png");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof ShareQrcodeActivity));
    }
}
