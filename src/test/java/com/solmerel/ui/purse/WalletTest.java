/*
 * Covers the wallet: the balance and paged bills, filtering bills by period and by date range,
 * then opening one bill. It also covers rebinding the Alipay account, with field checks and an SMS
 * code, and withdrawing within the minimum and the balance. Each test edits the first user in the
 * server data through user() before acting, then asserts on both the screen text and that same
 * data. openWallet is the shared path from app start through login to the wallet screen, and rows
 * turns a list's adapter count into a count of bill rows.
 */
package com.solmerel.ui.purse;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.stub.ShopServer;
import com.solmerel.ui.main.MainActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WalletTest extends AppTestBase {

    /**
     * Returns the first user object from the server data; the tests add properties to it before
     * opening screens and read it back afterwards to check what was saved.
     */
    private JsonObject user() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Start → login → "我的" tab → "立即提现": the wallet screen with its first page of bills. */
    private UserPurseActivity openWallet() throws Exception {
        MainActivity main = startToMain();
        login();
        main.changeTab(4);
        // Lets the tab switch render, so iv_ljtixian exists when it is tapped.
        host.run(500);
        assertTrue(host.tap("iv_ljtixian"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof UserPurseActivity));
        UserPurseActivity purse = (UserPurseActivity) host.current();
        // The result is not asserted: this returns after 5 s even with no bills, and each test
        // checks the counts itself.
        host.runUntil(5000, () -> rows(purse) > 0);
        return purse;
    }

    /** Bill rows shown (the list also holds the refresh header, the top header and the footer). */
    private static int rows(android.app.Activity a) {
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(R.id.rcv_purse_detail)).getAdapter();
        // Subtracts the three non-bill rows; for example, an adapter count of 13 gives 10 bills,
        // and a missing adapter counts as 0.
        return adapter == null ? 0 : adapter.getItemCount() - 3;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Setting both fields before the wallet opens makes tv_purse_extract lead to
     * ExtractCashActivity instead of BindAlipayActivity.
     */
    private void bindAlipay(String account, String name) {
        user().addProperty("alipay_account", account);
        user().addProperty("alipay_relname", name);
    }

    @Test
    public void walletShowsBalanceBillsByPageAndAsksToBindAlipay() throws Exception {
        JsonArray logs = user().getAsJsonArray("wallet_logs");
        // Adds twelve copies of the first log with ids 100 to 111, so the bills fill more than one
        // page: 10 show first, and 16 show once the next page loads.
        for (int i = 0; i < 12; i++) {
            JsonObject log = logs.get(0).getAsJsonObject().deepCopy();
            log.addProperty("id", String.valueOf(100 + i));
            logs.add(log);
        }
        UserPurseActivity purse = openWallet();
        assertEquals("¥268.50", text(purse, R.id.tv_purse_cash));
        assertEquals(10, rows(purse));
        RecyclerView list = (RecyclerView) view(purse, R.id.rcv_purse_detail);
        assertTrue(host.runUntil(5000, () -> {
            // The scroll repeats on each poll until the next page has been appended.
            list.scrollBy(0, 2000);
            return rows(purse) == 16;
        }));
        // No account is bound in this test, so extracting opens the bind screen.
        assertTrue(host.tap("tv_purse_extract"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof BindAlipayActivity));
    }

    @Test
    public void billsByPeriodAndDateRangeOpenTheirDetail() throws Exception {
        openWallet();
        assertTrue(host.tap("ll_purse_time_filter"));
        // Waits both for the filter screen and for its first bills, since rows returns 0 until the
        // adapter is set.
        assertTrue(host.runUntil(5000, () -> host.current() instanceof TimeFilterActivity && rows(host.current()) > 0));
        TimeFilterActivity filter = (TimeFilterActivity) host.current();
        // the screen opens on "近一月": the bills of the last 30 days
        assertEquals(3, rows(filter));
        assertTrue(text(filter, R.id.tv_purse_month_total).startsWith("近一月"));
        ViewGroup tabs = (ViewGroup) view(filter, R.id.tl_time_filter);
        tabs.getChildAt(0).performClick();
        assertTrue(host.runUntil(5000, () -> rows(filter) == 1));
        // pulling the list down refreshes the same period
        RecyclerView list = (RecyclerView) view(filter, R.id.rcv_purse_detail);
        long t = SystemClock.uptimeMillis();
        // A down, move and up at x 100, from y 10 to y 600, make a pull-down gesture on the list;
        // the 2500 ms run lets the refresh finish.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}})
            list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        host.run(2500);
        assertEquals(1, rows(filter));
        // a date range from 70 days ago to today, picked in three steps
        assertTrue(host.tap("rl_purse_calendar"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One DatePicker serves both dates: the first tv_submit takes the start date, the second
        // the end date, and the third applies the range and closes the dialog.
        DatePicker picker = dialog.findViewById(R.id.dp_date_choice);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -70);
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        assertTrue(host.tap("tv_submit"));
        Calendar to = Calendar.getInstance();
        picker.updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        assertTrue(host.tap("tv_submit"));
        assertTrue(host.tap("tv_submit"));
        // The range from 70 days ago to today holds four bills.
        assertTrue(host.runUntil(5000, () -> rows(filter) == 4));
        assertFalse(dialog.isShowing());
        // the tab still shown as selected goes back to its period
        tabs.getChildAt(0).performClick();
        assertTrue(host.runUntil(5000, () -> rows(filter) == 1));
        // Clicks every row that has the container; header and footer rows lack it and are skipped,
        // and only one bill row remains.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.rl_purse_detail_container);
            if (row != null) row.performClick();
        }
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AccountDetailActivity
                && ((ViewGroup) view(host.current(), R.id.ll_account_label_container)).getChildCount() == 4));
        AccountDetailActivity detail = (AccountDetailActivity) host.current();
        assertEquals("佣金结算", text(detail, R.id.tv_account_title));
        assertEquals("35.60", text(detail, R.id.tv_account_cash));
        assertEquals("交易成功", text(detail, R.id.tv_account_status));
    }

    @Test
    public void rebindingAlipayNeedsAccountNameAndSmsCode() throws Exception {
        // A bound account makes extract open ExtractCashActivity, from which tv_update_bind
        // reaches the bind screen.
        bindAlipay("old@example.com", "张三");
        openWallet();
        assertTrue(host.tap("tv_purse_extract"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof ExtractCashActivity));
        ExtractCashActivity cash = (ExtractCashActivity) host.current();
        assertTrue(host.tap("tv_update_bind"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof BindAlipayActivity));
        BindAlipayActivity bind = (BindAlipayActivity) host.current();
        assertTrue(host.tap("tv_bind_alipay_confirm"));
        // Confirm checks the fields in order (account, then real name, then SMS code) and stops at
        // the first empty one.
        assertTrue(toastShows("请输入要绑定的支付宝账号"));
        type(bind, R.id.et_alipay_account, "13900000000");
        assertTrue(host.tap("tv_bind_alipay_confirm"));
        assertTrue(toastShows("请输入真实姓名"));
        type(bind, R.id.et_alipay_name, "小明");
        assertTrue(host.tap("tv_bind_alipay_confirm"));
        assertTrue(toastShows("请输入短信验证码"));
        assertTrue(host.tap("tv_sms_code"));
        assertTrue(toastShows("短信验证码已发送"));
        type(bind, R.id.et_sms_code, "000000");
        assertTrue(host.tap("tv_bind_alipay_confirm"));
        // "000000" is refused, and the failed attempt leaves the button enabled for a retry.
        assertTrue(toastShows("短信验证码错误"));
        // refused input leaves the old binding in place
        assertEquals("old@example.com", user().get("alipay_account").getAsString());
        assertTrue(view(bind, R.id.tv_bind_alipay_confirm).isEnabled());
        // The accepted code is the one ShopServer gives for 13800000000, not for the Alipay
        // account typed above.
        type(bind, R.id.et_sms_code, ShopServer.smsCode("13800000000"));
        assertTrue(host.tap("tv_bind_alipay_confirm"));
        // Success returns to the same ExtractCashActivity, which shows the new name and account.
        assertTrue(host.runUntil(5000, () -> host.current() == cash));
        assertEquals("13900000000", user().get("alipay_account").getAsString());
        assertEquals("支付宝(小明 13900000000)", text(cash, R.id.tv_alipay_name));
    }

    @Test
    public void withdrawKeepsWithinLimitsAndBalance() throws Exception {
        bindAlipay("old@example.com", "张三");
        UserPurseActivity purse = openWallet();
        assertTrue(host.tap("tv_purse_extract"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof ExtractCashActivity
                && text(host.current(), R.id.tv_extract_explain).equals("单笔最低10.00元")));
        ExtractCashActivity cash = (ExtractCashActivity) host.current();
        View confirm = view(cash, R.id.tv_extract_cash_confirm);
        assertTrue(host.tap("tv_extract_cash_confirm"));
        assertTrue(toastShows("请输入提现数量"));
        // Each pair is an amount and the toast it gets: 5 is below the 10.00 minimum, and 300 is
        // above the 268.50 balance.
        String[][] refused = {{"5", "单笔最低10.00元"}, {"300", "提现数量不正确"}};
        for (String[] c : refused) {
            type(cash, R.id.et_extract_cash, c[0]);
            assertFalse(confirm.isEnabled());
            host.run(100);
            // View.performClick runs the click listener even when the view is disabled, so the
            // refusal toast can still be reached.
            confirm.performClick();
            assertTrue(toastShows(c[1]));
        }
        type(cash, R.id.et_extract_cash, "6000");
        assertFalse(confirm.isEnabled());
        // Withdraw-all fills in the whole balance, 268.50, which enables confirm where 6000 did
        // not.
        assertTrue(host.tap("tv_extract_cash_all"));
        assertEquals("268.50", text(cash, R.id.et_extract_cash));
        assertTrue(confirm.isEnabled());
        host.run(100);
        assertTrue(host.tap("tv_extract_cash_confirm"));
        assertEquals("268.50", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alipay_money)));
        assertTrue(host.tap("tv_extract_submit"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof ExtractExamineActivity));
        assertEquals("提现申请已提交", text(host.current(), R.id.tv_extract_show_txt1));
        // Submitting sets the user's balance to 0.00 in the server data.
        assertEquals("0.00", user().get("balance").getAsString());
        host.current().finish();
        // Back on the same wallet screen, the balance shows the new value.
        assertTrue(host.runUntil(5000, () -> host.current() == purse && text(purse, R.id.tv_purse_cash).equals("¥0.00")));
    }

    /**
     * Overload for a view inside a dialog, where no activity lookup applies.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
