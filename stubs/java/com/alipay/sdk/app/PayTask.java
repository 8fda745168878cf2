// Stand-in for the Alipay app-payment SDK (com.alipay.sdk.app.PayTask): no payment service can be
// reached here, so it logs the order string it was handed and answers that the user cancelled
// (resultStatus 6001): the order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String TAG = "PayTask";

    public PayTask(Activity activity) {
    }

    /**
     * Called off the main thread with the order string signed by the server.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i(TAG, "payment requested, not carried out: " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
