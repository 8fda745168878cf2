/*
 * Checks the logistics screen for an order that is paid and confirmed on the server. It opens the
 * screen from the order list's logistics button and checks four tracking steps, the carrier name
 * and the tracking number. Both expected values are read from the server data. The order's pay
 * time is moved back before the list is opened.
 */
package com.solmerel.ui.order;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmerel.R;
import com.solmerel.utils.TurnUtils;

import org.junit.Test;

import static org.junit.Assert.*;

public class ShippingTest extends OrderTestBase {

    @Test
    public void showsCarrierNumberAndSteps() throws Exception {
        startToMain();
        login();
        String id = placeOrder("107", 1, true);
        call("/api/order/confirm", "order_id", id);
        JsonObject order = lastOrder();
        // The pay time is written into the server data before the list loads, so the logistics
        // screen sees the earlier time.
        order.addProperty("pay", System.currentTimeMillis() - 2 * 86400000L); // paid two days ago
        TurnUtils.turnSpread("我的订单");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MyOrderListActivity));
        host.run(1000);
        shownText(host.current().getWindow().getDecorView(), "查看物流").performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof GoodsFlowActivity));
        GoodsFlowActivity flow = (GoodsFlowActivity) host.current();
        RecyclerView steps = (RecyclerView) flow.findViewById(R.id.recycler_view);
        // The screen must show four tracking steps.
        assertTrue(host.runUntil(3000, () -> steps.getAdapter().getItemCount() == 4));
        assertEquals("物流公司：" + server.data().get("shipping_company").getAsString(), ((TextView) flow.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("物流单号：" + order.get("shipping_num").getAsString(), ((TextView) flow.findViewById(R.id.tv_code)).getText().toString());
        // The carrier label must never show on its own without a name after it.
        assertNull(shownText(flow.getWindow().getDecorView(), "物流公司："));
        host.run(500);
        // The signed-for step must be among the shown steps.
        assertNotNull(shownText(steps, "已签收，签收人：张小明"));
    }
}
