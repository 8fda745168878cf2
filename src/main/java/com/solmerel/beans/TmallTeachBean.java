package com.solmerel.beans;

import java.util.List;

public class TmallTeachBean {

    /**
     * save_money : 如何省钱/优惠券说明/优惠券福利领取说明/下载新版本领取优惠券
     * make_money : 如何赚钱
     * new_see : [{"name":"1.下载新版本","content":" 版本迭代，功能优化商品价格         \n\n2.双11跨年活动        \n\n3.招财喵喵集体卡招聘"},{"name":"2.下载新版本","content":" 版本迭代，功能优化商品价格         \n\n2.双11跨年活动        \n\n3.招财喵喵集体卡招聘"},{"name":"3.下载新版本","content":" 版本迭代，功能优化商品价格         \n\n2.双11跨年活动        \n\n3.招财喵喵集体卡招聘"},{"name":"4.求付款","content":" 版本迭代，哦价格         \n\n2.双11天猫购物节        \n\n3.招财喵喵集体卡招聘"},{"name":"5.天猫teach","content":" 这是什么        \n天猫！！\n这是猫狗 ！"},{"name":"6.this is the teach","content":" 版本迭代，功能优化商品价格         \n\n2.双11天猫购物节        \n\n3.招财喵喵集体卡招聘"}]
     */

    public String save_money;
    public String make_money;
    public List<NewSeeBean> new_see;

    public static class NewSeeBean {
        /**
         * name : 1.下载新版本
         * content :  版本迭代，功能优化商品价格
         * 2.双11跨年活动
         * 3.招财喵喵集体卡招聘
         */

        public String name;
        public String content;
        /**
         * Not among the sample keys; starts as false.
         */
        public boolean expand;

        /**
         * Prints content verbatim, including its line breaks and padding spaces.
         */
        @Override
        public String toString() {
            return "NewSeeBean{" +
                    "name='" + name + '\'' +
                    ", content='" + content + '\'' +
                    ", expand=" + expand +
                    '}';
        }
    }

    /**
     * new_see prints through List.toString, so each entry appears via NewSeeBean.toString.
     */
    @Override
    public String toString() {
        return "TmallTeachBean{" +
                "save_money='" + save_money + '\'' +
                ", make_money='" + make_money + '\'' +
                ", new_see=" + new_see +
                '}';
    }

}
