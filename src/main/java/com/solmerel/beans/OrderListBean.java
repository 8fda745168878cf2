/*
 * Holds one entry of an order list: order header fields, its status buttons and its goods lines.
 * Status is carried three ways (status, order_status, pay_status) plus display text, all as
 * strings. Buttons reuse OrderHandleView.ButtonBean through an empty subclass, and both nested
 * classes are non-static, so their instances belong to an enclosing OrderListBean.
 */
package com.solmerel.beans;

import com.solmerel.ui.order.OrderHandleView;

import java.util.List;

public class OrderListBean {


    /**
     * id : 262
     * order_sn : T1806137696124
     * status_text : 待付款
     * status : wait_pay
     * order_status : be_paid
     * pay_status : non_payment
     * create_time : 1531204095
     * completion_time : 0
     * refund_type : 0
     * order_amount : 40000.00
     * real_freight : 0.00
     * orderstatusname : 等待付款
     * distribution_status : 未发货
     * total_goods_nums : 20
     * pay_type : 在线支付
     * status_button : [{}]
     */

    public String id;
    public String order_sn;
    public String status_text;
    public String status;
    public String order_status;
    public String pay_status;
    public String refund_type;
    public String create_time;
    /**
     * Typed as Object rather than String, so readers must check its runtime type before using it.
     */
    public Object completion_time;
    public String order_amount;
    public String real_freight;
    public String orderstatusname;
    public String distribution_status;
    public String shop_name;

    public String total_goods_nums;
    public String pay_type;
    public String order_no;
    public List<ButtonsBean> status_button;

    public List<GoodsItemsBean> goodsList;


    /**
     * An empty subclass that gives the list field its own element type, while all button data
     * comes from OrderHandleView.ButtonBean.
     */
    public class ButtonsBean extends OrderHandleView.ButtonBean {

    }

    public class GoodsItemsBean {
        /**
         * is_send is the only int field here; every other goods value, including prices and
         * counts, is a string.
         */
        public int is_send;
        /**
         * order_id : 306
         * goods_id : 28
         * order_goods_id : 668
         * cost_price : 1000.0000
         * qudao_id : 1
         * goods_name : 哇哈哈 娃哈哈纯净水 550ml*24瓶/箱 整箱
         * spec : 整箱
         * goods_weight : 10.00
         * commission_price : 240000.00
         * real_price : 280000.00
         * goods_nums : 30
         * is_send : 0
         * seller_id : 2
         * delivery_id : 0
         * order_id : 1950
         * product_id : 28
         * bill_id : 0
         */

        public String order_id;
        public String goods_id;
        public String order_goods_id;
        public String cost_price;
        public String qudao_id;
        public String goods_name;
        public String spec;
        public String img;
        public String goods_weight;
        public String commission_price;
        public String real_price;
        public String goods_nums;
        public String goods_price;
        public String seller_id;
        public String delivery_id;
        public String product_id;
        public String bill_id;
        public String btpoint;
        public String point;
        public String saveprice;
        public String goods_array;
        public String goods_type;
        public String point_reduce_count;
    }
}
