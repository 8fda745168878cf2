/*
 * Drives the order list screen through its five tabs against the test server and checks each tab's
 * rows and the buttons shown for each order state. It places seven orders first: five unpaid, two
 * paid, and one of the paid ones confirmed. The tab helper switches the pager and finds the
 * recycler view inside that page's fragment. The opens helper taps a button on the first shown
 * row, waits for the expected screen, then finishes it so the list is on top again. Each tab's
 * steps change the counts that later tabs see, so the order of steps matters.
 */
package com.solmerel.ui.order;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.solmerel.R;
import com.solmerel.ui.order.aftersale.AfterSaleDetailActivity;
import com.solmerel.ui.order.aftersale.RefundActivity;
import com.solmerel.ui.order.aftersale.RefundGoodsActivity;
import com.solmerel.ui.order.comment.CommentGoodsListActivity;
import com.solmerel.utils.TurnUtils;


import org.junit.Test;

import static org.junit.Assert.*;

public class MyOrdersTest extends OrderTestBase {

    /**
     * Set once the list screen is on top; tab and opens both read it, so neither can run before
     * that assignment.
     */
    private MyOrderListActivity list;

    /**
     * Selects page i and runs the host for 1500 ms so the page can load. It then reads the page's
     * view through the adapter's getItem(i).
     */
    private RecyclerView tab(int i) throws Exception {
        ViewPager vp = (ViewPager) list.findViewById(R.id.vp_order);
        vp.setCurrentItem(i);
        host.run(1500);
        return (RecyclerView) ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.recyclerView);
    }

    /** Taps a button of the first order row and checks the screen it opens, then goes back. */
    private void opens(RecyclerView rv, String button, Class<? extends Activity> screen) throws Exception {
        // shownText returns null when no shown text view has this label, so a missing button fails
        // here with a NullPointerException.
        shownText(rv, button).performClick();
        // The button label is the assertion message, so a failure names the button whose screen
        // never opened.
        assertTrue(button, host.runUntil(5000, () -> screen.isInstance(host.current())));
        host.current().finish();
        // The result of this wait is not asserted; later steps simply expect the list to be
        // current again.
        host.runUntil(3000, () -> host.current() == list);
    }

    @Test
    public void tabsPageAndButtonsActByState() throws Exception {
        startToMain();
        login();
        // These five unpaid orders are what the unpaid tab counts below.
        for (int i = 0; i < 5; i++) placeOrder("107", 1, false);
        placeOrder("108", 1, true);
        // Of the two paid orders only this one is confirmed. The other stays awaiting receipt for
        // the shipped tab.
        String done = placeOrder("108", 1, true);
        call("/api/order/confirm", "order_id", done);
        TurnUtils.turnSpread("我的订单");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof MyOrderListActivity));
        list = (MyOrderListActivity) host.current();
        RecyclerView all = tab(0);
        assertEquals("我的订单", ((android.widget.TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // the first page holds 6 orders, the rest come when the list is scrolled to its end
        assertTrue(host.runUntil(3000, () -> all.getAdapter().getItemCount() >= 6));
        // Scrolling to the last loaded row makes the list load its next page: 5 unpaid + 2 paid =
        // 7 orders in all.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        assertTrue(host.runUntil(5000, () -> ((com.chad.library.adapter.base.BaseQuickAdapter) all.getAdapter()).getData().size() == 7));

        RecyclerView unpaid = tab(1);
        // Read without waiting; the 1500 ms run inside tab must be enough for this page to load.
        assertEquals(5, ((com.chad.library.adapter.base.BaseQuickAdapter) unpaid.getAdapter()).getData().size());
        opens(unpaid, "去支付", PayOrderActivity.class);
        shownText(unpaid, "取消订单").performClick();
        confirmAlert();
        assertTrue(toastShows("取消成功"));
        // Cancelling the first unpaid order through its alert drops the tab from 5 rows to 4.
        assertTrue(host.runUntil(3000, () -> ((com.chad.library.adapter.base.BaseQuickAdapter) unpaid.getAdapter()).getData().size() == 4));

        RecyclerView shipped = tab(2);
        opens(shipped, "查看物流", GoodsFlowActivity.class);
        opens(shipped, "申请退款", RefundActivity.class);
        shownText(shipped, "确认收货").performClick();
        confirmAlert();
        assertTrue(toastShows("确认成功"));
        // Confirming receipt moves the only awaiting order out, so this tab ends empty.
        assertTrue(host.runUntil(3000, () -> ((com.chad.library.adapter.base.BaseQuickAdapter) shipped.getAdapter()).getData().isEmpty()));

        RecyclerView completed = tab(3);
        // Two rows: done, and the order confirmed on the shipped tab just above.
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter) completed.getAdapter()).getData().size());
        opens(completed, "申请售后", RefundGoodsActivity.class);
        opens(completed, "评价晒单", CommentGoodsListActivity.class);

        // The last server order is done, the seventh one placed, so ogId is its first goods line.
        String ogId = lastOrder().getAsJsonArray("goods").get(0).getAsJsonObject().get("order_goods_id").getAsString();
        // The return is requested straight on the server so that the after-sale tab has exactly
        // one row.
        call("/api/order/savereturn", "order_id", done, "og_id", ogId, "reason", "不想要了", "return_type", "1");
        RecyclerView afterSale = tab(4);
        assertTrue(host.runUntil(3000, () -> afterSale.getChildCount() == 1));
        // Each after-sale row holds its own goods list; tapping that list's first row opens the
        // detail screen.
        tapRow((RecyclerView) afterSale.getChildAt(0).findViewById(R.id.rv_order_list_item), 0);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AfterSaleDetailActivity
                && "待寄回商品".equals(OrderSteps.text(host.current(), R.id.tv_status))));
    }
}
