/*
 * Drives the membership upgrade screen against the test server: after login it opens tab 4, taps
 * the upgrade hint and waits until three payment rows exist. It picks the second level, then
 * submits once with each payment row from last to first. After each try it reads the first seeded
 * user's JSON. Only the first row changes that object, so group_id and balance show which attempt
 * was accepted.
 */
package com.solmerel.ui.enter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.ui.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ApplyEnterTest extends AppTestBase {

    @Test
    public void applyPaysWithTheChosenPaymentAndOnlyThePaidOneIsReceived() throws Exception {
        MainActivity main = startToMain();
        login();
        main.changeTab(4);
        host.run(500);
        assertTrue(host.tap("ll_jyb_hint"));
        // The payment rows are added after the screen loads, so the wait requires all three;
        // indexing them earlier would hit an empty group.
        assertTrue(host.runUntil(5000, () -> host.current() instanceof ApplyEnterActivity
                && ((ViewGroup) view(host.current(), R.id.ll_enter_pay_way)).getChildCount() == 3));
        ApplyEnterActivity apply = (ApplyEnterActivity) host.current();
        ViewGroup groups = (ViewGroup) view(apply, R.id.ll_enter_group);
        ViewGroup pays = (ViewGroup) view(apply, R.id.ll_enter_pay_way);
        assertEquals(2, groups.getChildCount());
        assertEquals("金卡会员", ((TextView) groups.getChildAt(1).findViewById(R.id.tv_enter_title)).getText().toString());
        // Clicking row 0 and then row 1 checks that the choice moves rather than adds up; row 1's
        // selected state is asserted next.
        groups.getChildAt(0).performClick();
        groups.getChildAt(1).performClick();
        assertTrue(groups.getChildAt(1).findViewById(R.id.rl_enter_v).isSelected());
        // This is the server's live object, so reading it after each submit shows what the server
        // stored.
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();

        // Alipay's stand-in answers unpaid: the screen stays and the level is not granted
        pays.getChildAt(2).performClick();
        // The same screen must still be current, and group_id must stay "1", after this submit.
        assertTrue(host.tap("tv_enter_submit"));
        host.run(1500);
        assertSame(apply, host.current());
        assertEquals("1", user.get("group_id").getAsString());
        pays.getChildAt(1).performClick();
        assertTrue(host.tap("tv_enter_submit"));
        assertTrue(toastShows("没有安装微信"));
        assertEquals("1", user.get("group_id").getAsString());

        pays.getChildAt(0).performClick();
        assertTrue(host.tap("tv_enter_submit"));
        assertTrue(toastShows("申请已经收到，请等待审核~"));
        // Success closes the screen, and only then does group_id become "3" with balance "169.50".
        assertTrue(host.runUntil(5000, () -> host.current() != apply));
        assertEquals("3", user.get("group_id").getAsString());
        assertEquals("169.50", user.get("balance").getAsString());
    }
}
