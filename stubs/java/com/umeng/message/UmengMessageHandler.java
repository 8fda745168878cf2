// Stand-in for Umeng push (com.umeng.message.UmengMessageHandler): the arrival handler the app may
// install on PushAgent. The defaults only log, since no notification service is here.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String TAG = "UmengMessageHandler(stand-in)";

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Log.i(TAG, "notification arrived: " + msg.getRaw());
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
        Log.i(TAG, "custom message arrived: " + msg.getRaw());
    }
}
