package com.solmerel.beans;

public class RebackListBean {
    /**
     * remark : 佣金提现
     * enable_time : 提现时间
     * commission_price : 提现额度
     * order_sn : 交易单号
     * status : 0
     * status_text : 交易状态
     */

    public String remark;
    public String enable_time;
    public String commission_price;
    public String order_sn;
    /**
     * status is a String (sample "0"), so compare it by value, not as an int.
     */
    public String status;
    public String status_text;
}
