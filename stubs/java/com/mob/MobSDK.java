// Stand-in for MobSDK (com.mob.MobSDK), the base of ShareSDK: records the privacy-policy grant and
// the init call; nothing is sent anywhere.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {
    private static final String TAG = "MobSDK(stand-in)";

    private static Context context;
    private static boolean policyGranted;

    /** callback: the app passes null; the stand-in has no result to report. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
        Log.i(TAG, "privacy policy granted=" + granted);
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Log.i(TAG, "init (policy granted=" + policyGranted + ")");
    }
}
