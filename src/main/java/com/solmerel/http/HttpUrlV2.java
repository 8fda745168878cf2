package com.solmerel.http;

/**
 * Paths of the newer API, requested with HttpUtil.doRequest(path, params, true).
 */
public class HttpUrlV2 {
    /** 第三方登录: type, openid */
    public static final String POST_OPENLOGIN = "/api/user/oauthlogin";
    /** 短信验证码登录: mobile, verify_code, invite_code */
    public static final String POST_SMSLOGIN = "/api/user/smslogin";
    /** 发送登录验证码: mobile */
    public static final String POST_SENDPHONE_CODE = "/api/user/sendcode";
    /** 第三方登录绑定手机: mobile, verify_code, openid, type, invite_code */
    public static final String POST_BINDLOGIN = "/api/user/bindlogin";
    /** 生鲜店铺分类商品: merchant_id, cat_id */
    public static final String POST_GOODS_CATEGORY = "/api/fresh/goods";
    /** 生鲜首页: lat, lng */
    public static final String POST_FRESH_HOME = "/api/fresh/index";
}
