package com.solmerel.beans.enter;

/**
 * 保存店铺信息
 */

public class ShopSaveBean {
}
