/*
 * Turns a GoodsDetailBean into the sell price, hint texts and activity styling shown on the
 * goods-detail screen. Most methods check the same conditions in the same order: a bargain first,
 * then a VIP user with a platform subsidy, then a benefit subsidy, then a coupon. Each amount
 * check needs a non-empty string that parses as a number and is above zero. For example, "0.00"
 * fails the check and "3.50" passes. Every method is static and works only on the bean and the
 * views it is given.
 */
package com.solmerel.ui.goods;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.beans.GoodsDetailBean;
import com.solmerel.helper.SessionBean;

import java.math.BigDecimal;

public class GoodsHelper {
    /**
     * 商品详情上的售价，分为普通用户与vip用户
     *
     * @param goods 商品详情bean
     * @return 售价
     */
    public static String getGoodsDetailSellPrice(GoodsDetailBean goods) {
        //商品如果进行了活动处理,则使用活动的显示规则
        if (goods.is_bargain == 1) {
            // A bargain comes before every other rule, including VIP pricing.
            return goods.bargain_value;
        } else if (goods.user_type == 1//vip用户
                && !TextUtils.isEmpty(goods.platform_price)
                && BigDecimal.valueOf(Double.parseDouble(goods.platform_price)).compareTo(BigDecimal.ZERO) == 1) {
            // The price returned is purchas_price, but the branch is chosen by platform_price. For
            // example, user_type 1 with platform_price "2.00" returns purchas_price, while
            // platform_price "0" falls through to the benefit check.
            return goods.purchas_price;
        } else if (!TextUtils.isEmpty(goods.benefit_price)
                && BigDecimal.valueOf(Double.parseDouble(goods.benefit_price)).compareTo(BigDecimal.ZERO) == 1
                && goods.is_bargain != 1) {
            return goods.subsidies_price;
        } else if (!TextUtils.isEmpty(goods.ben_counpon_price)
                && BigDecimal.valueOf(Double.parseDouble(goods.ben_counpon_price)).compareTo(BigDecimal.ZERO) == 1) {
            // For a coupon, the coupon price itself is returned as the sell price.
            return goods.ben_counpon_price;
        }
        // No bargain and no positive subsidy or coupon, so the plain sell price is used.
        return goods.sell_price;
    }

    /**
     * 获取商品真实原价
     */
    public static String getMarkPrice(GoodsDetailBean goods) {
        // Both branches return sell_price, so the result does not depend on login state.
        if (SessionBean.isUserLogin()) {
            return goods.sell_price;
        } else {
            return goods.sell_price;
        }
    }

    /**
     * 获取商品补贴的文字说明信息，在原价右侧，使用圆角边框绘制
     *
     * @param goods 商品详情bean
     * @return 补贴说明
     */
    public static String getGoodsDetailHintText(GoodsDetailBean goods) {
        //根据用户是否登录了,属性那么补贴说明的文字显示规则
        String hintText;
        // A logged-in user whose type is not 0 gets an empty hint. Logged-out users and logged-in
        // type 0 users get jyb_vip_user.
        if (SessionBean.isUserLogin()) {
            //type 0:普通用户 1:vip用户
            if (goods.user_type == 0) {
                hintText = goods.jyb_vip_user;
            } else {
                hintText = "";
            }
        } else {
            hintText = goods.jyb_vip_user;
        }
        return hintText;
    }

    /**
     * 获取商品详情上活动提示文字
     */
    public static String getGoodsDetailActivityHintText(GoodsDetailBean goods) {
        //如果商品正处于特价状态，直接返回空
        if (goods.is_bargain == 1) {
            return "";
        } else if (goods.user_type == 1//vip用户
                && !TextUtils.isEmpty(goods.platform_price)
                && BigDecimal.valueOf(Double.parseDouble(goods.platform_price)).compareTo(BigDecimal.ZERO) == 1) {
            // The branches follow the same order as getGoodsDetailSellPrice, so the hint matches
            // the price that method picked.
            return goods.jyb_platform_value;
        } else if (!TextUtils.isEmpty(goods.benefit_price)
                && BigDecimal.valueOf(Double.parseDouble(goods.benefit_price)).compareTo(BigDecimal.ZERO) == 1) {
            return goods.jyb_benefit_value;
        } else if (!TextUtils.isEmpty(goods.ben_counpon_price)//优惠券
                && BigDecimal.valueOf(Double.parseDouble(goods.ben_counpon_price)).compareTo(BigDecimal.ZERO) == 1) {
            return goods.jyb_promotion_value;
        }

        // Also reached when every amount is empty or not positive.
        return "";
    }

    /**
     * 第二个补贴说明标签
     */
    public static String getGoodsDetailActivityHintText2(GoodsDetailBean goods) {
        // There is no bargain check here, so a bargain item can still get this second label.
        if (goods.user_type == 1//vip用户
                && !TextUtils.isEmpty(goods.platform_price)
                && BigDecimal.valueOf(Double.parseDouble(goods.platform_price)).compareTo(BigDecimal.ZERO) == 1) {
            // For example, platform_price "3.00" gives "平台补贴¥3.00".
            return "平台补贴¥" + goods.platform_price;
        } else if (!TextUtils.isEmpty(goods.benefit_price)
                && BigDecimal.valueOf(Double.parseDouble(goods.benefit_price)).compareTo(BigDecimal.ZERO) == 1) {
            return "¥" + goods.benefit_price;
        } else if (!TextUtils.isEmpty(goods.ben_counpon_price)//优惠券
                && BigDecimal.valueOf(Double.parseDouble(goods.ben_counpon_price)).compareTo(BigDecimal.ZERO) == 1) {
            // The label shows promotion_value, while the branch is chosen by ben_counpon_price.
            return "优惠券￥" + goods.promotion_value;
        }

        return "";
    }

    /**
     * 根据补贴类型，设置底部提示文字颜色与标识图
     */
    public static void setActivityLayoutBg(GoodsDetailBean goods, ImageView ivHmbtLogoView, TextView tvCouponDesc) {
        // Only the benefit branch changes the views. The platform and coupon branches leave both
        // views as they were.
        if (goods.user_type == 1//vip用户
                && !TextUtils.isEmpty(goods.platform_price)
                && BigDecimal.valueOf(Double.parseDouble(goods.platform_price)).compareTo(BigDecimal.ZERO) == 1) {
        } else if (!TextUtils.isEmpty(goods.benefit_price)
                && BigDecimal.valueOf(Double.parseDouble(goods.benefit_price)).compareTo(BigDecimal.ZERO) == 1) {

            tvCouponDesc.setTextColor(Color.parseColor("#2772E0"));
            ivHmbtLogoView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(goods.ben_counpon_price)//优惠券
                && BigDecimal.valueOf(Double.parseDouble(goods.ben_counpon_price)).compareTo(BigDecimal.ZERO) == 1) {
        }
    }

}
