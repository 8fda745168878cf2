/*
 * Exercises the pay screen reached from the order form for one unit of goods 102. The first test
 * pays from the balance with a pay password and checks the result page and the server. The second
 * tries the other ways, which leave the order unpaid, then opens the failure page and retries.
 * payPage writes the balance into the server user before writeOrder creates the order, so each
 * test sets the server data it needs before calling it.
 */
package com.solmerel.ui.order;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.solmerel.R;
import com.solmerel.router.MyRouter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class PayOrderTest extends OrderTestBase {

    private PayOrderActivity payPage(String balance) throws Exception {
        // The balance must be in the server data before the order form and pay screen load it.
        user().addProperty("balance", balance);
        writeOrder("102", "1");
        host.tap("tv_goPay");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof PayOrderActivity));
        host.run(1000);
        return (PayOrderActivity) host.current();
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    @Test
    public void balancePaysWithThePasswordAndShowsTheResult() throws Exception {
        // The password has to be stored before payment so the dialog's entry matches it.
        user().addProperty("pay_password", "666666");
        PayOrderActivity pay = payPage("100.00");
        assertEquals(lastOrder().get("order_sn").getAsString(), text(R.id.tv_orderNum));
        // This total is what the balance pays: 100.00 − 57.90 leaves the 42.10 checked after
        // payment.
        assertEquals("¥57.90", text(R.id.tv_payMoney));
        assertEquals("张小明", text(R.id.tv_receiverName));
        host.tap("tv_pay");
        // The password is typed into the latest dialog, the one opened by the pay button.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_pwd)).setText("666666");
        host.tap("tv_confirm");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof PaySuccessActivity));
        // After success the pay screen finishes, so going back cannot land on it.
        assertTrue(pay.isFinishing());
        assertEquals("支付成功", text(R.id.tv_title));
        assertTrue(host.runUntil(5000, () -> ((RecyclerView) host.current().findViewById(R.id.recycler)).getAdapter().getItemCount() > 0));
        // Status 2 is what the server holds once the payment goes through.
        assertEquals(2, lastOrder().get("status").getAsInt());
        assertEquals("42.10", user().get("balance").getAsString());
        host.tap("tv_button1");
        backFromMainLeavesTheApp();
    }

    @Test
    public void otherWaysLeaveTheOrderUnpaid() throws Exception {
        // A balance of 1.00 is below the ¥57.90 total, so the balance way is refused.
        PayOrderActivity pay = payPage("1.00");
        RecyclerView ways = (RecyclerView) pay.findViewById(R.id.rv_pay_way);
        host.tap("tv_pay");
        // Paying with no way chosen only shows a toast.
        assertTrue(toastShows("请选择支付方式"));
        tapRow(ways, 0);
        // Choosing the balance row is refused at once, and the toast shows the current balance.
        assertTrue(toastShows("余额不足，当前余额¥1.00"));
        tapRow(ways, 1);
        host.tap("tv_pay");
        // The second way fails in the test because no WeChat app is installed.
        assertTrue(toastShows("没有安装微信"));
        tapRow(ways, 2);
        host.tap("tv_pay");
        host.run(2000);
        assertSame(pay, host.current());
        // The third way leaves the pay screen on top, and the server keeps the order at status 1.
        assertEquals(1, lastOrder().get("status").getAsInt());
        // a payment reported failed (WXPayEntryActivity) shows the failure page; retry pays again
        MyRouter.ORDER_PAY_SUCCESS(false, lastOrder().get("id").getAsString());
        assertTrue(host.runUntil(5000, () -> host.current() instanceof PaySuccessActivity));
        assertEquals("支付失败", text(R.id.tv_title));
        host.tap("tv_button1");
        // Retrying opens a fresh pay screen rather than returning to the old one.
        assertTrue(host.runUntil(5000, () -> host.current() instanceof PayOrderActivity && host.current() != pay));
    }
}
