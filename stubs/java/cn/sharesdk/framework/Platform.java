// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): no third-party sign-in or share service is
// here. showUser signs in a local test identity made from the platform name (user id, token,
// nickname and, for Wechat, unionid) and reports it to the listener; nothing touches the network.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in the local test identity of this platform; account is ignored (the app passes null). */
    public void showUser(String account) {
        String id = name.toLowerCase(Locale.US);
        db.put("userID", "test-" + id + "-openid");
        db.put("token", "test-" + id + "-token");
        db.put("nickname", "Test " + name + " user");
        db.put("unionid", "test-" + id + "-unionid");
        Log.i("ShareSDK(stand-in)", name + " signed in as " + db.getUserId());
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("unionid", db.get("unionid"));
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    /** Forgets the signed-in account kept on this device. */
    public void removeAccount(boolean removeCookie) {
        db.clear();
        Log.i("ShareSDK(stand-in)", name + " account removed");
    }
}
