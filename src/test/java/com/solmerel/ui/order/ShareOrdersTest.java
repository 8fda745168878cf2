/*
 * Checks the shared-order list using orders that already exist in the server data; it extends
 * AppTestBase and places no orders. It waits for the all tab to hold five orders, then switches to
 * the paid tab, which holds two. On that tab it checks the first row's number, the tab's question
 * text, the question dialog, and copying an order number with a long press. Each page's views come
 * from the pager adapter's fragments.
 */
package com.solmerel.ui.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.router.MyRouter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShareOrdersTest extends AppTestBase {

    @Test
    public void stateTabsFaqAndCopyOrderNumber() throws Exception {
        startToMain();
        login();
        MyRouter.ORDER_SHARE_LIST(0);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof ExtendOrderListActivity));
        ExtendOrderListActivity list = (ExtendOrderListActivity) host.current();
        ViewPager pager = (ViewPager) view(list, R.id.vp_order);
        // The tab layout's first child holds the tab views, so index 2 below is the third tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(list, R.id.tab_layout)).getChildAt(0);
        View all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The all page loads by itself, and all five shared orders must arrive.
        assertTrue(host.runUntil(5000, () -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) all.findViewById(R.id.recyclerView)).getAdapter()).getData().size() == 5));

        assertEquals("已付款", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Clicking the tab switches the pager, which loads the paid page read next.
        tabs.getChildAt(2).performClick();
        View payed = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        RecyclerView rows = payed.findViewById(R.id.recyclerView);
        assertTrue(host.runUntil(5000, () -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2));
        assertEquals("订单号:SS20240301008", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_orderNo)).getText().toString());
        assertEquals("已付款：好友已付款，佣金为预估金额，确认收货后结算。", ((TextView) payed.findViewById(R.id.tv_problem)).getText().toString());

        // Tapping the question area opens a dialog whose first question matches this tab.
        payed.findViewById(R.id.ll_problem).performClick();
        host.run(200);
        assertEquals("已付款的佣金怎么看？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_extendfqa_1)).getText().toString());
        host.tap("tv_extract_submit");
        host.run(200);
        // The dialog's submit button closes it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A long press on a row's top area copies its number without the label prefix shown in the
        // row.
        rows.getChildAt(0).findViewById(R.id.ll_orderTop).performLongClick();
        assertTrue(toastShows("已复制到剪切板"));
        ClipboardManager clip = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the bare order number.
        assertEquals("SS20240301008", clip.getText().toString());
    }
}
