/*
 * Checks the cart tab with two seeded cart lines, 901 (goods 104, count 1) and 902 (goods 102,
 * count 2), and with the second seeded goods' stock set to 2. After login it opens tab 3 and works
 * within the single group row: quantity limits, totals, select all, the messages for an empty
 * selection, deleting one row and checking out. Selection and counts are read back from the user's
 * cart lines in the server data.
 */
package com.solmerel.ui.main;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.ui.order.WriteOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CartTabTest extends AppTestBase {

    @Test
    public void cartSelectQuantityDeleteAndCheckout() throws Exception {
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        user.add("cart", new JsonParser().parse("[{\"id\":\"901\",\"goods_id\":\"104\",\"product_id\":\"0\",\"count\":1,\"status\":\"y\"},"
                + "{\"id\":\"902\",\"goods_id\":\"102\",\"product_id\":\"0\",\"count\":2,\"status\":\"y\"}]"));
        server.data().getAsJsonArray("goods").get(1).getAsJsonObject().addProperty("store_nums", 2);
        MainActivity main = startToMain();
        login();
        MainTabs.select(main, 3);
        View page = MainTabs.page(main, CartFragment.class).getView();
        RecyclerView groups = page.findViewById(R.id.rv_goods_car);
        assertTrue(host.runUntil(5000, () -> groups.getAdapter().getItemCount() == 1 && groups.findViewHolderForAdapterPosition(0) != null));
        View group = groups.findViewHolderForAdapterPosition(0).itemView;
        RecyclerView rows = group.findViewById(R.id.recycler_cartgoods_item);
        // Worked totals: 168.80 is 69.00 for row 0 plus 99.80 for row 1's two units (49.90 each);
        // one more unit on row 0 adds 69.00, giving 237.80.
        assertEquals("合计：¥168.80", MainTabs.text(group, R.id.tv_total_price));
        // Quantity: up to the stock, down to 1; the total is what is charged (special price 69.00).
        MainTabs.row(rows, 0, R.id.tv_add_item).performClick();
        assertTrue(host.runUntil(3000, () -> "合计：¥237.80".equals(MainTabs.text(group, R.id.tv_total_price))));
        assertEquals(2, cart(0).get("count").getAsInt());
        // Row 1 is already at 2 and stays there. The two decreases give 1 and then stay at 1, and
        // the server count follows.
        MainTabs.row(rows, 1, R.id.tv_add_item).performClick();
        host.run(500);
        assertEquals("2", MainTabs.text(MainTabs.row(rows, 1, R.id.tv_num_item), R.id.tv_num_item));
        MainTabs.row(rows, 1, R.id.tv_subtract_item).performClick();
        host.run(500);
        MainTabs.row(rows, 1, R.id.tv_subtract_item).performClick();
        host.run(500);
        assertEquals("1", MainTabs.text(MainTabs.row(rows, 1, R.id.tv_num_item), R.id.tv_num_item));
        assertEquals(1, cart(1).get("count").getAsInt());
        // Select all off: nothing selected, so checkout and delete only say so.
        group.findViewById(R.id.cb_select_all).performClick();
        assertTrue(host.runUntil(3000, () -> "合计：¥0.00".equals(MainTabs.text(group, R.id.tv_total_price))));
        // Unselecting is stored on the server as status "n" on each cart line.
        assertEquals("n", cart(0).get("status").getAsString());
        group.findViewById(R.id.tv_go_pay).performClick();
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
        group.findViewById(R.id.tv_handle).performClick();
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        // Select one row and delete it after confirming.
        MainTabs.row(rows, 1, R.id.cb_select_item).performClick();
        host.run(500);
        group.findViewById(R.id.tv_handle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定将这1件物品删除？", MainTabs.text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toastShows("删除成功"));
        assertEquals(1, cartLines().size());
        // Select all, then check out: the order screen gets the cart ids.
        group.findViewById(R.id.cb_select_all).performClick();
        assertTrue(host.runUntil(3000, () -> "合计：¥138.00".equals(MainTabs.text(group, R.id.tv_total_price))));
        group.findViewById(R.id.tv_go_pay).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof WriteOrderActivity));
        assertEquals("901", host.current().getIntent().getStringExtra("cart_ids"));
    }

    /**
     * Reads the server's live array, so a deleted line shows up as a shorter array.
     */
    private JsonArray cartLines() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("cart");
    }

    private JsonObject cart(int i) {
        return cartLines().get(i).getAsJsonObject();
    }
}
