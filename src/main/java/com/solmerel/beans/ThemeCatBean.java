/*
 * Holds one theme category: name, thumb, link, a show_style string and its goods list.
 */
package com.solmerel.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeCatBean implements Serializable {
    public String name;
    public String thumb;
    public String link;
    public String show_style;
    public ArrayList<TaobaoGoodsBean> goods_items;
}
