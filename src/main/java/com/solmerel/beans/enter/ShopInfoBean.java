package com.solmerel.beans.enter;

/**
 * 获取店铺信息实体
 */
public class ShopInfoBean {
}
