package com.solmerel.beans.enter;

import com.solmerel.beans.PayOrderBean;

/**
 * 申请加盟 (/api/shop/join): has_paid "y" when nothing is left to pay, else the payment
 * parameters.
 */
public class JoinEnterBean {
    public String has_paid;
    public PayOrderBean.AppWechatBean app_wechat;
    public String app_alipay;
    public PayOrderBean.AppSnBean app_snpay;
}
