/*
 * Logs in and, for each of four extra types, delivers a crafted notification through the Umeng
 * PushAgent. Each case must open the expected activity with the data in the expected intent extra.
 * Each row of cases holds the type, the data, the expected activity class and the extra key, and
 * every step reads its fields by index. A vendor-style launch of ChannelPushActivity, with the
 * whole payload as a string under "body", must then open goods detail.
 */
package com.solmerel.push;

import android.content.Intent;

import com.solmerel.AppTestBase;
import com.solmerel.ui.ChannelPushActivity;
import com.solmerel.ui.goods.GoodsDetailActivity;
import com.solmerel.ui.order.OrderDetailActivity;
import com.solmerel.ui.search.TypeListActivity;
import com.solmerel.ui.web.WebActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PushClickTest extends AppTestBase {

    @Test
    public void tappedNotificationsOpenGoodsSpecialNoticeAndOrder() throws Exception {
        startToMain();
        login();
        Object[][] cases = {{"goods", "101", GoodsDetailActivity.class, "id"}, {"special", "11", TypeListActivity.class, "category_id"},
                {"notice", "http://127.0.0.1:18080/page/notice", WebActivity.class, "url"}, {"order", "9001", OrderDetailActivity.class, "id"}};
        for (Object[] c : cases) {
            // The body names ChannelPushActivity as the activity to open, and extra carries the
            // type and data that decide where the tap goes.
            JSONObject raw = new JSONObject().put("display_type", "notification")
                    .put("body", new JSONObject().put("title", "消息").put("after_open", "go_activity").put("activity", ChannelPushActivity.class.getName()))
                    .put("extra", new JSONObject().put("type", c[0]).put("data", c[1]));
            PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(new UMessage(raw));
            // The case type is the assertion message, so a failure names the case that broke.
            assertTrue((String) c[0], host.runUntil(5000, () -> ((Class<?>) c[2]).isInstance(host.current())));
            assertEquals(c[1], host.current().getIntent().getStringExtra((String) c[3]));
            // The check is repeated after 1.5 seconds, so the target must still be current and not
            // replaced or closed right after opening.
            host.run(1500);
            assertTrue((String) c[0], ((Class<?>) c[2]).isInstance(host.current()));
            // Closing the target before the next case keeps each case starting from the same
            // screen.
            host.current().finish();
            host.run(300);
        }
        // A vendor channel opens ChannelPushActivity with the payload in "body".
        Intent vendor = new Intent(RuntimeEnvironment.getApplication(), ChannelPushActivity.class)
                .putExtra("body", "{\"display_type\":\"notification\",\"body\":{\"title\":\"消息\"},\"extra\":{\"type\":\"goods\",\"data\":\"102\"}}");
        host.start(vendor);
        assertTrue(host.runUntil(5000, () -> host.current() instanceof GoodsDetailActivity));
        assertEquals("102", host.current().getIntent().getStringExtra("id"));
    }
}
