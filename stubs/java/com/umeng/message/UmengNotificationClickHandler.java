// Stand-in for Umeng push (com.umeng.message.UmengNotificationClickHandler): what happens when a
// notification is tapped. handleMessage picks the action from body.after_open ("go_activity" opens
// body.activity, anything else launches the app); PushAgent.deliver hands it tapped messages.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.Iterator;

public class UmengNotificationClickHandler {
    private static final String TAG = "UmengClickHandler(stand-in)";

    public void handleMessage(Context context, UMessage msg) {
        JSONObject body = msg.getRaw().optJSONObject("body");
        String afterOpen = body == null ? "" : body.optString("after_open");
        if ("go_activity".equals(afterOpen)) {
            openActivity(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    /** Starts the app's launcher activity with the message's extra map as string extras. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            Log.w(TAG, "no launcher activity in " + context.getPackageName());
            return;
        }
        start(context, intent, msg);
    }

    /** Starts the activity named by body.activity with the message's extra map as string extras. */
    public void openActivity(Context context, UMessage msg) {
        JSONObject body = msg.getRaw().optJSONObject("body");
        String activity = body == null ? "" : body.optString("activity");
        if (TextUtils.isEmpty(activity)) {
            Log.w(TAG, "go_activity without an activity: " + msg.getRaw());
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, activity);
        start(context, intent, msg);
    }

    public void dismissNotification(Context context, UMessage msg) {
        Log.i(TAG, "notification dismissed: " + msg.getRaw());
    }

    private void start(Context context, Intent intent, UMessage msg) {
        JSONObject extra = msg.getRaw().optJSONObject("extra");
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                intent.putExtra(key, extra.optString(key));
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
