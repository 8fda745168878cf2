package com.solmerel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 支付订单 (/api/order/payorder): either paid at once (jump_order "y") or the parameters of a
 * third-party payment.
 */
public class PayOrderBean {
    public String jump_order;
    public AppWechatBean app_wechat;
    /** 支付宝 order string. */
    public String app_alipay;

    /** 微信支付参数, copied into the WeChat PayReq. */
    public static class AppWechatBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String sign;
    }

    /** 苏宁支付参数. No caller reads a field of it. */
    public static class AppSnBean {
    }
}
