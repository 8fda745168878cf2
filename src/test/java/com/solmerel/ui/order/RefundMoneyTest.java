/*
 * Walks a refund request for one paid order, starting from the list's refund button. The commit
 * button stays disabled until both a reason is picked and a goods row is selected. Submitting and
 * confirming leads to the after-sale detail screen, which must repeat the reason and the note. The
 * server then marks the goods line with is_refund 1.
 */
package com.solmerel.ui.order;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerel.R;
import com.solmerel.ui.order.aftersale.AfterSaleDetailActivity;
import com.solmerel.ui.order.aftersale.RefundActivity;
import com.solmerel.utils.TurnUtils;

import org.junit.Test;

import static org.junit.Assert.*;

public class RefundMoneyTest extends OrderTestBase {

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    @Test
    public void reasonAndGoodsNeededThenAfterSaleDetail() throws Exception {
        startToMain();
        login();
        placeOrder("107", 1, true);
        TurnUtils.turnSpread("我的订单");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MyOrderListActivity));
        host.run(1000);
        // Only one paid order exists, so the first shown refund button is its button.
        shownText(host.current().getWindow().getDecorView(), "申请退款").performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof RefundActivity));
        RefundActivity refund = (RefundActivity) host.current();
        host.run(1000);
        assertFalse(view(refund, R.id.btn_commit).isEnabled());
        host.tap("ll_reason");
        pick(0);
        assertEquals("不想要了", text(R.id.tv_reason));
        // A reason alone is not enough to enable commit.
        assertFalse(view(refund, R.id.btn_commit).isEnabled());
        tapRow((RecyclerView) view(refund, R.id.recyclerView), 0);
        // Selecting the goods row, together with the reason, enables commit.
        assertTrue(view(refund, R.id.btn_commit).isEnabled());
        type(refund, R.id.et_illustrate, "买多了");
        host.tap("btn_commit");
        // Commit asks for confirmation first; nothing is sent until its confirm button is tapped.
        host.tap("tv_confirm");
        assertTrue(toastShows("提交成功"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AfterSaleDetailActivity));
        host.run(1000);
        assertEquals("不想要了", text(R.id.tv_reason));
        assertEquals("买多了", text(R.id.tv_illustrate));
        JsonObject og = lastOrder().getAsJsonArray("goods").get(0).getAsJsonObject();
        assertEquals(1, og.get("is_refund").getAsInt());
    }
}
