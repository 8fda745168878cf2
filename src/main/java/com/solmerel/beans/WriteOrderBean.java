/*
 * Holds the data for filling in an order: totals, tax options, address, delivery and coupon
 * choices, and the goods items. initMultipleItem splits items into jdItems (goods_type "4" or "5")
 * and jyitems (the rest), so it must run after items is set and before either split list is read.
 * The two price-text methods share one rule for choosing which discount to show, so the left label
 * and the right amount stay in step.
 */
package com.solmerel.beans;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WriteOrderBean {

    /**
     * shipping_fee : 0.00
     * final_sum : 430.00
     * discount : 420.00
     * benefit_price : 40.00
     * tax_type : ["1","2"]
     * tax_title : ["个人","公司"]
     * count : 10
     * sum : 430.00
     * weight : 0.00
     */

    public String shipping_fee;
    public String final_sum;
    public String discount;
    public String benefit_price;
    public String count;
    public String sum;
    public String weight;
    public List<String> tax_type;
    public List<String> tax_title;

    /**
     * Created empty here and refilled only by initMultipleItem, so both lists stay empty until
     * that call.
     */
    public List<ItemsBean> jdItems = new ArrayList<>();
    public List<ItemsBean> jyitems = new ArrayList<>();
    public AddressInfoBean addressInfo;
    /**
     * delivery_id : 1
     * price : 0.00
     * description :
     * default : true
     */

    public List<DeliveryBean> delivery;

    public String jyb_benefit_value;
    public String jyb_promotion_value;
    public String jyb_platform_value;
    public String jyb_vip_user;
    public String sell_price;
    public String purchas_price;
    public String platform_price;
    public String subsidies_price;
    public int user_type;
    public String proPeduce;
    public String ben_counpon_price;

    public List<CounponBean> coupon;
    public List<ItemsBean> items;
    public List<String> accept_time;

    /**
     * Looks only at the first item's goods_type, so a mixed list is judged by its first entry; a
     * null or empty items list gives false.
     */
    public boolean isJdGoods() {
        if (items != null && !items.isEmpty()) {
            String goodsType = items.get(0).goods_type;
            return "5".equals(goodsType) || "4".equals(goodsType);
        }
        return false;
    }

    public void initMultipleItem() {
        // Clearing first lets the method run again without duplicating entries; a null items list
        // leaves both lists empty.
        jdItems.clear();
        jyitems.clear();
        if (items != null) {
            for (ItemsBean item : items) {
                if ("5".equals(item.goods_type) ||"4".equals(item.goods_type)) {
                    jdItems.add(item);
                } else {
                    jyitems.add(item);
                }
            }
        }
    }

    public String getOrderLeftPrice() {
        // platform_price is parsed only when user_type is 1, but proPeduce is parsed whenever the
        // first branch fails, so it must hold a number or parseDouble throws. For example,
        // user_type 1 with platform_price "0.00" falls through to the proPeduce check.
        if (user_type == 1 && BigDecimal.valueOf(Double.parseDouble(platform_price)).compareTo(BigDecimal.ZERO) == 1) {//user_type==1 达人
            return "优惠";
        }else if(BigDecimal.valueOf(Double.parseDouble(proPeduce)).compareTo(BigDecimal.ZERO) == 1){
            return "优惠";
        }
        return "";
    }

    /**
     * Mirrors getOrderLeftPrice branch for branch. For example, user_type 1 with platform_price
     * "12.50" gives "-￥12.50"; otherwise a positive proPeduce gives its negated text, and the
     * fallback is a plain "0.00" without a sign.
     */
    public String getOrderPriceRightText() {
        if (user_type == 1 && BigDecimal.valueOf(Double.parseDouble(platform_price)).compareTo(BigDecimal.ZERO) == 1) {//user_type==1 达人
            return "-￥" + platform_price;
        }else if(BigDecimal.valueOf(Double.parseDouble(proPeduce)).compareTo(BigDecimal.ZERO) == 1){
            return "-￥" + proPeduce;
        }
        return "0.00";
    }

    public class DeliveryBean {
        public String price;
        public String delivery_id;
        public String description;
        /**
         * Maps the key default, a Java reserved word, onto is_default for Gson.
         */
        @SerializedName("default")
        public String is_default;
    }

    public class CounponBean {
        public String code_id;
        public String pcate_id;
        public String pcate_name;
        public String category;
        public String id;
        public String goods_id;
        public String name;
        public String min_value;
        public String value;
        public String limit;
        public String start_time;
        public String end_time;
    }

    public class ItemsBean {
        public String goods_id;
        public String product_id;
        public String goods_no;
        public int count;
        public String img;
        public String link;
        public String name;
        public String cost_price;
        public String sell_price;
        public String discount_price;
        public String coupon_price;
        public String commission_price;
        public String reduce;
        public String status;
        public String vip_price;
        public String sum;
        public String id;
        public String spec;
        public int is_bargain;
        public String bargain_value;
        public String promotion_type;//促销产品
        public String goods_type;
        public String store_nums;

        /**
         * A bargain item (is_bargain 1) reports bargain_value, and any other item reports
         * sell_price.
         */
        public String getProcessPurchasPrice() {
            if (is_bargain == 1) {
                return bargain_value;
            }
            return sell_price;
        }

    }

    public class AddressInfoBean {
        /**
         * id : 2
         * provinceId : 110000
         * cityId : 110100
         * countyId : 0
         * is_default : default
         */
        public String id;
        public String accept_name;
        public String provinceId;
        public String cityId;
        public String countyId;
        public String address;
        public String mobile;
        public String is_default;
        public String telphone;
    }


}
