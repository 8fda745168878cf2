/*
 * Carries store details with image fields kept as String arrays, plus a helper that turns a null
 * array into an empty one.
 */
package com.solmerel.beans.store;

public class StoreInfoBean {
    public String shop_img; // 店铺logo
    public String[] shop_pic;//店铺封面
    public String shop_name;
    public String province; // 省
    public String province_name;
    public String city; // 市
    public String city_name;

    public String area; // 区
    public String area_name;

    public String[] head_img;//品牌logo
    public String[] paper_img;
    public String address; // 详细地址
    public String business;  // 主营类目
    public String telphone; // 联系电话
    public String true_name;


    /**
     * 获取图片数组
     * @param url
     * @return
     */
    public static String[] getImgUrlArray(String[] url){
        // A null array becomes a zero-length array so callers can loop without a null check; any
        // other array is returned as is.
        if (url==null){
            return new String[0];
        }
        return url;
    }
}
