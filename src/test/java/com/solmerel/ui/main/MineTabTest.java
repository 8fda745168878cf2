/*
 * Covers the mine tab as a guest and as a logged-in user. A guest sees the login view and is sent
 * to SMS login on tapping messages. After login, the figures from the server show and the fans row
 * opens member statistics. The commission switch writes its state to the server and flips back
 * when the request fails. The page view is fetched once and reused after login, so the test relies
 * on the fragment keeping that view.
 */
package com.solmerel.ui.main;

import android.view.View;
import android.widget.Switch;

import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.stub.ShopServer;
import com.solmerel.ui.login.SMSLoginActivity;
import com.solmerel.ui.statistisc.MemberStatisticsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MineTabTest extends AppTestBase {

    @Test
    public void guestIsAskedToLoginThenUserSeesFiguresAndCommissionSwitch() throws Exception {
        MainActivity main = startToMain();
        MainTabs.select(main, 4);
        View page = MainTabs.page(main, MineFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_loginView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_mine).getVisibility());
        page.findViewById(R.id.tv_msg).performClick();
        // The guest tap gives a toast first and then moves on to the SMS login screen.
        assertTrue(toastShows("抱歉,请先登录"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof SMSLoginActivity));
        host.current().finish();
        host.run(300);

        // The name is stored before login, so the profile loaded at login already carries it.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("alipay_relname", "张小明");
        login();
        host.run(1500);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_mine).getVisibility());
        assertEquals("13800000000", MainTabs.text(page, R.id.tv_phone));
        assertEquals("普通会员", MainTabs.text(page, R.id.tv_level));
        assertEquals("邀请码：A8K2M6", MainTabs.text(page, R.id.tv_yqm));
        // Balance, earnings and totals all come from the stub server's user record, shown with two
        // decimals.
        assertEquals("117.70", MainTabs.text(page, R.id.tv_balanceNum));
        assertEquals("29.20", MainTabs.text(page, R.id.tv_earnNum));
        assertEquals("88.50", MainTabs.text(page, R.id.tv_totalEranNum));
        assertEquals("余额  ¥268.50", MainTabs.text(page, R.id.tv_hot_money));
        // The fans row opens the member statistics also with an Alipay name bound.
        page.findViewById(R.id.ll_xjhy).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MemberStatisticsActivity));
        host.current().finish();
        host.run(300);
        Switch commission = page.findViewById(R.id.s_switch);
        assertTrue(commission.isChecked());
        commission.performClick();
        // Turning the switch off must store n as show_commission on the server.
        assertTrue(host.runUntil(3000, () -> "n".equals(server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("show_commission").getAsString())));
        assertFalse(commission.isChecked());
        // The server can't be reached: the switch goes back.
        ShopServer.stop();
        commission.performClick();
        assertTrue(toastShows("网络连接失败，请稍后重试"));
        // This is checked after the error toast, so the switch has already been reset by then.
        assertFalse(commission.isChecked());
    }
}
