package com.solmerel.beans;

import android.text.TextUtils;

import com.solmerel.utils.TxtSpannableUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 (/api/cart/index): every cart row in one list.
 */
public class CarListBean {
    /** Group type of JD goods ("4"/"5"), which are ordered separately. */
    public static final String TYPE_JD = "jd";
    /** Group type of all other goods. */
    public static final String TYPE_JY = "jy";

    public List<ItemsBean> items;

    /**
     * Splits the rows into the cart's groups, as the order screen does: the shop's own goods first,
     * then JD goods. Empty groups are left out; each group's selection holds its rows whose status
     * is "y".
     */
    public List<CarListNewBean> initMultipleItem() {
        CarListNewBean jy = new CarListNewBean(TYPE_JY);
        CarListNewBean jd = new CarListNewBean(TYPE_JD);
        if (items != null) {
            for (ItemsBean item : items) {
                boolean isJd = TxtSpannableUtils.goods_type_jd.equals(item.goods_type)
                        || TxtSpannableUtils.goods_type_jd2.equals(item.goods_type);
                (isJd ? jd : jy).add(item);
            }
        }
        List<CarListNewBean> groups = new ArrayList<>();
        if (!jy.items.isEmpty()) groups.add(jy);
        if (!jd.items.isEmpty()) groups.add(jd);
        return groups;
    }

    public static class ItemsBean {
        /** 购物车条目 id */
        public String id;
        public String goods_id;
        public String goods_type;
        public String name;
        public String img;
        public String spec;
        public String sell_price;
        /** The price this user pays (e.g. the vip price); may be empty. */
        public String purchas_price;
        /** "y" selected, "n" not. */
        public String status;
        public String store_nums;
        public int count;
        public int is_del;

        /**
         * The unit price that is charged: purchas_price when it is a positive amount, else
         * sell_price.
         */
        public String getProcessPurchasPrice() {
            if (!TextUtils.isEmpty(purchas_price)) {
                try {
                    if (new BigDecimal(purchas_price).compareTo(BigDecimal.ZERO) > 0) {
                        return purchas_price;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return sell_price;
        }
    }
}
