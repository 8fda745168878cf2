/*
 * Keeps the logged-in session as JSON under "current_user" in the shared store. Each save stamps a
 * local login time, and a read treats the session as expired once expires_in seconds have passed
 * since then. Saving and logging out both push the new login flag to the one shared
 * LoginSubscriber, so registered observers hear of each change.
 */
package com.solmerel.helper;

import com.solmerel.helper.observer.LoginSubscriber;
import com.google.gson.Gson;

public class SessionBean {

    public String openid;
    public String access_token;
    public String mobile;
    public int user_id;
    public String can_login;
    public String head_ico;
    public String is_admin;
    public String chat_id;
    public String chat_pwd;
    public String phone;
    public String user_name;
    public int expires_in;
    public int created;

    /**
     * 登录时间
     */
    public Long login;

    private static LoginSubscriber mSubscriber = new LoginSubscriber();

    public static LoginSubscriber getSubscriberInstance() {
        return mSubscriber;
    }

    /**
     * 是否登录
     */
    public static boolean isUserLogin() {
        return getCurrentUser() != null;
    }

    /**
     * 登录
     */
    public static boolean setCurrentUser(String userJson) {
        SessionBean demoBean = fromJson(userJson);
        // A user_id of 0 or less is rejected and nothing is stored; unparseable JSON also fails
        // here, because fromJson turns it into an empty bean with user_id 0.
        if (demoBean != null && demoBean.user_id > 0) {
            // Overwrites any login time in the JSON, so expiry counts from this device's save, not
            // from the server.
            demoBean.login = System.currentTimeMillis();
            String json = toJson(demoBean);
            SPHelper.getInstance().put("current_user", json);
            mSubscriber.setLogin(true);
            return true;
        }
        return false;
    }

    public static boolean setCurrentUser(SessionBean demoBean) {
        if (demoBean != null && demoBean.user_id > 0) {
            // Stamps login on the passed object itself, so the caller's bean carries the new time.
            demoBean.login = System.currentTimeMillis();
            String json = toJson(demoBean);
            SPHelper.getInstance().put("current_user", json);
            mSubscriber.setLogin(true);
            return true;
        }
        return false;
    }

    /**
     * 获取当前用户
     *
     * @return
     */
    public static SessionBean getCurrentUser() {
        String json = SPHelper.getInstance().getString("current_user");
        SessionBean demoBean = fromJson(json);
        if (demoBean != null && demoBean.user_id > 0) {
            // 判断是否过期
            long time = (System.currentTimeMillis() - demoBean.login) / 1000;
            if (time <= demoBean.expires_in) {
                return demoBean;
            }
        }
        return null;
    }

    /**
     * 退出登录
     */
    public static void loginOut() {
        // Removes the session first, then clears the cached profile (which posts its own EventBus
        // events), then tells login observers.
        SPHelper.getInstance().remove("current_user");
        UserInfoBean.clear();
        mSubscriber.setLogin(false);
    }

    /**
     * Returns null for null or empty input, as Gson does, but an empty bean with user_id 0 if
     * parsing throws; callers check user_id to cover both.
     */
    public static SessionBean fromJson(String json) {
        SessionBean demoBean = new SessionBean();
        try {
            Gson gson = new Gson();
            demoBean = gson.fromJson(json, SessionBean.class);
        } catch (Exception e) {
        }
        return demoBean;
    }

    public static String toJson(SessionBean demoBean) {
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(demoBean);
        } catch (Exception e) {
        }
        return json;
    }
}
