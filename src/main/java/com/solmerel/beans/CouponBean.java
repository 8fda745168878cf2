package com.solmerel.beans;

/**
 * 优惠券 (coupon center and my coupons).
 */
public class CouponBean {
    public String id;
    public String img;
    public String name;
    public String value;
    public String min_value;
    public String end_time;
    /** "y" when the user has already received it. */
    public String status;
    public String link;
}
