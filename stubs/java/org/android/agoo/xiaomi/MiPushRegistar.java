// Stand-in for the Xiaomi vendor push channel (org.android.agoo.xiaomi.MiPushRegistar): a device
// service that is not on this machine, so registering only logs the request.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar(stand-in)", "vendor channel not available; register ignored, appId=" + appId);
    }
}
