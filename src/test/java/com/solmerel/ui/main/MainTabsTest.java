/*
 * Tests the main screen's first run and its bottom tab bar. openMain stops at the privacy dialog,
 * before any tab exists, so the first two tests can follow the policy link, agree or decline. The
 * third test starts past the dialog through startToMain. It covers the guest cart prompt, the cart
 * badge, the home unread dot, tab switching and the double back press that exits. Server data is
 * edited before login so the badge has an entry to count.
 */
package com.solmerel.ui.main;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.ui.web.DocActivity;
import com.solmerel.views.AppProtocolDialog;
import com.solmerel.views.AskDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainTabsTest extends AppTestBase {

    /**
     * The result of each wait is ignored here; a timeout shows up later as a failing assertion or
     * as a cast error on host.current().
     */
    private MainActivity openMain() throws Exception {
        host.launch();
        // The tap is retried until it succeeds, because btn_jump may not exist yet when the first
        // screen appears.
        host.runUntil(5000, () -> host.tap("btn_jump"));
        host.runUntil(5000, () -> host.current() instanceof MainActivity);
        host.runUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof AppProtocolDialog);
        return (MainActivity) host.current();
    }

    @Test
    public void privacyDialogLinksThenAgreeBuildsTabs() throws Exception {
        MainActivity main = openMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(MainTabs.text(dialog.getWindow().getDecorView(), R.id.tv_xy).startsWith("欢迎使用本应用"));
        // The pager has no adapter yet, because tabs are only built once the policy is agreed.
        assertNull(((ViewPager) view(main, R.id.viewPager)).getAdapter());
        assertTrue(host.tap("tv_yinszce"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof DocActivity
                && "隐私政策".equals(MainTabs.text(host.current().getWindow().getDecorView(), R.id.tv_title))));
        // Closing the document screen must leave the dialog still showing over the main screen.
        host.current().finish();
        host.runUntil(2000, () -> host.current() == main);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        host.run(1000);
        assertFalse(dialog.isShowing());
        // After agreeing, the pager holds five pages, one for each bottom tab.
        assertEquals(5, ((ViewPager) view(main, R.id.viewPager)).getAdapter().getCount());
        // Push, Baichuan and Mob were started only now.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("register -> device token")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("init (policy granted=true)")));
    }

    @Test
    public void decliningPrivacyClosesTheApp() throws Exception {
        MainActivity main = openMain();
        assertTrue(host.tap("tv_cancel"));
        host.run(500);
        // Declining finishes the main activity instead of building tabs.
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsBadgeUnreadDotAndBackTwice() throws Exception {
        MainActivity main = startToMain();
        ViewPager pager = (ViewPager) view(main, R.id.viewPager);
        // A guest tapping the cart is asked to log in and stays where he was.
        MainTabs.select(main, 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AskDialog);
        assertEquals("是否登录？", MainTabs.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        assertTrue(host.tap("tv_cancel"));
        // Cancelling the login prompt leaves the pager on page 0.
        assertEquals(0, pager.getCurrentItem());
        // One cart entry is stored on the server before login, so the badge shows 1 once the cart
        // is fetched.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().add("cart", new com.google.gson.JsonParser().parse(
                "[{\"id\":\"901\",\"goods_id\":\"102\",\"product_id\":\"0\",\"count\":1,\"status\":\"y\"}]"));
        login();
        // Gives the loads that follow login time to update the badge and the unread dot.
        host.run(1500);
        CommonTabLayout tabs = (CommonTabLayout) view(main, R.id.tablayout);
        assertEquals("1", tabs.getMsgView(3).getText().toString());
        assertEquals(View.VISIBLE, MainTabs.page(main, HomeFragment.class).getView().findViewById(R.id.msg_point).getVisibility());
        // Once logged in, tapping each of tabs 1 to 4 moves the pager to that index, and tab 3 no
        // longer asks the user to log in.
        for (int i = 1; i < 5; i++) {
            MainTabs.select(main, i);
            assertEquals(i, pager.getCurrentItem());
        }
        // The first back press only shows a warning toast; the second one finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
