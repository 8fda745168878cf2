// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): there is no Umeng service
// here, so pre-initialisation and initialisation only record and log the keys they were given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure(stand-in)";

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean initialized;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        Log.i(TAG, "preInit appkey=" + appkey + " channel=" + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        initialized = true;
        Log.i(TAG, "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
