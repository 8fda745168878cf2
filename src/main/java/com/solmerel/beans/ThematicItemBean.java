/*
 * Wraps one list row for a multi-type adapter. The type fixed at construction is what getItemType
 * returns, and the setters attach a coupon list, a goods entry or a category as the row's payload.
 */
package com.solmerel.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ThematicItemBean implements MultiItemEntity, Serializable {


    /**
     * Type codes to pass to the constructor; guess_you_like is the only negative one.
     */
    public static final int guess_you_like = -1;
    public static final int horizontal_coupons = 1;
    public static final int goods_list = 2;
    public static final int cat_type1 = 3;//三排
    public static final int cat_type2 = 4;//两排

    public ArrayList<ThematicDataBean.CouponBean> coupons;
    public TaobaoGoodsBean goodsBean;
    public ThemeCatBean cateBean;
    /**
     * The only constructor overwrites this, so the initial 0 never reaches getItemType.
     */
    private int mType = 0;

    public ThematicItemBean(int type) {
        mType = type;
    }

    public void setCoupons(ArrayList<ThematicDataBean.CouponBean> coupons) {
        this.coupons = coupons;
    }

    public void setGoodsBean(TaobaoGoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public void setCategory(ThemeCatBean bean) {
        this.cateBean = bean;
    }

    @Override
    public int getItemType() {
        return mType;
    }

}
