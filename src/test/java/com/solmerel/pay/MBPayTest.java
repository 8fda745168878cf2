/*
 * Checks the MBPay helpers with one anonymous MBPayment order under plain Robolectric, without the
 * app's test base. MBAliyPay must start a VIEW intent whose alipays URI carries the order as an
 * encoded "query" parameter. The test splits that parameter into key/value pairs and checks the
 * amount format, the decoded values, a filled-in description, and that wxAppId is left out.
 * MBWXPay is checked only through the WeChat SDK's log output.
 */
package com.solmerel.pay;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.example.mbpaylibrary.MBPay;
import com.example.mbpaylibrary.MBPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MBPayTest {

    @Test
    public void alipayIntentCarriesTheOrderAndWechatGoesToTheSdk() {
        MBPayment order = new MBPayment() {
            public String custNo() { return "C1001"; }
            public String merchTradeNo() { return "SS20240301008"; }
            public double tradeAmt() { return 12.5; }
            public String goodsName() { return "坚果 礼盒&券"; }
            public String wxAppId() { return "wx_app_id"; }
            public String goodsDesc() { return null; }
            public String tradeSummer() { return null; }
            public String accountMsg() { return null; }
            public String merchUrl() { return "https://example.com/notify?from=app"; }
            public String merchSyncUrl() { return null; }
            public String merchParam() { return null; }
            public String payEnvType() { return null; }
            public String manualOverTime() { return "30"; }
        };
        Application app = RuntimeEnvironment.getApplication();
        MBPay.MBAliyPay(order, app);
        // getNextStartedActivity returns the intent MBAliyPay started on the application, which
        // the assertions then read.
        Intent alipay = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        Uri uri = alipay.getData();
        assertEquals("alipays", uri.getScheme());
        assertEquals("pages/aliPay/aliPay", uri.getQueryParameter("page"));
        Map<String, String> query = new HashMap<>();
        // getQueryParameter decodes once, and each value is decoded again only after splitting. So
        // the "&" inside goodsName must still be encoded at this point, or the split would cut the
        // name in two.
        for (String pair : uri.getQueryParameter("query").split("&")) {
            query.put(pair.split("=")[0], Uri.decode(pair.split("=")[1]));
        }
        // The order's tradeAmt of 12.5 must arrive with two decimals, as "12.50".
        assertEquals("12.50", query.get("tradeAmt"));
        assertEquals("坚果 礼盒&券", query.get("goodsName"));
        assertEquals("https://example.com/notify?from=app", query.get("merchUrl"));
        assertEquals("30", query.get("manualOverTime"));
        // The order's goodsDesc returns null, yet the query holds "商品", so a null description is
        // replaced before it is sent.
        assertEquals("商品", query.get("goodsDesc"));
        assertFalse(query.containsKey("wxAppId"));

        // The same order is passed to MBWXPay, and the check below only reads log entries under
        // the WeChat SDK tag.
        MBPay.MBWXPay(order, app);
        // No WeChat app here: the served SDK refuses to send the mini-program request.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.contains("signature check failed")));
    }
}
