// Stand-in for the Huawei vendor push channel (org.android.agoo.huawei.HuaWeiRegister): a device
// service that is not on this machine, so registering only logs the request.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        Log.i("HuaWeiRegister(stand-in)", "vendor channel not available; register ignored");
    }
}
