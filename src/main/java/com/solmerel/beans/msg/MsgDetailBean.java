/*
 * Carries one message's detail: its category, title, content, click count and sharing fields, with
 * every value stored as a String.
 */
package com.solmerel.beans.msg;

public class MsgDetailBean {

    public String id;
    public String category;
    public String title;
    public String category_name;
    public String content;
    public String click;
    public String created_at;
    public String share_tilte;
    public String share_desc;
    public String share_img;
    public String share_link;
}
