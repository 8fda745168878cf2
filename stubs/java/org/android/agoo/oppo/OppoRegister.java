// Stand-in for the OPPO vendor push channel (org.android.agoo.oppo.OppoRegister): a device service
// that is not on this machine, so registering only logs the request.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister(stand-in)", "vendor channel not available; register ignored, appKey=" + appKey);
    }
}
