// Stand-in for Alibaba Baichuan login (com.alibaba.baichuan.trade.biz.login.AlibcLogin): no Taobao
// sign-in service is here. showLogin signs in a local test identity (kept in memory) and reports
// success; logout forgets it.
package com.alibaba.baichuan.trade.biz.login;

import android.util.Log;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    private static final String TAG = "AlibcLogin(stand-in)";

    private static AlibcLogin instance;

    private Session session;

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    public boolean isLogin() {
        return session != null;
    }

    /** The signed-in session, or null when nobody is signed in. */
    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        Session s = new Session();
        s.openId = "test-taobao-openid";
        s.nick = "test-taobao-user";
        session = s;
        Log.i(TAG, "signed in as " + s.nick);
        callback.onSuccess(0, s.openId, s.nick);
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        Log.i(TAG, "signed out");
        callback.onSuccess(0, null, null);
    }
}
