// Stand-in for Alibaba Baichuan's trade SDK initialisation (a Taobao trade/sign-in service that is not
// rebuilt here): it records that the app initialised it and reports success.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    private static boolean initialised;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        initialised = true;
        callback.onSuccess();
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
