// Stand-in for Umeng push (com.umeng.message.PushAgent): no push service is here. register answers
// with a local device token, enable/disable keep a local switch, aliases and tags are kept and
// logged, and the app's handlers are stored. deliver(UMessage) is the stand-in's own part: it plays
// a notification tap, handing the message to the installed click handler (or the default one).
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static final String TAG = "PushAgent(stand-in)";

    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    private final Map<String, String> aliases = new HashMap<>();
    private boolean enabled = true;
    private String deviceToken;
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        // One agent per app process: a new application (a new run) gets its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        deviceToken = "local-" + context.getPackageName();
        Log.i(TAG, "register -> device token " + deviceToken);
        callback.onSuccess(deviceToken);
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        Log.i(TAG, "push enabled");
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        Log.i(TAG, "push disabled");
        callback.onSuccess();
    }

    public void setAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        aliases.put(aliasType, alias);
        Log.i(TAG, "setAlias " + aliasType + "=" + alias);
        callBack.onMessage(true, "alias set");
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        boolean removed = alias != null && alias.equals(aliases.get(aliasType));
        if (removed) {
            aliases.remove(aliasType);
        }
        Log.i(TAG, "deleteAlias " + aliasType + "=" + alias + " removed=" + removed);
        callBack.onMessage(removed, removed ? "alias deleted" : "alias not set");
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * Stand-in only: plays the arrival of msg and then, for a notification, the user's tap on it.
     * The installed message handler (if any) sees the arrival; a "custom" message (display_type)
     * stops there, a notification goes on to the installed click handler (or the default one).
     * Ignored while push is disabled.
     */
    public void deliver(UMessage msg) {
        if (!enabled) {
            Log.i(TAG, "push disabled; dropped " + msg.getRaw());
            return;
        }
        boolean custom = "custom".equals(msg.getRaw().optString("display_type"));
        if (messageHandler != null) {
            if (custom) {
                messageHandler.dealWithCustomMessage(context, msg);
            } else {
                messageHandler.dealWithNotificationMessage(context, msg);
            }
        }
        if (custom) {
            return;
        }
        UmengNotificationClickHandler handler = clickHandler != null ? clickHandler : new UmengNotificationClickHandler();
        handler.handleMessage(context, msg);
    }
}
