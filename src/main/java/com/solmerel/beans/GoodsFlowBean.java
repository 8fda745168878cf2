/*
 * Tracking data: the carrier's name and number, plus entries in items, each a time and its text.
 */
package com.solmerel.beans;

import java.util.List;

/**
 * 物流信息 (/api/order/shipping).
 */
public class GoodsFlowBean {
    public String shipping_company_name;
    public String shipping_num;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String time;
        public String content;
    }
}
