/*
 * Walks the goods detail screen for goods 105 through one long scenario. It edits the server's
 * goods and user JSON before and during the run, so the next request sees each change. It checks
 * the loaded fields, the spec and comment tabs with paging, copying by long press and by the menu
 * popup, and the customer service and shop links. It also covers an out-of-stock address picked
 * from the address list, a screen closed before its reply, and a goods id the server lacks. The
 * helpers at the end feed real touches to list rows, find seed goods by id, read the clipboard and
 * find views inside popup windows.
 */
package com.solmerel.ui.goods;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.address.AddressListActivity;
import com.solmerel.ui.main.KefActivity;
import com.solmerel.ui.web.WebV2Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailTest extends AppTestBase {

    @Test
    public void detailTabsStockCopyServiceAndShop() throws Exception {
        // goods returns the seed's own object, so the twelve comments added here are served by
        // later requests; their time values run 0, 1000, … 11000.
        JsonObject pan = goods("105");
        for (int i = 0; i < 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("username", "买家" + i);
            c.addProperty("contents", "好用" + i);
            c.addProperty("time", 1000L * i);
            pan.getAsJsonArray("comments").add(c);
        }
        startToMain();
        login();
        MyRouter.GOODS_DETAIL(host.current(), "105", null, "0");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof GoodsDetailActivity));
        GoodsDetailActivity detail = (GoodsDetailActivity) host.current();
        // The name is filled by an asynchronous load, so the test waits for it before reading the
        // address and the buttons.
        assertTrue(host.runUntil(5000, () -> text(detail, R.id.tv_goods_name).contains("铸铁不粘炒锅")));
        assertTrue(text(detail, R.id.tv_select_address).contains("科技园南路88号"));
        assertTrue(host.runUntil(5000, () -> view(detail, R.id.tv_buy).isShown()));
        assertEquals(View.GONE, view(detail, R.id.tv_sellOver).getVisibility());
        assertTrue(host.runUntil(5000, () -> text(detail, R.id.tv_priceTips).startsWith("价格说明")));
        // The description web view must have loaded a URL ending in this goods id.
        assertTrue(shadowOf((WebView) view(detail, R.id.wv)).getLastLoadedUrl().endsWith("/page/goods/105"));

        // 规格 shows the attributes; 评价 shows comments, ten a page, more at the bottom.
        view(detail, R.id.rb_style).performClick();
        host.run(200);
        RecyclerView style = detail.findViewById(R.id.rv_style);
        // The spec list's adapter data holds the goods' attributes: two of them, the first with
        // value 铸铁.
        List<?> attrs = ((BaseQuickAdapter<?, ?>) style.getAdapter()).getData();
        assertEquals(2, attrs.size());
        assertEquals("铸铁", ((com.solmerel.beans.GoodsDetailBean.AttributeBean) attrs.get(0)).value);
        view(detail, R.id.rb_comment).performClick();
        host.run(200);
        List<?> comments = ((BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter()).getData();
        assertEquals(10, comments.size());
        // Scrolling the outer scroll view to its end asks for the next page. The wait reads the
        // same list object, so it passes only when later comments are appended to it, up to 14.
        detail.findViewById(R.id.scroll_view).scrollTo(0, 100000);
        assertTrue(host.runUntil(5000, () -> comments.size() == 14));

        // Copy the name (long press) and the link (menu).
        view(detail, R.id.tv_goods_name).performLongClick();
        // The copy option lives in a popup window, not in the activity's view tree, so popupView
        // searches all window roots.
        popupView(R.id.tv_fzljie).performClick();
        assertTrue(toastShows("商品名称已复制到剪切板！"));
        assertEquals("铸铁不粘炒锅 家用燃气电磁炉通用", clipboard().toString().trim());
        // tv_handle opens the menu popup, whose copy option puts the page link on the clipboard
        // instead of the name.
        assertTrue(host.tap("tv_handle"));
        host.run(100);
        popupView(R.id.tv_fzljie).performClick();
        assertTrue(toastShows("已成功复制到剪切板！"));
        assertTrue(clipboard().toString().endsWith("/page/goods/105"));

        // Customer service, then the shop page.
        assertTrue(host.tap("tv_service"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof KefActivity));
        assertTrue(shadowOf((WebView) view(host.current(), R.id.webKefuView)).getLastLoadedUrl().endsWith("/page/kefu"));
        host.current().finish();
        // After the service screen closes, the shop row only shows once the shop info has loaded,
        // so the test waits before tapping it.
        assertTrue(host.runUntil(5000, () -> host.current() == detail));
        assertTrue(host.runUntil(5000, () -> view(detail, R.id.ll_shopinfo).isShown()));
        assertTrue(host.tap("ll_shopinfo"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof WebV2Activity));
        host.current().finish();

        // Another address, where the goods is out of stock.
        JsonObject beijing = new JsonObject();
        // A second address with province 110000 is added to the user, and the goods'
        // no_stock_provinces gets the same code, so picking it must mark the goods unavailable.
        for (String[] kv : new String[][]{{"id", "2"}, {"accept_name", "李四"}, {"telphone", "13900000000"}, {"province", "110000"},
                {"city", "110100"}, {"area", "110101"}, {"address", "长安街1号"}, {"is_default", "n"}, {"type", "0"}}) {
            beijing.addProperty(kv[0], kv[1]);
        }
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("addresses").add(beijing);
        JsonArray none = new JsonArray();
        none.add("110000");
        pan.add("no_stock_provinces", none);
        assertTrue(host.runUntil(5000, () -> host.current() == detail));
        assertTrue(host.tap("ll_select_address"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddressListActivity));
        RecyclerView addresses = host.current().findViewById(R.id.recycler_view);
        // The address list loads asynchronously. The row at position 1 is tapped with real
        // touches, and the address text asserted afterwards shows it is the added one.
        assertTrue(host.runUntil(5000, () -> addresses.findViewHolderForAdapterPosition(1) != null));
        touch(addresses, addresses.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(host.runUntil(5000, () -> host.current() == detail));
        // Back on detail: an out-of-stock toast, the new address text, and the sell-over label in
        // place of the buy button.
        assertTrue(toastShows("该区域无货，请更换其它地址！"));
        assertTrue(text(detail, R.id.tv_select_address).contains("长安街1号"));
        assertTrue(view(detail, R.id.tv_sellOver).isShown());
        assertEquals(View.GONE, view(detail, R.id.tv_buy).getVisibility());

        // Closed before its answer arrives: the answer is dropped with the screen.
        MyRouter.GOODS_DETAIL(detail, "105", null, "0");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof GoodsDetailActivity && host.current() != detail));
        host.current().finish();
        host.run(2000);
        assertTrue(host.current() == detail);

        // A goods that doesn't load: customer service opens the shop's own page, the shop row does nothing.
        MyRouter.GOODS_DETAIL(detail, "999", null, "0");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof GoodsDetailActivity && host.current() != detail));
        android.app.Activity missing = host.current();
        assertTrue(toastShows("商品不存在或已下架"));
        assertTrue(host.tap("ll_shopinfo"));
        host.run(100);
        assertTrue(host.current() == missing);
        // Customer service still opens the service page without any goods data.
        assertTrue(host.tap("tv_service"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof KefActivity));
        assertTrue(shadowOf((WebView) view(host.current(), R.id.webKefuView)).getLastLoadedUrl().endsWith("/page/kefu"));
        host.current().finish();
        assertTrue(host.runUntil(5000, () -> host.current() == missing));
    }

    /** A tap with real touches on a row of a list (BRVAH's item listener watches touches). */
    public static void touch(RecyclerView list, View row) {
        // getLeft and getTop are relative to the parent list, so this is the row's center in the
        // list's own coordinates. DOWN, then UP 50 ms later at the same point, form a tap.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Linear scan of the seed's goods by string id; a missing id fails the test with that id as
     * the message.
     */
    private JsonObject goods(String id) {
        for (JsonElement g : server.data().getAsJsonArray("goods")) {
            if (id.equals(g.getAsJsonObject().get("id").getAsString())) {
                return g.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Reads the app-wide clipboard, where the copy steps put either the goods name or the link.
     */
    private static CharSequence clipboard() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A shown view in the popup windows open on top of the screen. */
    @SuppressWarnings("unchecked")
    static View popupView(int id) throws Exception {
        // WindowManagerGlobal is a hidden platform class, so reflection reads its mViews list, the
        // root view of every window added in this process.
        Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field f = wmg.getClass().getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> roots = (List<View>) f.get(wmg);
        // Searching from the last root finds the newest window first, so an open popup wins over
        // the activity beneath it; views that are not shown are skipped.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no popup view " + id);
    }
}
