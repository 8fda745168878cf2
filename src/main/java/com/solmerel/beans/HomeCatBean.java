package com.solmerel.beans;

import java.util.ArrayList;

/**
 * 首页楼层: a header picture with its link and the goods of the floor.
 */
public class HomeCatBean {
    /** "1": the goods scroll in a strip, anything else: a list. */
    public String show_style;
    public String thumb;
    public String link;
    public ArrayList<TaobaoGoodsBean> goods_items;
    /** Client state: whether the floor's strip has been scrolled. Not part of the server's data. */
    public transient boolean scroll;
}
