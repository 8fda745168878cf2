/*
 * Holds one goods link with price, share text and link fields, all strings, and is Serializable so
 * it can be passed whole.
 */
package com.solmerel.beans;

import java.io.Serializable;

public class TaoBaoLinkBean implements Serializable {
    public String name;
    public String id;
    public String price;
    public String link;
    public String tpwd;
    public String is_coupon;
    public String share_link;
    public String share_desc;
}
