package com.solmerel.ui.goods;

import android.widget.TextView;

import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.utils.TurnUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoodsShareTest extends AppTestBase {

    @Test
    public void goodsDetailSharesTheGoodsToWechat() throws Exception {
        startToMain();
        login();
        TurnUtils.appTurnTo(host.current(), "goods://101", null);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof GoodsDetailActivity));
        assertTrue(host.runUntil(5000, () -> ((TextView) view(host.current(), R.id.tv_goods_name)).length() > 0));
        assertTrue(host.tap("rl_share_btn"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof HbShareActivityty
                && ((TextView) view(host.current(), R.id.tv_hb_goods_name)).length() > 0));
        HbShareActivityty share = (HbShareActivityty) host.current();
        assertEquals("每日坚果混合礼盒 750g", ((TextView) view(share, R.id.tv_hb_goods_name)).getText().toString());
        assertEquals("分享赚¥12.80", ((TextView) view(share, R.id.tv_hb_share_money)).getText().toString());
        host.tap("tv_hb_wechat");
        assertTrue(toastShows("分享成功"));
        // The first log entry for the share tag must name the target and carry the goods title;
        // the message is also the assertion's failure text.
        String shared = ShadowLog.getLogsForTag("OnekeyShare(stand-in)").get(0).msg;
        assertTrue(shared, shared.startsWith("share to Wechat:") && shared.contains("title=每日坚果混合礼盒"));
    }
}
