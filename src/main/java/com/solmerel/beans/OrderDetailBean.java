/*
 * Holds one order's details as string-valued public fields, plus its action buttons and its goods
 * lines, and each goods line carries its own button list. Amounts, counts and times are all
 * strings, so any arithmetic needs parsing first. The class and its inner classes implement
 * Serializable, so an order can be passed as a whole.
 */
package com.solmerel.beans;

import com.solmerel.ui.order.OrderHandleView;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailBean implements Serializable{

    public String id;
    public String order_sn;
    public String create_time;
    public String pay_time;
    public String pay_type;
    public String status_text;
    public String status;
    public String real_freight;
    public String discount;
    public String distribution;
    public String distribution_status;
    public String order_amount;
    public String payable_amount;
    public String goods_num;
    public String invoice_type;
    public String invoice_title;
    public String tax_code;
    public String address;
    public String full_addr;
    public String province;
    public String city;
    public String area;
    public String accept_name;
    public String shop_name;
    public String mobile;
    public String postscript;
    public String bt_amount;
    public String accept_time;
    public ArrayList<ButtonsBean> buttons;
    public ArrayList<GoodsListBean> goodsList;


    /**
     * A non-static inner class, so each instance belongs to an enclosing OrderDetailBean; its int
     * flags is_return, is_refund and is_send are 0 unless set.
     */
    public class GoodsListBean implements Serializable{
        /**
         * order_id : 70
         * goods_id : 5
         * order_goods_id : 7
         * goods_name : 苹果
         * goods_spec : 红富士 200kg
         * real_price : 30.00
         * goods_nums : 1
         * is_send : 2
         * commission_price : 60.00
         */
        public int is_return;
        public int is_refund;
        public String order_id;
        public String goods_id;
        public String order_goods_id;
        public String goods_name;
        public String goods_spec;
        public String img;
        public String real_price;
        public String goods_nums;
        public int is_send;
        public String commission_price;
        public String goods_price;
        public String goods_type;
        public ArrayList<OrderHandleView.ButtonBean> buttons;
    }

    /**
     * Adds no members and only marks OrderHandleView.ButtonBean as Serializable for the
     * order-level button list, while goods lines use the base type directly.
     */
    public class ButtonsBean extends OrderHandleView.ButtonBean implements Serializable{
        /**
         * name : 返回
         * operate_name : cancel_order
         * bgbolor : #f5a70f
         */


    }
}
