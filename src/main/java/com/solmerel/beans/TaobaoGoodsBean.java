/*
 * Holds one goods entry with many price variants and flags; its two methods derive a list item
 * type and a commission label from those fields.
 */
package com.solmerel.beans;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.math.BigDecimal;

public class TaobaoGoodsBean implements MultiItemEntity, Serializable {
    public String name;
    public String id;
    public String discount_price;
    public String coupon_price;
    public String benefit_price;
    public String sell_price;
    public String link;
    public String img;
    public String is_promotion;
    public String platform_price;
    public String purchas_price;
    public String cost_price;
    public String shop_name;

    public String subsidies_price;
    public String goods_no;
    public String mini_tblink;
    public int store_nums;
    public int is_bargain;
    public String bargain_value;
    public String ben_counpon_price;
    public String commission_price;
    public int user_type;
    public String share_desc;
    public String goods_type;
    //活动类型
    public String promotion_type;
    //活动的值
    public String promotion_value;
    public String is_exclusive;

    /**
     * Returns an empty string for a null, empty or exactly "0.00" commission and otherwise
     * prefixes the currency sign. For example, "12.5" gives "¥12.5", while "0" still gives "¥0"
     * because only the exact text "0.00" is caught.
     */
    public String getDirectPayoffMoney() {
        if (TextUtils.isEmpty(commission_price) || commission_price.equals("0.00")) {
            return "";
        } else {
            return "¥" + commission_price;
        }
    }

    /**
     * Order matters: is_bargain 1 gives 4; otherwise goods_type "1" or "3" gives 3; otherwise
     * user_type 1 gives 1, benefit_price above zero gives 2, ben_counpon_price above zero gives 3,
     * and anything else gives 4. For example, goods_type "2", user_type 0 and benefit_price "5.00"
     * give 2. A non-numeric price throws NumberFormatException.
     */
    @Override
    public int getItemType() {
        if (is_bargain == 1) {//自营 砍价
            return 4;
        } else if (!"1".equals(goods_type) && !"3".equals(goods_type)) {//第三方 自定义
            if (user_type == 1) {//user_type == 1 达人
                return 1;
            } else if (!TextUtils.isEmpty(benefit_price) && BigDecimal.valueOf(Double.parseDouble(benefit_price)).compareTo(BigDecimal.ZERO) == 1) {
                return 2;//元券
            } else if (!TextUtils.isEmpty(ben_counpon_price) && BigDecimal.valueOf(Double.parseDouble(ben_counpon_price)).compareTo(BigDecimal.ZERO) == 1) {
                return 3;
            } else {
                return 4;
            }
        } else {
            return 3;//自营 自定义
        }
    }



}
