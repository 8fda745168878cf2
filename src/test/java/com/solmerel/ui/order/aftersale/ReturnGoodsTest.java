/*
 * Drives an after-sale return from a paid order through to shipment. It opens the refund-goods
 * screen and adds pictures. It then picks the goods row, the type and a reason, submits, and
 * checks the detail screen along with the refund saved in the server data. With the after-sale
 * number read from that detail screen, it fills the send-goods screen with a tracking number and a
 * courier. Finally it reopens the detail screen to check the shipment fields and the final status.
 */
package com.solmerel.ui.order.aftersale;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.host.AppHost;
import com.solmerel.router.MyRouter;

import org.junit.Test;

import static com.solmerel.ui.order.OrderSteps.paidOrder;
import static com.solmerel.ui.order.OrderSteps.pickOption;
import static com.solmerel.ui.order.OrderSteps.pickPictures;
import static com.solmerel.ui.order.OrderSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReturnGoodsTest extends AppTestBase {

    /**
     * Reads from whatever activity the host shows at the moment of the call, so the same helper
     * keeps working across the screen changes below.
     */
    private String text(int id) {
        return ((TextView) view(host.current(), id)).getText().toString();
    }

    @Test
    public void returnWithPhotosThenSendBackShowsInDetail() throws Exception {
        startToMain();
        login();
        String orderId = paidOrder();
        MyRouter.AFTER_REFUND_GOODS(orderId);
        // Waits for the goods list to lay out its single row, because the taps below address row 0
        // and would find no child before layout.
        assertTrue(host.runUntil(5000, () -> host.current() instanceof RefundGoodsActivity
                && ((RecyclerView) view(host.current(), R.id.recyclerView)).getChildCount() == 1));
        RefundGoodsActivity refund = (RefundGoodsActivity) host.current();
        // Commit starts disabled, and the later check shows that picking the goods row and the
        // type alone does not enable it; only choosing a reason does.
        assertFalse(view(refund, R.id.btn_commit).isEnabled());
        RecyclerView pics = (RecyclerView) view(refund, R.id.rv_pic);
        tapRow(pics, 0, 0);
        host.tap("tv_pickPhoto");
        pickPictures(host, refund, 5);
        // Five pictures are picked, but the grid settles at four items; the saved refund checked
        // below holds the same four.
        assertTrue(host.runUntil(8000, () -> pics.getAdapter().getItemCount() == 4 && pics.getChildCount() == 4));
        tapRow((RecyclerView) view(refund, R.id.recyclerView), 0, 0);
        tapRow((RecyclerView) view(refund, R.id.recyclerView_type), 0, 0);
        assertFalse(view(refund, R.id.btn_commit).isEnabled());
        refund.findViewById(R.id.ll_reason).performClick();
        pickOption(0);
        // Gives the option picker time to close and the button state time to update before it is
        // checked.
        host.run(200);
        // The describe output is the failure message, so a still-disabled button reports what the
        // screen held.
        assertTrue(AppHost.describe(refund), view(refund, R.id.btn_commit).isEnabled());
        type(refund, R.id.et_illustrate, "包装破损");
        host.tap("btn_commit");
        host.tap("tv_confirm");
        assertTrue(toastShows("提交成功"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AfterSaleDetailActivity && text(R.id.tv_status).length() > 0));
        assertEquals("待寄回商品", text(R.id.tv_status));
        assertEquals("退货退款", text(R.id.tv_type));
        // The first user's first refund keeps its pictures as one comma-separated string;
        // splitting it must give four paths, matching the four grid items.
        assertEquals(4, server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("refunds").get(0)
                .getAsJsonObject().get("imgs").getAsString().split(",").length);
        // The after-sale number shown here is the id both routes below take.
        String id = text(R.id.tv_number);

        MyRouter.AFTER_SEND_GOODS(id);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof SendGoodsActivity));
        SendGoodsActivity send = (SendGoodsActivity) host.current();
        assertFalse(view(send, R.id.btn_commit).isEnabled());
        type(send, R.id.et_order_number, "SF1234567890");
        // A tracking number alone keeps commit disabled; a courier must also be chosen from the
        // picker.
        assertFalse(view(send, R.id.btn_commit).isEnabled());
        send.findViewById(R.id.rl_company).performClick();
        pickOption(0);
        host.run(200);
        assertEquals("物流公司:顺丰速运", ((TextView) view(send, R.id.tv_name)).getText().toString());
        host.tap("btn_commit");
        assertTrue(toastShows("保存成功"));
        // Saving closes the send screen; waiting for that means the detail route below opens after
        // the save has finished.
        assertTrue(host.runUntil(5000, () -> send.isDestroyed()));
        MyRouter.AFTER_DETAIL(id);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof AfterSaleDetailActivity
                && host.current() != null && "SF1234567890".equals(text(R.id.tv_send_code))));
        assertEquals("顺丰速运", text(R.id.tv_send_name));
        assertEquals("退款成功", text(R.id.tv_status));
    }
}
