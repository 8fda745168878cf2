package com.solmerel.beans;

import android.text.TextUtils;

/**
 * 生鲜商品 in a merchant's category list.
 */
public class FreshGoodsDetailBean {
    public String name;
    public String sales;
    /** 单位, e.g. "kg". */
    public String units_text;
    public String price;
    public String thumb;
    /** 每人限购数量; empty or "0" means no limit. */
    public String user_limit;

    /** "每人限购3kg" for a limit of 3 and unit "kg", "" without a limit. */
    public String getUserlimitText() {
        if (TextUtils.isEmpty(user_limit)) {
            return "";
        }
        try {
            if (Double.parseDouble(user_limit) <= 0) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return "每人限购" + user_limit + (units_text == null ? "" : units_text);
    }
}
