/*
 * Checks how TurnUtils.appTurnTo routes links by scheme. opens asserts a link is accepted, waits
 * for the expected screen, then finishes it and waits until the previous activity is back, so
 * every link starts from the main activity. Logged out, order and wallet links lead to SMS login;
 * after login they reach their own screens.
 */
package com.solmerel.utils;

import android.app.Activity;

import com.solmerel.AppTestBase;
import com.solmerel.ui.goods.GoodsDetailActivity;
import com.solmerel.ui.login.SMSLoginActivity;
import com.solmerel.ui.msg.MsgDetailActivity;
import com.solmerel.ui.order.MyOrderListActivity;
import com.solmerel.ui.purse.UserPurseActivity;
import com.solmerel.ui.search.TypeListActivity;
import com.solmerel.ui.special.CouponCenterActivity;
import com.solmerel.ui.web.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LinkRoutingTest extends AppTestBase {

    private void opens(String link, Class<? extends Activity> screen) throws Exception {
        Activity from = host.current();
        // appTurnTo returns true when it takes the link; 标题 is passed as the title.
        assertTrue(link, TurnUtils.appTurnTo(from, link, "标题"));
        assertTrue(link, host.runUntil(5000, () -> screen.isInstance(host.current())));
        host.current().finish();
        // The result is ignored; this only gives the finished screen time to leave the stack.
        host.runUntil(3000, () -> host.current() == from);
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        Activity main = startToMain();
        opens("goods://101", GoodsDetailActivity.class);
        opens("category://2", TypeListActivity.class);
        opens("article://1", MsgDetailActivity.class);
        opens("coupon://1", CouponCenterActivity.class);
        opens("order://1", SMSLoginActivity.class);
        opens("function://wallet", SMSLoginActivity.class);
        opens("https://m.example.com/activity", WebActivity.class);
        // An unknown scheme returns false and opens nothing.
        assertFalse(TurnUtils.appTurnTo(main, "unknown://1", null));

        // The minipro link is accepted, but the app only shows a toast because the needed client
        // is not installed.
        assertTrue(TurnUtils.appTurnTo(main, "minipro://pages/goods/index?id=101", null));
        assertTrue(toastShows("没有安装微信"));

        login();
        opens("function://wallet", UserPurseActivity.class);
        opens("function://selforder", MyOrderListActivity.class);
        // Every opens call returns to the main activity, so it is still in front at the end.
        assertTrue(host.current() instanceof com.solmerel.ui.main.MainActivity);
    }
}
