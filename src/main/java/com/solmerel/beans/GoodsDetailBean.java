package com.solmerel.beans;

import com.solmerel.ui.address.CurAddressBean;
import com.solmerel.utils.TxtSpannableUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情 (/api/goods/detail). Serializable, since it is handed to the spec screen as an Intent
 * extra; every nested bean is Serializable for the same reason. The share fields come from
 * ShareBean.
 */
public class GoodsDetailBean extends ShareBean {
    public String id;
    public String name;
    public String img;
    public int seller_id;
    /** 客服链接 */
    public String service_link;
    public String qrcode;
    public String commission_price;
    /** 限购数量, e.g. "3"; empty or "0" means no limit. */
    public String limit_buy;
    /** 库存, a decimal integer string. */
    public String store_nums;
    public String sale;
    /** 商品介绍页的地址 */
    public String content;
    /** See TxtSpannableUtils: "0" 自营, "1" 淘宝, "2" 苏宁, "3" 天猫, "4"/"5" 京东. */
    public String goods_type;
    public String videoPath;

    public String sell_price;
    public int is_bargain;
    public String bargain_value;
    /** 0 普通用户, 1 vip用户 */
    public int user_type;
    public String platform_price;
    public String purchas_price;
    public String benefit_price;
    public String subsidies_price;
    public String ben_counpon_price;
    public String promotion_value;

    public String jyb_vip_user;
    public String jyb_platform_value;
    public String jyb_benefit_value;
    public String jyb_promotion_value;

    /** The user's delivery address for this goods, or null. */
    public CurAddressBean address;
    public List<PicsBean> pics;
    public List<AttributeBean> attribute;
    public ArrayList<SpecBean> spec;

    /**
     * JD goods ("4"/"5") are delivered to JD-format addresses, so their address list opens in JD
     * mode.
     */
    public boolean isJdAddress() {
        return TxtSpannableUtils.goods_type_jd.equals(goods_type)
                || TxtSpannableUtils.goods_type_jd2.equals(goods_type);
    }

    /**
     * 自营商品 ("0"): the shop keeps its own stock, so the stock count is shown and bounds the
     * quantity.
     */
    public boolean isZhiY() {
        return TxtSpannableUtils.goods_type_ziying.equals(goods_type);
    }

    /** Label in front of the chosen delivery address. */
    public String getAddressSendToText() {
        return isJdAddress() ? "京东配送至" : "送至";
    }

    public static class PicsBean implements Serializable {
        public String path;
        /** Set on the first picture when the goods has a video. */
        public String videoPath;
    }

    public static class AttributeBean implements Serializable {
        public String name;
        public String value;
    }

    public static class SpecBean implements Serializable {
        public String name;
        public ArrayList<ValueBean> value;

        public static class ValueBean implements Serializable {
            public String value;
            /** Sent back (as part of the specJSON array) to look up the product of a combination. */
            public SpecDataBean specData;

            public static class SpecDataBean implements Serializable {
                public String id;
                public String type;
                public String value;
                public String name;
            }
        }
    }

    /** 满减优惠券 */
    public static class CounponBean implements Serializable {
        public String id;
        /** 面额, parsed as a double. */
        public String value;
        /** "y" when the user already holds it. */
        public String is_has;
        public String min_value;
        public String limit;
        public String start_time;
        public String end_time;
    }
}
