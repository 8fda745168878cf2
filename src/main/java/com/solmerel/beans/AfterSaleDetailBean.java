/*
 * Carries one after-sale record as plain public string fields filled from the response. It holds
 * no logic, and amounts and counts stay strings here.
 */
package com.solmerel.beans;

/**
 * 售后详情 (/api/order/customerservice).
 */
public class AfterSaleDetailBean {
    public String id;
    public String order_time;
    public String pay_status;
    /** 申请时间 */
    public String time;
    public String goods_num;
    public String refund_type;
    public String amount;
    public String reason;
    public String content;
    /** 处理意见 */
    public String dispose_idea;
    public String feright_num;
    public String feright_name;
    public String send_feright_num;
    public String send_feright_name;
    public String shop_addr;
}
