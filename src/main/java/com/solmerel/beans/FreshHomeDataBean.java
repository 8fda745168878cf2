/*
 * Groups the fresh-food home data into nested public beans filled from the response. Each nested
 * class is a plain holder with no logic, so the screens read the fields directly.
 */
package com.solmerel.beans;

import java.util.List;

/**
 * 生鲜首页: banner slides, the merchant, its goods categories and the pickup point manager.
 */
public class FreshHomeDataBean {
    public List<SlidesBean> slides;
    public MerchantBean merchant;
    public List<CategoriesBean> categories;
    public ManagerBean manager;

    public static class SlidesBean {
        public String thumb;
        public String jump_value;
    }

    public static class MerchantBean {
        public String id;
        public String logo;
        public String abbr;
    }

    public static class CategoriesBean {
        /**
         * An int here, unlike the string ids of the other nested beans.
         */
        public int id;
        public String title;
    }

    public static class ManagerBean {
        public String logo;
        public String name;
        public String contact_tel;
        public String address;
    }
}
