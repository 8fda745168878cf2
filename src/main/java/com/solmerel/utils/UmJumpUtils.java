/*
 * Turns a push message body, a JSON object with string fields "type" and "data", into navigation.
 */
package com.solmerel.utils;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solmerel.router.MyRouter;

import org.json.JSONException;
import org.json.JSONObject;

public class UmJumpUtils {
    public static void jumpProcess(String body) {
        if (TextUtils.isEmpty(body))
            return;
        try {
            JSONObject json = new JSONObject(body);
            // getString throws JSONException when either field is missing, and the constructor
            // throws it when the body is not JSON; the catch below only logs, so nothing opens.
            String type = json.getString("type");
            String data = json.getString("data");
            if ("goods".equals(type)) {
                // Goods open through ARouter directly at "/goods/1" with data as the "id" extra,
                // not through MyRouter.
                ARouter.getInstance()
                        .build("/goods/1")
                        .withString("id", data)
                        .navigation();
            } else if ("special".equals(type)) {
                MyRouter.TYPE_LIST(data, "", false);
            } else if ("notice".equals(type)) {
                // notice and h5 both treat data as a URL for the web screen with an empty title;
                // unknown types fall through and do nothing.
                MyRouter.WEB(data, "");
            } else if ("order".equals(type)) {
                MyRouter.ORDER_DETAIL(data);
            } else if ("h5".equals(type)) {
                MyRouter.WEB(data, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
