/*
 * Holds a ware-list result: the current spec, brand, search type and sort selections as strings;
 * the brand, spec and sort-method options, each an id and a name; and the goods items.
 */
package com.solmerel.ui.search;

import com.solmerel.beans.TaobaoGoodsBean;

import java.util.List;

public class WareListBean
{
    public String spec_id;
    public String brand_id;
    public String search_type;
    public String sort_method;

    public List<BrandsBean> brands;
    /**
     * Spec options are kept in the field named norms.
     */
    public List<SpecsBean> norms;
    public List<SortMethodsBean> sort_methods;

    public List<TaobaoGoodsBean> goods_items;

    public static class BrandsBean
    {
        public String id;
        public String name;
    }

    public static class SpecsBean
    {
        public String id;
        public String name;
    }

    public static class SortMethodsBean
    {
        public String id;
        public String name;
    }

}
