/*
 * Binds or unbinds the current user with the Umeng push service: the user id becomes an alias of
 * type "userId" and the group id a tag. Both go through the PushAgent of the app instance.
 */
package com.solmerel.utils;

import android.text.TextUtils;

import com.solmerel.MainApp;
import com.solmerel.helper.UserInfoBean;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

public class UmUtils {
    public static void initUserUmPush() {
        UserInfoBean bean = UserInfoBean.getCurrentUserInfo();
        // Only group_id is checked for emptiness; user_id is passed to the alias call as it is.
        // With no current user, nothing is registered.
        if (bean != null &&!TextUtils.isEmpty(bean.group_id)) {
            setAlias(bean.user_id);
            addTags(bean.group_id);
        }
    }

    public static void deleteUserUmPush() {
        UserInfoBean bean = UserInfoBean.getCurrentUserInfo();
        // Uses the same guard as initUserUmPush, so it removes the alias and tag that call would
        // add for the same user info.
        if (bean != null &&!TextUtils.isEmpty(bean.group_id)) {
            delAlias(bean.user_id);
            delTags(bean.group_id);
        }
    }

    public static void setAlias(String aliasId) {
        // The call is asynchronous; the callback only logs the success flag and message, so a
        // failure is not reported to the caller.
        PushAgent.getInstance(MainApp.getInstance()).setAlias(aliasId, "userId", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Logger.debug("um setAlias success : " + b + "  message :" + s);
            }
        });
    }

    public static void delAlias(String aliasId) {
        PushAgent.getInstance(MainApp.getInstance()).deleteAlias(aliasId, "userId", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Logger.debug("um deleteAlias success : " + b + "  message :" + s);
            }
        });
    }


    public static void delTags(String tag) {
        // Tag callbacks likewise only log the success flag and ignore the result object.
        PushAgent.getInstance(MainApp.getInstance()).getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                Logger.debug("um addTags success : " + b);
            }
        }, tag);
    }

    public static void addTags(String tag) {
        PushAgent.getInstance(MainApp.getInstance()).getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                Logger.debug("um addTags success : " + b);
            }
        }, tag);
    }
}
