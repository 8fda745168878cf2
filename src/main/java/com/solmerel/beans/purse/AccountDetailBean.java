package com.solmerel.beans.purse;

import java.util.List;

/**
 * 账户明细详情: one wallet entry with its label/value rows.
 */
public class AccountDetailBean {
    public String type_name;
    public String num;
    /** "1" 交易成功, "-1" 交易取消, "2" 交易处理中 */
    public String status;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String label;
        public String value;
    }
}
