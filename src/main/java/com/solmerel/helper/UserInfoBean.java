/*
 * Caches the user's profile as JSON under "user_info" and announces each save over EventBus. A
 * refresh event is posted on every save; a user-change event is posted as well when
 * UserinfoHelper.compareUserLevel finds the group differs from the previously saved profile, which
 * mLastUser remembers between calls.
 */
package com.solmerel.helper;

import com.solmerel.beans.ShareBean;
import com.solmerel.helper.observer.event.DefaultEvent;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class UserInfoBean extends ShareBean {

    public String user_id;
    public String group_id;
    public String group_name;
    public String head_ico;
    public String nickname;
    public String sex;
    public String phone;
    public String age;
    public String job;
    public String share_money;
    public String share_order_num;
    public String taobao_order_num;
    public String self_order_num;
    public String suning_order_num;
    public String alipay_account;
    public String alipay_relname;
    public String taobao_account;
    public String taobao_nickname;
    public String taobao_bind;
    public String show_commission;
    public int user_type; //0 普通  1 京煮人
    public String share_qrcode;
    public String share_code;
    public int recommendGroup;
    public int nopaynum;

    public String fans_total;

    public static class SimpleBean {
        public String id;
        public String name;
    }

    public ArrayList<SimpleBean> age_arr;
    public ArrayList<SimpleBean> job_arr;
    public ArrayList<SimpleBean> sex_arr;

    /**
     * Seeded from storage when the class loads, so the first save after a restart is compared with
     * the persisted profile rather than with null.
     */
    private static UserInfoBean mLastUser = getCurrentUserInfo();

    /**
     * 设置当前用户
     */
    public static boolean setCurrentUserInfo(UserInfoBean userInfoBean) {
        // A null profile is written as the JSON text "null", which reads back as null.
        String json = toJson(userInfoBean);
        SPHelper.getInstance().put("user_info", json);

        final DefaultEvent eventBean = new DefaultEvent();
        // With a null profile the event is still posted, carrying no user.
        if (userInfoBean != null) {
            eventBean.currentUser = userInfoBean;
        }

        // 刷新用户状态
        EventBus.getDefault().post(eventBean, DefaultEvent.eventbus_refresh_user_info);

        // 如果用户等级发生改变，发送用户变化事件
        if(UserinfoHelper.compareUserLevel(mLastUser, userInfoBean)) {
            EventBus.getDefault().post(eventBean, DefaultEvent.eventbus_user_change);
        }

        // Updated only after posting, so the comparison above sees the previous profile; old group
        // "2" and new group "3" posts user_change, then "3" becomes the baseline.
        mLastUser = userInfoBean;
        return true;
    }

    /**
     * 获取当前用户信息
     */
    public static UserInfoBean getCurrentUserInfo() {
        String json = SPHelper.getInstance().getString("user_info");
        UserInfoBean userInfoBean = fromJson(json);

        return userInfoBean;
    }

    public static void clear(){
        setCurrentUserInfo(null);
        // Runs after the null save so the key ends up absent, while observers have already been
        // told the user is gone.
        SPHelper.getInstance().remove("user_info");
    }

    /**
     * Unlike SessionBean.fromJson, returns null rather than an empty bean when parsing fails.
     */
    public static UserInfoBean fromJson(String json) {
        UserInfoBean userInfoBean = null;
        try {
            Gson gson = new Gson();
            userInfoBean = gson.fromJson(json, UserInfoBean.class);
        } catch (Exception e) {
        }
        return userInfoBean;
    }

    public static String toJson(UserInfoBean demoBean) {
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(demoBean);
        } catch (Exception e) {
        }
        return json;
    }
}
