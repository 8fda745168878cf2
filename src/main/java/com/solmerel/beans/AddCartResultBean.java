package com.solmerel.beans;

/**
 * 加入购物车 (/api/cart/join) 的结果: the cart id the order screen opens with.
 */
public class AddCartResultBean {
    public String id;
}
