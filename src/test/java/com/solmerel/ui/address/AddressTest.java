/*
 * Walks the address book from a list holding one address. It adds an address through the
 * validation checks and the area picker, then edits it, makes it the default and deletes the other
 * one after a confirm dialog. It then puts goods 102 in the cart and opens the order form, which
 * must show the remaining address and accept the same address picked again from the list. The
 * post, returnResult, rowText, tapRow and text helpers all come from OrderSteps.
 */
package com.solmerel.ui.address;

import android.app.Activity;
import android.os.Looper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.address.addresschoice.AddressChoiceActivity;
import com.solmerel.ui.order.WriteOrderActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.solmerel.ui.order.OrderSteps.post;
import static com.solmerel.ui.order.OrderSteps.returnResult;
import static com.solmerel.ui.order.OrderSteps.rowText;
import static com.solmerel.ui.order.OrderSteps.tapRow;
import static com.solmerel.ui.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class AddressTest extends AppTestBase {

    @Test
    public void addEditDefaultDeleteAndSelectForAnOrder() throws Exception {
        startToMain();
        login();
        MyRouter.MINE_ADDRESS(false);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddressListActivity
                && ((RecyclerView) view(host.current(), R.id.recycler_view)).getChildCount() == 1));
        AddressListActivity list = (AddressListActivity) host.current();
        RecyclerView rows = (RecyclerView) view(list, R.id.recycler_view);

        host.tap("tv_add_address");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddAddressActivity));
        AddAddressActivity add = (AddAddressActivity) host.current();
        assertEquals("新增地址", text(add, R.id.tv_title));
        type(add, R.id.et_name, "李雷");
        type(add, R.id.et_phone, "1390000");
        type(add, R.id.et_address, "建国路1号");
        host.tap("btn_save");
        // Name, phone and detail are typed but no area is chosen yet, and that alone brings the
        // incomplete-address toast.
        assertTrue(toastShows("请完善地址信息"));
        host.tap("ctner_select_zone");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddressChoiceActivity));
        returnResult(host, add, "tv_complete");
        // idleFor moves the main looper's clock forward one second and runs whatever was posted
        // for that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the zone row turns itself back on
        assertEquals("北京市-北京市-东城区", text(add, R.id.tv_select_zone));
        host.tap("btn_save");
        // A seven-digit phone is rejected only now that the area is set, so the phone check comes
        // after the area check.
        assertTrue(toastShows("请输入正确的手机号"));
        type(add, R.id.et_phone, "13900000000");
        host.tap("btn_save");
        assertTrue(toastShows("保存成功"));
        assertTrue(host.runUntil(5000, () -> host.current() == list && rows.getChildCount() == 2));
        assertEquals("李雷", rowText(rows, 1, R.id.tv_name));
        // The row joins the three zone names without separators and appends the detail address.
        assertEquals("北京市北京市东城区建国路1号", rowText(rows, 1, R.id.tv_address));

        tapRow(rows, 1, R.id.ll_edit);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddAddressActivity
                && "李雷".equals(text(host.current(), R.id.et_name))));
        Activity edit = host.current();
        assertEquals("修改地址", text(edit, R.id.tv_title));
        type(edit, R.id.et_name, "韩梅梅");
        host.tap("btn_save");
        assertTrue(host.runUntil(5000, () -> host.current() == list && "韩梅梅".equals(rowText(rows, 1, R.id.tv_name))));

        tapRow(rows, 1, R.id.radio_default_address);
        assertTrue(toastShows("设置成功"));
        host.run(300);
        // After the tap, the new row shows as default and the first row offers "设为默认" again, so
        // only one address is the default.
        assertEquals("默认地址", rowText(rows, 1, R.id.radio_default_address));
        assertEquals("设为默认", rowText(rows, 0, R.id.radio_default_address));

        tapRow(rows, 0, R.id.ll_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toastShows("删除成功"));
        // The deletion must reach both the list and the server's stored addresses, each down to
        // one.
        assertTrue(host.runUntil(3000, () -> rows.getAdapter().getItemCount() == 1));
        assertEquals(1, server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("addresses").size());
        list.finish();

        // The cart id returned by post is what WRITE_ORDER takes, and the form must pick up the
        // remaining address on its own.
        String cartId = post("/api/cart/join", "goods_id", "102", "goods_num", "1").getAsString();
        MyRouter.WRITE_ORDER(cartId);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof WriteOrderActivity
                && "韩梅梅".equals(text(host.current(), R.id.tv_name))));
        Activity write = host.current();
        write.findViewById(R.id.rl_selectAddress).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AddressListActivity
                && ((RecyclerView) view(host.current(), R.id.recycler_view)).getChildCount() == 1));
        tapRow((RecyclerView) view(host.current(), R.id.recycler_view), 0, 0);
        assertTrue(host.runUntil(5000, () -> host.current() == write));
        // Picking the only row must return to the same write screen with that address's phone.
        assertEquals("13900000000", text(write, R.id.tv_phone));
    }
}
