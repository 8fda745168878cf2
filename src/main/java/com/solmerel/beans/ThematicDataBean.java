/*
 * Holds a themed page: its name, thumb, a coupon list and a goods list; ThematicItemBean also
 * reuses CouponBean to carry a row of coupons.
 */
package com.solmerel.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ThematicDataBean implements Serializable {
    public ArrayList<CouponBean> coupon_list;
    public ArrayList<TaobaoGoodsBean> goods_items;
    public String thumb;
    public String name;

    public static class CouponBean implements Serializable {

        public String name;
        public String id;
        public String img;
        public String min_value;
        public String end_time;
        public String start_time;
        public String num;
        public String status;
    }
}
