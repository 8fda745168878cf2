/*
 * Holds the server's app-version and support settings, cached as JSON under "sys_info" in the
 * shared store and parsed again on each read.
 */
package com.solmerel.helper;

import com.google.gson.Gson;

public class SysInfoBean {
    public String android_version;
    public String android_version_desc;
    public String android_apk_url;
    public boolean auto_update;

    public String ios_version;
    public String ios_version_desc;

    public String is_support;
    public String service_phone;
    public String service_link;
    public String jyb_vip_user;
    public String jyb_reg_user;
    public String user_cancel;
    public String user_protocol;
    public String user_privacy;

    public static void setSysBean(SysInfoBean sysBean){
        SPHelper.getInstance().put("sys_info", toJson(sysBean));
    }

    /**
     * Logged in with stored profile: user_type 1 gets an empty hint and any other type gets
     * jyb_vip_user. Not logged in, or no stored profile, gets jyb_reg_user.
     */
    public String getJybUpgradeHint(){
        if(SessionBean.isUserLogin() && UserInfoBean.getCurrentUserInfo() != null){
            if(UserInfoBean.getCurrentUserInfo().user_type != 1){
                return jyb_vip_user;
            } else {
                return "";
            }
        } else {
            return jyb_reg_user;
        }
    }

    public static SysInfoBean getSysBean(){
        // Nothing stored reads as an empty string, which Gson parses to null, so callers get null.
        String json = SPHelper.getInstance().getString("sys_info", "");
        SysInfoBean sysBean = fromJson(json);
        if(sysBean == null)
            return null;
        return sysBean;
    }

    private static String toJson(SysInfoBean sysBean) {
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(sysBean);
        } catch (Exception e) {
        }
        return json;
    }

    private static SysInfoBean fromJson(String json) {
        // If parsing throws, this empty bean is returned instead of null.
        SysInfoBean result = new SysInfoBean();
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, SysInfoBean.class);
        } catch (Exception e) {
        }
        return result;
    }
}
