/*
 * Two tests of the order form reached from the cart. The first adds a second address and caps the
 * stock of one goods entry at 2. It checks that the quantity stops at that stock, then picks
 * another address, an invoice title and a coupon, adds a message and submits. It then checks what
 * the server stored for the new order. The second removes the only address and forbids goods 104
 * in province 110000, then orders 102 and 104. It must choose an address and no invoice, remove
 * the goods that cannot ship, and then submit one goods line. All server data is changed before
 * writeOrder, except the new address in the second test, which is added while the form is open.
 */
package com.solmerel.ui.order;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmerel.R;
import com.solmerel.ui.address.AddressListActivity;
import com.solmerel.utils.dialog.GoodsTipsEmptyDialog;

import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;

import static org.junit.Assert.*;

public class WriteOrderTest extends OrderTestBase {

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    @Test
    public void fillsInAndSubmitsTheOrder() throws Exception {
        // This second address is what row 1 of the address list picks below.
        user().getAsJsonArray("addresses").add(new JsonParser().parse("{\"id\":\"2\",\"accept_name\":\"李四\",\"telphone\":\"13900000000\","
                + "\"zip\":\"\",\"province\":\"110000\",\"city\":\"110100\",\"area\":\"110105\",\"town\":\"\",\"address\":\"建国路1号\",\"is_default\":\"n\",\"type\":\"0\"}"));
        // A stock of 2 is what caps the quantity in the taps below.
        server.data().getAsJsonArray("goods").get(1).getAsJsonObject().addProperty("store_nums", 2);
        WriteOrderActivity w = writeOrder("102", "1");
        assertEquals("手撕风干牛肉干 原味 200g", text(R.id.tv_name1));
        assertEquals("张小明", text(R.id.tv_name));
        // quantities stay within stock (2)
        host.tap("tv_add_item");
        // The first tap raises the count from 1 to 2.
        assertTrue(host.runUntil(3000, () -> "2".equals(text(R.id.tv_num_item))));
        host.tap("tv_add_item");
        host.run(1000);
        // The second tap would make 3, beyond the stock of 2, so the count stays at 2.
        assertEquals("2", text(R.id.tv_num_item));
        // Two units at ¥49.90 make ¥99.80.
        assertEquals("¥99.80", text(R.id.tv_goodsPrice));
        // another address from the address list
        host.tap("rl_selectAddress");
        assertTrue(host.runUntil(3000, () -> host.current() instanceof AddressListActivity));
        // Row 1 is the address added at the start of the test, so the form must then show its
        // name.
        tapRow((RecyclerView) host.current().findViewById(R.id.recycler_view), 1);
        assertTrue(host.runUntil(3000, () -> host.current() == w && "李四".equals(text(R.id.tv_name))));
        // an invoice header
        host.tap("ll_bill");
        assertTrue(host.runUntil(3000, () -> host.current() instanceof InvoiceChooseActivity));
        // The first invoice row carries the title that is checked on the form and on the server
        // order.
        tapRow((RecyclerView) host.current().findViewById(R.id.rv_invoices), 0);
        assertTrue(host.runUntil(3000, () -> host.current() == w && "张小明".equals(text(R.id.tv_bill))));
        // a coupon
        host.tap("ll_discounts");
        // Picker row 1 gives the ¥15.00 coupon, stored with the order as coupon code "1".
        pick(1);
        assertEquals("¥15.00", text(R.id.tv_coupon));
        type(w, R.id.et_words, "请尽快发货");
        host.tap("tv_goPay");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof PayOrderActivity));
        // The order form has created the order on the server, so the last order holds the chosen
        // address, message, invoice title and coupon.
        JsonObject order = lastOrder();
        assertEquals("李四", order.get("accept_name").getAsString());
        assertEquals("请尽快发货", order.get("postscript").getAsString());
        assertEquals("张小明", order.get("invoice_title").getAsString());
        assertEquals("1", order.get("coupon_code").getAsString());
    }

    @Test
    public void deletedAddressForbiddenGoodsAndNoInvoice() throws Exception {
        // Province 110000 is the province of the address added below, so goods 104 cannot go
        // there.
        server.data().getAsJsonArray("goods").get(3).getAsJsonObject().add("forbid_areas", new JsonParser().parse("[\"110000\"]"));
        // With the only address removed, the form shows its select-address prompt and refuses to
        // submit.
        user().getAsJsonArray("addresses").remove(0);
        WriteOrderActivity w = writeOrder("102", "1", "104", "1");
        assertEquals(View.VISIBLE, w.findViewById(R.id.tv_selectAddress).getVisibility());
        host.tap("tv_goPay");
        assertTrue(toastShows("请选择收货地址"));
        // a new address in Beijing, where goods 104 may not go
        user().getAsJsonArray("addresses").add(new JsonParser().parse("{\"id\":\"2\",\"accept_name\":\"李四\",\"telphone\":\"13900000000\","
                + "\"province\":\"110000\",\"city\":\"110100\",\"area\":\"110105\",\"address\":\"建国路1号\",\"is_default\":\"y\",\"type\":\"0\"}"));
        host.tap("rl_selectAddress");
        assertTrue(host.runUntil(3000, () -> host.current() instanceof AddressListActivity));
        tapRow((RecyclerView) host.current().findViewById(R.id.recycler_view), 0);
        assertTrue(host.runUntil(3000, () -> host.current() == w && "李四".equals(text(R.id.tv_name))));
        // no invoice
        host.tap("ll_bill");
        assertTrue(host.runUntil(3000, () -> host.current() instanceof InvoiceChooseActivity));
        // This button chooses no invoice, which the form then shows as its no-invoice text.
        host.tap("tv_handle");
        assertTrue(host.runUntil(3000, () -> host.current() == w && "不开发票".equals(text(R.id.tv_bill))));
        host.tap("tv_goPay");
        // Submitting with goods that cannot go to this address opens the goods tip dialog instead
        // of placing the order.
        assertTrue(host.runUntil(3000, () -> ShadowDialog.getLatestDialog() instanceof GoodsTipsEmptyDialog));
        host.tap("ivGoodsRemove");
        // Removing the forbidden goods leaves one row, and the order can then be placed.
        assertTrue(host.runUntil(3000, () -> ((RecyclerView) w.findViewById(R.id.rv_goods)).getAdapter().getItemCount() == 1));
        host.tap("tv_goPay");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof PayOrderActivity));
        // With no invoice chosen, the server stores an empty invoice type.
        assertEquals("", lastOrder().get("invoice_type").getAsString());
        assertEquals(1, lastOrder().getAsJsonArray("goods").size());
    }
}
