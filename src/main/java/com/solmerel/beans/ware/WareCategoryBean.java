/*
 * Describes a three-level category tree: each WareCategoryBean holds ChildBeanX entries, and each
 * ChildBeanX holds ChildBean leaves. The first two levels carry an expand flag and the leaves
 * carry a check flag; toString prints none of these flags. Each toString prints its own fields and
 * then its child list, so printing a top node prints every level below it.
 */
package com.solmerel.beans.ware;

import java.util.List;

/**
 * 商品分类实体
 */
public class WareCategoryBean {

    public String id;
    public String name;
    public String parent_id;
    public String pic;
    /**
     * sort is text, so comparing it directly orders lexically, e.g. "10" before "9".
     */
    public String sort;
    public String visibility;
    public String seller_id;
    /**
     * Expansion state for this level, false by default.
     */
    public boolean expand;
    public List<ChildBeanX> child;

    @Override
    public String toString() {
        return "WareCategoryBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", pic='" + pic + '\'' +
                ", sort='" + sort + '\'' +
                ", visibility='" + visibility + '\'' +
                ", seller_id='" + seller_id + '\'' +
                ", child=" + child +
                '}';
    }

    public static class ChildBeanX {

        public String id;
        public String name;
        /**
         * Second-level expansion state, false by default.
         */
        public boolean expand;
        public String parent_id;
        /**
         * Declared as Object rather than String, so toString prints it without the quotes used at
         * the other two levels.
         */
        public Object pic;
        public String sort;
        public String visibility;
        public String seller_id;
        /**
         * Leaf list; each entry's own toString is used when this list is printed.
         */
        public List<ChildBean> child;

        @Override
        public String toString() {
            return "ChildBeanX{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", parent_id='" + parent_id + '\'' +
                    ", pic=" + pic +
                    ", sort='" + sort + '\'' +
                    ", visibility='" + visibility + '\'' +
                    ", seller_id='" + seller_id + '\'' +
                    ", child=" + child +
                    '}';
        }

        public static class ChildBean {

            public String id;
            public String name;
            public String parent_id;
            public String pic;
            public String sort;
            public String visibility;
            public String seller_id;
            /**
             * Leaf-level selection flag, false by default and omitted from toString.
             */
            public boolean check;
            @Override
            public String toString() {
                return "ChildBean{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", parent_id='" + parent_id + '\'' +
                        ", pic='" + pic + '\'' +
                        ", sort='" + sort + '\'' +
                        ", visibility='" + visibility + '\'' +
                        ", seller_id='" + seller_id + '\'' +
                        '}';
            }
        }
    }
}
