// Stand-in for the vivo vendor push channel (org.android.agoo.vivo.VivoRegister): a device service
// that is not on this machine, so registering only logs the request.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("VivoRegister(stand-in)", "vendor channel not available; register ignored");
    }
}
