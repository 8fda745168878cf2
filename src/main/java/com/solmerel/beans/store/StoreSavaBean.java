package com.solmerel.beans.store;

/**
 * 保存门店信息的结果. No caller reads a field of it.
 */
public class StoreSavaBean {
}
