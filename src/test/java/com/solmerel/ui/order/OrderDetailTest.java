/*
 * Checks the order detail screen, first for a paid order made from the cart with an invoice title,
 * a message and a coupon, then for an unpaid order. For the paid order it checks the shown fields,
 * copying the order number to the clipboard, the logistics and refund buttons, and confirming
 * receipt. For the unpaid order it checks cancelling. openRow waits until the list has the row,
 * taps the row's top area and waits for the detail screen. text reads whichever screen is current,
 * so it only gives detail fields while the detail screen is on top.
 */
package com.solmerel.ui.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solmerel.R;
import com.solmerel.ui.order.aftersale.RefundActivity;
import com.solmerel.utils.TurnUtils;

import org.junit.Test;

import static org.junit.Assert.*;

public class OrderDetailTest extends OrderTestBase {

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /**
     * Waits for at least row + 1 items so the tap has a row to hit.
     */
    private OrderDetailActivity openRow(int row) throws Exception {
        RecyclerView all = (RecyclerView) host.current().findViewById(R.id.recyclerView);
        host.runUntil(3000, () -> all.getAdapter().getItemCount() > row);
        tapRow(all, row, R.id.ll_orderTop);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof OrderDetailActivity));
        // Gives the detail screen time to fill its fields before the assertions read them.
        host.run(1000);
        return (OrderDetailActivity) host.current();
    }

    @Test
    public void showsTheOrderCopiesItsNumberAndActs() throws Exception {
        startToMain();
        login();
        // This unpaid order is placed before the paid one, yet it is opened below as row 1. The
        // test relies on the list showing newer orders first.
        placeOrder("107", 1, false);
        Object cartId = call("/api/cart/join", "goods_id", "102", "product_id", "0", "goods_num", "2", "method", "cart");
        // tax_type 1 with a title gives the individual invoice checked below, and coupon 1 gives
        // the ¥15.00 discount.
        String id = (String) ((java.util.Map<?, ?>) call("/api/cart/order", "cart_id", (String) cartId, "tax_type", "1",
                "tax_title", "张小明", "message", "请尽快发货", "coupon_id", "1")).get("order_id");
        // payment_id 1 pays from the balance, which puts the order into the awaiting-receipt state
        // shown on the detail screen.
        call("/api/order/payorder", "order_ids", id, "payment_id", "1");
        TurnUtils.turnSpread("我的订单");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MyOrderListActivity));
        OrderDetailActivity detail = openRow(0);
        assertEquals("张小明  13800000000", text(R.id.tv_receiver));
        assertEquals("广东省深圳市南山区科技园南路88号2栋1201", text(R.id.tv_address));
        assertEquals("待收货", text(R.id.tv_orderStatus));
        assertEquals("余额支付", text(R.id.tv_payType));
        assertEquals("请尽快发货", text(R.id.tv_words));
        assertEquals("(个人) 张小明", text(R.id.tv_invoice));
        assertEquals("¥15.00", text(R.id.tv_discount));
        assertEquals("¥8.00", text(R.id.tv_seedFee));
        // Goods ¥99.80 (two units of 102, matching the order form test), minus the ¥15.00 coupon,
        // plus ¥8.00 freight gives ¥92.80.
        assertEquals("¥92.80", text(R.id.tv_totalPrice));
        host.tap("tv_copy");
        assertTrue(toastShows("已复制到剪切板"));
        String sn = text(R.id.tv_orderNum);
        // The clipboard must hold exactly the order number the screen shows.
        assertEquals(sn, ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // The logistics button is looked up only inside the goods list, while the refund and
        // confirm buttons are searched over the whole window.
        shownText(detail.findViewById(R.id.rv_goods), "查看物流").performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof GoodsFlowActivity));
        host.current().finish();
        host.runUntil(3000, () -> host.current() == detail);
        shownText(detail.getWindow().getDecorView(), "申请退款").performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof RefundActivity));
        host.current().finish();
        host.runUntil(3000, () -> host.current() == detail);
        shownText(detail.getWindow().getDecorView(), "确认收货").performClick();
        confirmAlert();
        assertTrue(toastShows("确认成功"));
        assertTrue(host.runUntil(3000, () -> "已完成".equals(text(R.id.tv_orderStatus))));
        // Once the order is complete, a review button must appear on the same detail screen.
        assertNotNull(shownText(detail.getWindow().getDecorView(), "评价晒单"));
        // Finishing the detail screen returns to the list so the unpaid order can be opened next.
        detail.finish();
        // the unpaid order: cancel
        host.runUntil(3000, () -> host.current() instanceof MyOrderListActivity);
        OrderDetailActivity unpaid = openRow(1);
        // An unpaid order has no pay time, so that row is hidden.
        assertEquals(View.GONE, unpaid.findViewById(R.id.ll_payTime).getVisibility());
        shownText(unpaid.getWindow().getDecorView(), "取消订单").performClick();
        confirmAlert();
        assertTrue(toastShows("取消成功"));
        assertTrue(host.runUntil(3000, () -> "已取消".equals(text(R.id.tv_orderStatus))));
    }
}
