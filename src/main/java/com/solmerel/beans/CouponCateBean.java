/*
 * A coupon-center category as an id and its display name, with no logic.
 */
package com.solmerel.beans;

/**
 * 领券中心的分类
 */
public class CouponCateBean {
    public String id;
    public String name;
}
