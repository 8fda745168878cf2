package com.solmerel.beans;

import java.io.Serializable;

/**
 * 待评价商品 (/api/comment/list). Serializable, since it is handed to the comment screen as an
 * Intent extra.
 */
public class CommentGoodsBean implements Serializable {
    public String order_goods_id;
    public String goods_id;
    public String goods_type;
    public String name;
    public String img;
    public String goods_spec;
    public String goods_nums;
    public String sell_price;
    /** "n" not commented yet. */
    public String status;
}
