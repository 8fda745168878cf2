package com.solmerel.beans;

public class InvoiceBean {

    /**
     * id : 1
     * type : plain
     * title : 发票抬头
     * id_num : 111111111111
     * is_default : default
     */

    public String id;
    public String type;
    public String title;
    /**
     * id_num is a String, so leading zeros and long digit runs survive intact.
     */
    public String id_num;
    public String is_default;
    public String mobile;
    public String email;
}
