/*
 * Checks the spec picker opened from goods 105's detail screen: the stock of each chosen
 * combination, the quantity bounds, adding to the cart and buying now. Chips are tapped with real
 * touches through GoodsDetailTest.touch. Results are read from the cart of the 13800000000 user in
 * the server data. Add-to-cart and buy-now open separate picker screens, and each starts from the
 * goods' total stock of 40.
 */
package com.solmerel.ui.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.router.MyRouter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SelectSpecTest extends AppTestBase {

    @Test
    public void specStockQuantityAddToCartAndBuyNow() throws Exception {
        startToMain();
        login();
        MyRouter.GOODS_DETAIL(host.current(), "105", null, "0");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof GoodsDetailActivity));
        GoodsDetailActivity detail = (GoodsDetailActivity) host.current();
        assertTrue(host.runUntil(5000, () -> text(detail, R.id.tv_goods_name).length() > 0));
        host.run(300);

        assertTrue(host.tap("tv_addCart"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof SelectSpecActivity));
        SelectSpecActivity spec = (SelectSpecActivity) host.current();
        assertTrue(host.runUntil(5000, () -> "库存40件".equals(text(spec, R.id.tv_store_num_goods))));

        // 30cm 红色 is sold out; 32cm 红色 has 12.
        chip(spec, 1, 1);
        // The stock label updates only after the picker resolves the chosen combination, hence the
        // wait. At zero stock the sell-over label replaces the confirm button.
        assertTrue(host.runUntil(5000, () -> "库存0件".equals(text(spec, R.id.tv_store_num_goods))));
        assertTrue(view(spec, R.id.tv_sellOver).isShown());
        assertEquals(View.GONE, view(spec, R.id.tv_confirm).getVisibility());
        chip(spec, 0, 1);
        assertTrue(host.runUntil(5000, () -> "库存12件".equals(text(spec, R.id.tv_store_num_goods))));
        assertTrue(view(spec, R.id.tv_confirm).isShown());

        // The quantity stays within 1..12.
        tapTimes("tv_subtract_item", 1);
        assertEquals("1", text(spec, R.id.tv_num_item));
        // Thirteen taps from 1 would reach 14, but the count stops at 12; two minus taps then
        // leave 10, the amount added to the cart.
        tapTimes("tv_add_item", 13);
        assertEquals("12", text(spec, R.id.tv_num_item));
        tapTimes("tv_subtract_item", 2);
        assertEquals("10", text(spec, R.id.tv_num_item));

        assertTrue(host.tap("tv_confirm"));
        assertTrue(toastShows("成功加入购物车"));
        // The cart line for product 1054 carries the chosen quantity of 10, and the detail
        // screen's cart badge then reads 1.
        JsonObject line = cartLine("1054");
        assertEquals(10, line.get("count").getAsInt());
        assertTrue(host.runUntil(5000, () -> "1".equals(text(detail, R.id.tv_car_num))));

        // Buy now: the order screen opens with the new cart line.
        assertTrue(host.runUntil(5000, () -> host.current() == detail));
        assertTrue(host.tap("tv_buy"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof SelectSpecActivity));
        // The buy-now picker starts again from the total stock. Confirming opens the order screen,
        // whose cart_ids extra must be the id of the cart line for product 1051, a line marked
        // with onebuy.
        SelectSpecActivity buy = (SelectSpecActivity) host.current();
        assertTrue(host.runUntil(5000, () -> "库存40件".equals(text(buy, R.id.tv_store_num_goods))));
        assertTrue(host.tap("tv_confirm"));
        assertTrue(host.runUntil(5000, () -> host.current().getClass().getSimpleName().equals("WriteOrderActivity")));
        String cartId = host.current().getIntent().getStringExtra("cart_ids");
        assertEquals(cartLine("1051").get("id").getAsString(), cartId);
        assertTrue(cartLine("1051").has("onebuy"));
    }

    /**
     * Each tap is followed by 40 ms of looper time so the count updates before the next tap; a tap
     * that finds no view fails the test.
     */
    private void tapTimes(String id, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            assertTrue(host.tap(id));
            host.run(40);
        }
    }

    /**
     * Finds the user with mobile 13800000000, then the first cart line with this product id; if
     * there is none, the test fails.
     */
    private JsonObject cartLine(String productId) {
        for (JsonElement u : server.data().getAsJsonArray("users")) {
            if ("13800000000".equals(u.getAsJsonObject().get("mobile").getAsString())) {
                for (JsonElement c : u.getAsJsonObject().getAsJsonArray("cart")) {
                    if (productId.equals(c.getAsJsonObject().get("product_id").getAsString())) {
                        return c.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no cart line for " + productId);
    }

    /** Taps a spec value chip (real touches: the chip list listens to touches). */
    private void chip(SelectSpecActivity spec, int row, int value) throws Exception {
        RecyclerView rows = spec.findViewById(R.id.rv_spec);
        // The row's view holder must already be laid out, or findViewHolderForAdapterPosition
        // returns null and this line throws.
        RecyclerView chips = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rv_spec_item);
        GoodsDetailTest.touch(chips, chips.findViewHolderForAdapterPosition(value).itemView);
        host.run(100);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
