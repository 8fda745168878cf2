/*
 * Turns a caller's MBPayment into a flat set of string parameters and opens a payment mini program
 * with them. configPayment copies the caller's values, fills defaults and fixed terminal values,
 * and stamps the time. Each entry point then sets its channel codes and converts the object with
 * mapFrom. It removes the three routing fields, sorts the remaining keys and appends them as a
 * query. MBWXPay sends the path through the Tencent open SDK, while MBAliyPay starts a VIEW intent
 * on an alipays URI; no state is kept between calls.
 */
package com.example.mbpaylibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class MBPay {

    /**
     * Every field name becomes a query key through mapFrom, so renaming a field changes the
     * outgoing URL, and a field left null is not sent at all.
     */
    private static class MBPrivatePayment {
        public String terminalType;
        public String terminalId;
        public String terminalMacAddress;
        public String payType;
        public String product;
        public String wxAppId;
        public String custNo;
        public String appId;
        public String merchTradeNo;
        public String tradeAmt;
        public String goodsName;
        public String goodsDesc;
        public String tradeTime;
        public String tradeSummer;
        public String accountMsg;
        public String merchUrl;
        public String merchSyncUrl;
        public String merchParam;
        public String deviceNo;
        public String payEnvType;
        public String apiName;
        public String manualOverTime;
        public String page;


    }

    /**
     * The context argument is not read here. Optional values that come back null get a default,
     * except merchParam and accountMsg, which stay null and so are omitted.
     */
    private static MBPrivatePayment configPayment(MBPayment aNewPayment, Context context) {
        MBPrivatePayment payment = new MBPrivatePayment();
        payment.wxAppId = aNewPayment.wxAppId();
        payment.custNo = aNewPayment.custNo();
        payment.merchTradeNo = aNewPayment.merchTradeNo();
        // Always two decimals with a period, for example 12.5 becomes "12.50" and 3.456 becomes
        // "3.46".
        payment.tradeAmt = String.format(Locale.CHINA, "%.2f", aNewPayment.tradeAmt());
        payment.goodsName = aNewPayment.goodsName();
        payment.terminalId = "192.168.1.1";
        payment.terminalMacAddress = "AndroidSDK";
        payment.terminalType = "1";
        // Fourteen digits with no separators (year, month, day, hour, minute, second) taken from
        // the call time.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CANADA);
        Date date = new Date();
        payment.tradeTime = df.format(date);
        if (aNewPayment.goodsDesc() == null) {
            payment.goodsDesc = "商品";
        } else {
            payment.goodsDesc = aNewPayment.goodsDesc();
        }
        if (aNewPayment.tradeSummer() == null) {
            payment.tradeSummer = "商品";
        } else {
            payment.tradeSummer = aNewPayment.tradeSummer();
        }
        if (aNewPayment.merchUrl() == null) {
            payment.merchUrl = "https://www.baidu.com";
        } else {
            payment.merchUrl = aNewPayment.merchUrl();
        }
        if (aNewPayment.merchSyncUrl() == null) {
            payment.merchSyncUrl = "https://www.baidu.com";
        } else {
            payment.merchSyncUrl = aNewPayment.merchSyncUrl();
        }
        if (aNewPayment.merchParam() != null) {
            payment.merchParam = aNewPayment.merchParam();
        }
        if (aNewPayment.payEnvType() == null) {
            payment.payEnvType = "1";
        } else {
            payment.payEnvType = aNewPayment.payEnvType();
        }
        if (aNewPayment.accountMsg() != null) {
            payment.accountMsg = aNewPayment.accountMsg();
        }
        // This is copied even when null, in which case mapFrom drops it.
        payment.manualOverTime = aNewPayment.manualOverTime();
        return payment;
    }

    public static void MBWXPay(MBPayment aNewPayment, Context context) {
        MBPrivatePayment payment = configPayment(aNewPayment, context);
        payment.appId = "YOUR_WECHAT_APP_ID";
        payment.page = "pages/pay/pay?";
        payment.apiName = "WECHAT";
        payment.payType = "163";
        payment.product = "160";
        payment.deviceNo = "WEB";
        Map<String, Object> args = mapFrom(payment);
        // These keys travel outside the sorted list: appId and page form the path prefix, and
        // wxAppId is used only to register the SDK handle.
        args.remove("wxAppId");
        args.remove("appId");
        args.remove("page");
        StringBuilder url = new StringBuilder(payment.page + "appId=" + payment.appId);
        List<String> keyArray = new ArrayList<>(args.keySet());
        // Keys are ordered by the default locale's Collator, so apiName comes before custNo, which
        // comes before deviceNo.
        Collections.sort(keyArray, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                // A fresh Collator is fetched for every comparison.
                Collator cmp = Collator.getInstance();
                return cmp.compare(s, t1);
            }
        });
        for (String key: keyArray) {
            url.append("&");
            url.append(key);
            // requireNonNull cannot trip because mapFrom keeps only non-null values, and
            // Uri.encode escapes characters such as '&' and '=' inside a value.
            url.append("="); url.append(Uri.encode(Objects.requireNonNull(args.get(key)).toString()));
        }
        // The handle is registered with the caller's wxAppId before the request is sent;
        // miniprogramType 0 selects the release build.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, payment.wxAppId, true);
        wxApi.registerApp(payment.wxAppId);
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        launchMiniProgramReq.userName = "YOUR_MINI_PROGRAM_USERNAME";
        launchMiniProgramReq.path = url.toString();
        launchMiniProgramReq.miniprogramType = 0;
        wxApi.sendReq(launchMiniProgramReq);
    }

    /**
     * Unlike the WeChat path, deviceNo is never set, so it is left out of the query.
     */
    public static void MBAliyPay(MBPayment aNewPayment, Context context) {
        MBPrivatePayment payment = configPayment(aNewPayment, context);
        payment.appId = "YOUR_ALIPAY_APP_ID" ;
        payment.page = "pages/aliPay/aliPay";
        payment.apiName = "ALIPAY";
        payment.payType = "172";
        payment.product = "170";
        Map<String, Object> args = mapFrom(payment);
        args.remove("wxAppId");
        args.remove("appId");
        args.remove("page");
        StringBuilder url = new StringBuilder("alipays://platformapi/startapp?appId=" + payment.appId + "&page=" + payment.page + "&query=");
        List<String> keyArray = new ArrayList<>(args.keySet());
        Collections.sort(keyArray, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                Collator cmp = Collator.getInstance();
                return cmp.compare(s, t1);
            }
        });
        // The query is itself a parameter, so '=' and '&' are written percent-encoded, and each
        // value twice: once for the query and once for the parameter holding it
        for (String key: keyArray) {
            url.append(key);
            url.append("%3d");
            // For example, the value "a b" is written as "a%2520b". Every pair ends with "%26",
            // including the last one.
            url.append(Uri.encode(Uri.encode(Objects.requireNonNull(args.get(key)).toString()))); url.append("%26");
        }
        // Any exception from parsing or starting the activity is caught, and the method returns
        // normally.
        try {
            String key = url.toString();
            Uri uri = Uri.parse(key);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // NEW_TASK is needed when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    // Collects the non-null fields of obj, keyed by field name
    private static Map<String, Object> mapFrom(Object obj){
        Map<String, Object> map = new HashMap<String, Object>();
        Class<?> clazz = obj.getClass();
        // getDeclaredFields returns only the fields declared on the class itself, not inherited
        // ones.
        Field[] fields = clazz.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            boolean isAccessible = fields[i].isAccessible();
            fields[i].setAccessible(true);
            try {
                Object value = fields[i].get(obj);
                if (value != null) {
                    map.put(name, value);
                }
                // This restores the flag it found, which happens only after a successful read.
                fields[i].setAccessible(isAccessible);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // A field that cannot be read is skipped, and the rest are still collected.
                e.printStackTrace();
            }
        }
        return map;
    }
}
