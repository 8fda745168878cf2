/*
 * Holds the data for an index screen as a tree of public fields: banner, ad and menu lists that
 * share one banner type, an article list, and a location block with its weather and selectable
 * cities. Every class in the tree implements Serializable, so a whole instance can be passed or
 * stored as one object. It has no logic, and callers read the fields directly.
 */
package com.solmerel.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexDataBean implements Serializable {

    /**
     * All four BannerBean lists share one item shape (id, link, thumb, name), so code written for
     * one list works on the others.
     */
    public ArrayList<BannerBean> index_banner;
    public WeatherLocal local;
    public ArrayList<BannerBean> big_ads;
    public ArrayList<BannerBean> samll_ads;
    public ArrayList<BannerBean> main_menu;
    public ArrayList<ArticleBean> articles;


    public static class WeatherLocal implements Serializable{
        /**
         * address_format : 北京市桥梁(北京中
         * weather_format : 多云(18℃)
         */
        public String address_format;
        public String weather_format;
        public String or_id;
        public String link;
        public String img;

        public WeatherBean weather;
        public ArrayList<CitieBean> cities;

        public static class CitieBean implements Serializable{

            public String city;
            public String adcode;
            /**
             * selected is an int, not a boolean, and it is 0 unless set.
             */
            public int selected;
        }

        public static class WeatherBean implements Serializable{

            public String wind;
            public String weather;
            public String temperature;
            public String wind_direction;
            public String icon;
        }
    }

    public static class BannerBean implements Serializable {
        /**
         * id : 1
         * name : 轮播图1
         */

        public String id;
        public String link;
        public String thumb;
        public String name;
    }

    /**
     * id : 10
     * title : 升级到6.0
     * desc : 优化唯品会优惠,修复无法切换账户问题,修复等级价问题
     * created_at : 1523757640
     * can_jump : 0
     * link :
     */
    public static class ArticleBean implements Serializable{

        public String id;
        public String title;
        public String desc;
        public String created_at;
        public String img;
        public String can_jump;
        public String link;
    }
}
