/*
 * Walks through invoice titles and their use in an order. From the list opened by the router, it
 * adds a company title, checking each required-field toast in turn. It then edits that title,
 * makes it default, deletes it and makes the remaining title default. Next it joins a cart item
 * through the API, writes an order, picks an invoice, switches to no invoice and pays. Server data
 * is checked after the edit and again for the final order's invoice fields.
 */
package com.solmerel.ui.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.router.MyRouter;

import org.junit.Test;

import static com.solmerel.ui.order.OrderSteps.post;
import static com.solmerel.ui.order.OrderSteps.rowText;
import static com.solmerel.ui.order.OrderSteps.tapRow;
import static com.solmerel.ui.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InvoiceTest extends AppTestBase {

    @Test
    public void addEditDefaultDeleteThenChooseAndNoInvoiceForTheOrder() throws Exception {
        startToMain();
        login();
        MyRouter.INVOICE_LIST(false);
        // The list starts with the single invoice already on the server for this user.
        assertTrue(host.runUntil(5000, () -> host.current() instanceof InvoiceChooseActivity
                && ((RecyclerView) view(host.current(), R.id.rv_invoices)).getChildCount() == 1));
        Activity list = host.current();
        RecyclerView rows = (RecyclerView) view(list, R.id.rv_invoices);

        host.tap("tv_add");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddInvoiceActivity));
        Activity add = host.current();
        // Confirming an empty form names the first missing field: the personal name by default,
        // then the company name and tax number once company is chosen.
        host.tap("tv_confirm");
        assertTrue(toastShows("请输入个人名字"));
        ((RadioButton) view(add, R.id.rb_company)).setChecked(true);
        host.tap("tv_confirm");
        assertTrue(toastShows("请输入单位名称"));
        type(add, R.id.et_dwmc, "星辰科技有限公司");
        host.tap("tv_confirm");
        assertTrue(toastShows("请输入税务登记号"));
        type(add, R.id.et_swdjh, "91440300MA5G000000");
        // No toast demands the phone here; its stored value is checked on the server after the
        // edit.
        type(add, R.id.et_dwphone, "13900000000");
        host.tap("tv_confirm");
        assertTrue(toastShows("保存成功"));
        // Saving returns to the same list activity, which now has two rows with the new title
        // second.
        assertTrue(host.runUntil(5000, () -> host.current() == list && rows.getChildCount() == 2));
        assertEquals("纳税人识别号: 91440300MA5G000000", rowText(rows, 1, R.id.tv_number));

        // Edit reopens the add screen, prefilled and titled for editing.
        tapRow(rows, 1, R.id.tv_edit);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddInvoiceActivity
                && "星辰科技有限公司".equals(text(host.current(), R.id.et_dwmc))));
        Activity edit = host.current();
        assertEquals("修改发票抬头", text(edit, R.id.tv_title));
        type(edit, R.id.et_dwmc, "星辰集团");
        host.tap("tv_confirm");
        assertTrue(host.runUntil(5000, () -> host.current() == list && "星辰集团".equals(rowText(rows, 1, R.id.tv_title))));
        // The second server invoice is the new one, and its mobile still holds the number typed at
        // creation.
        assertEquals("13900000000", server.data().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonArray("invoices").get(1).getAsJsonObject().get("mobile").getAsString());

        // Making row 1 default relabels it and turns row 0 back into an option.
        tapRow(rows, 1, R.id.cb_default);
        assertTrue(toastShows("设置成功"));
        host.run(300);
        assertEquals("默认", rowText(rows, 1, R.id.cb_default));
        assertEquals("设为默认", rowText(rows, 0, R.id.cb_default));
        tapRow(rows, 1, R.id.tv_delete);
        assertTrue(toastShows("删除成功"));
        // After the default row is deleted, one row remains, and it is made default again.
        assertTrue(host.runUntil(3000, () -> rows.getAdapter().getItemCount() == 1));
        tapRow(rows, 0, R.id.cb_default);
        assertTrue(toastShows("设置成功"));
        host.run(300);
        assertEquals("默认", rowText(rows, 0, R.id.cb_default));
        list.finish();

        // Joining the cart through the API returns the cart id that the order screen is opened
        // with.
        String cartId = post("/api/cart/join", "goods_id", "102", "goods_num", "1").getAsString();
        MyRouter.WRITE_ORDER(cartId);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof WriteOrderActivity));
        Activity write = host.current();
        write.findViewById(R.id.ll_bill).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof InvoiceChooseActivity
                && ((RecyclerView) view(host.current(), R.id.rv_invoices)).getChildCount() == 1));
        tapRow((RecyclerView) view(host.current(), R.id.rv_invoices), 0, 0);
        assertTrue(host.runUntil(5000, () -> host.current() == write));
        // Choosing the only invoice writes its title back into the order screen's bill field.
        assertEquals("张小明", text(write, R.id.tv_bill));
        write.findViewById(R.id.ll_bill).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof InvoiceChooseActivity));
        // tv_handle picks no invoice and returns to the order screen.
        host.tap("tv_handle");
        assertTrue(host.runUntil(5000, () -> host.current() == write));
        assertEquals("不开发票", text(write, R.id.tv_bill));
        host.tap("tv_goPay");
        // Paying destroys the order screen.
        assertTrue(host.runUntil(5000, () -> write.isDestroyed()));
        JsonArray orders = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("orders");
        // The last order in the user's list is taken as the one just placed.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("", order.get("invoice_type").getAsString());
        assertEquals("", order.get("invoice_title").getAsString());
    }
}
