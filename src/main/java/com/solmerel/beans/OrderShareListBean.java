package com.solmerel.beans;

/**
 * One shared-order row. Every field is a String, including order_amount and commission_amount, so
 * parse them before any arithmetic.
 */
public class OrderShareListBean {

    /**
     * id : 11
     * img : 商品地址
     * goods_name : 商品名称
     * goods_id : 11
     * goods_spec : 规格11
     * status_text : 待结算
     * order_status : wait_balance
     * order_amount : 商品金额
     * commission_amount : 反现金额
     * order_sn : T114234117
     * create_time : 1513477105
     */

    public String id;
    public String img;
    public String goods_name;
    public String goods_id;
    public String goods_spec;
    public String status_text;
    public String order_status;
    public String order_amount;
    public String commission_amount;
    public String order_sn;
    public String create_time;
}
