/*
 * Opens the thematic center for topic 1 after login and checks its sections: the title, a goods
 * name, claiming a coupon from the coupon strip, which is confirmed in the server's stored data,
 * and opening a group goods' detail page.
 */
package com.solmerel.ui.special;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.host.AppHost;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.goods.GoodsDetailActivity;
import com.solmerel.ui.goods.GoodsDetailTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ThematicTest extends AppTestBase {

    @Test
    public void groupGoodsRecommendationsAndCouponRow() throws Exception {
        startToMain();
        login();
        MyRouter.CENTER_THEMATIC("1");
        assertTrue(host.runUntil(5000, () -> host.current() instanceof ThematicCenterActivity));
        ThematicCenterActivity page = (ThematicCenterActivity) host.current();
        RecyclerView main = page.findViewById(R.id.rv_main);
        // Coupons, three group goods, the "guess you like" bar and two recommended floors.
        assertTrue(host.runUntil(5000, () -> ((BaseQuickAdapter<?, ?>) main.getAdapter()).getData().size() == 7));
        assertEquals("厨房好物专场", ((TextView) view(page, R.id.tv_title)).getText().toString());
        String shown = AppHost.describe(page);
        assertTrue(shown, shown.contains("铸铁不粘炒锅 家用燃气电磁炉通用"));

        // Tapping a coupon of the strip claims it.
        RecyclerView coupons = main.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_special_buy);
        assertEquals(2, coupons.getAdapter().getItemCount());
        GoodsDetailTest.touch(coupons, coupons.getChildAt(0));
        assertTrue(toastShows("领取成功"));
        boolean has = false;
        // Scans the first user's coupons in the server data; has turns true once any entry has
        // coupon_id 3, the coupon the tapped strip item claims.
        for (JsonElement c : server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("coupons")) {
            has |= "3".equals(c.getAsJsonObject().get("coupon_id").getAsString());
        }
        assertTrue(has);

        // A group goods opens its detail.
        main.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_goods).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof GoodsDetailActivity));
        assertEquals("105", host.current().getIntent().getStringExtra("id"));
    }
}
