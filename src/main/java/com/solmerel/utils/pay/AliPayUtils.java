package com.solmerel.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay app payment: alipay() pays on a worker thread and posts the SDK's result map to the
 * handler; alipayResult() turns that message into a listener call.
 */
public class AliPayUtils {

    public static final int SDK_PAY_FLAG = 1;

    public static void alipay(final Activity activity, final Handler handler, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * resultStatus 9000 is paid, 8000 still being processed, 6001 cancelled by the user; anything
     * else failed, with the SDK's memo as the reason.
     */
    @SuppressWarnings("unchecked")
    public static void alipayResult(Message msg, OnPayResultListener listener) {
        if (msg.what != SDK_PAY_FLAG || !(msg.obj instanceof Map)) {
            return;
        }
        Map<String, String> result = (Map<String, String>) msg.obj;
        String status = result.get("resultStatus");
        String memo = result.get("memo");
        if ("9000".equals(status)) {
            listener.success();
        } else if ("8000".equals(status)) {
            listener.paying(memo);
        } else if ("6001".equals(status)) {
            listener.cancel();
        } else {
            listener.fail(memo);
        }
    }
}
