/*
 * Holds a single string field named official.
 */
package com.solmerel.ui.goods;

public class GoodsOfficialResp {

    public String official;

}
