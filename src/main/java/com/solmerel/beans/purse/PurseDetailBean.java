package com.solmerel.beans.purse;

import java.util.List;

/**
 * 钱包明细 (/api/wallet/logs): a page of wallet entries with the period's total.
 */
public class PurseDetailBean {
    public String add_money;
    public String label;
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        public String id;
        public String type_name;
        public String time;
        public String num;
    }
}
