// Stand-in for the ACCS push channel client (com.taobao.accs.ACCSClient): no channel exists here,
// so init only records and logs the configuration it was given.
package com.taobao.accs;

import android.content.Context;
import android.util.Log;

public class ACCSClient {
    private static AccsClientConfig config;

    public static void init(Context context, AccsClientConfig config) {
        ACCSClient.config = config;
        Log.i("ACCSClient(stand-in)", "init appKey=" + config.getAppKey() + " tag=" + config.getTag());
    }
}
