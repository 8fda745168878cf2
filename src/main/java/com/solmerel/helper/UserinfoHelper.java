/*
 * Fetches the profile from the server and saves it through UserInfoBean, and decides when two
 * profiles count as changed, which drives UserInfoBean's user-change event.
 */
package com.solmerel.helper;

import com.solmerel.http.HttpUtil;
import com.solmerel.http.JsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.utils.ToastUtil;

public class UserinfoHelper {

    public static final void getUserInfo(Object tag){
        HttpUtil.doSafeRequest("/api/user/info", null).tag(tag).execute(new JsonCallback<ResponseDataBean<UserInfoBean>>() {
            @Override
            public void onError(int code, String error) {
                // On failure only a toast is shown; the stored profile is left as it was.
                ToastUtil.show(error);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<UserInfoBean> responseDataBean) {
                // data may be null, in which case null is saved and the refresh event still fires.
                final UserInfoBean userInfoBean = responseDataBean.data;
                UserInfoBean.setCurrentUserInfo(userInfoBean);
            }
        });
    }

    /**
     * 比较用户等级是否发生变化
     * @param oldUser
     * @param newUser
     * @return
     */
    public static boolean compareUserLevel(UserInfoBean oldUser, UserInfoBean newUser){
        // Only group_id is compared: one null profile counts as a change, a null old group_id
        // counts as a change even when the new one is also null, and "1" against "1" is no change.
        if(oldUser == null && newUser == null) {
            return false;
        } else if(oldUser == null || newUser == null) {
            return true;
        } else {
            if(oldUser.group_id == null || !oldUser.group_id.equals(newUser.group_id))
                return true;
        }
        return false;
    }

    /**
     * 比较用户登录状态是否发生变化
     * @param oldUser
     * @param newUser
     * @return
     */
    public static boolean compareUserLoginStatus(UserInfoBean oldUser, UserInfoBean newUser){
        // True only when exactly one side is null; two non-null profiles always count as
        // unchanged.
        if(oldUser == null && newUser == null) {
            return false;
        } else if(oldUser == null || newUser == null) {
            return true;
        } else {
            return false;
        }
    }
}
