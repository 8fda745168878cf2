/*
 * Holds the result of querying one product spec: prices, points and stock counts, each kept as a
 * string.
 */
package com.solmerel.beans;

public class SpecQueryBean {

    /**
     * product_id : 25
     * discount_price : 228.57
     * num : 100000
     * enable_point : 800
     * sell_price : 2000.00
     * store_nums : 100000
     */

    public String product_id;
    public String discount_price;
    public String num;
    public String enable_point;
    public String sell_price;
    public String store_nums;
}
