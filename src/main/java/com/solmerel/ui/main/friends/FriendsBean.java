/*
 * Serializable record for one moments post as FriendsTabFragment binds it: author, avatar, text,
 * image and share count, plus an optional nested goods entry whose presence shows the buy button.
 */
package com.solmerel.ui.main.friends;

import java.io.Serializable;

public class FriendsBean implements Serializable {

    public String id;
    public String avatar;
    public String author;
    public String shares;
    public String created_at;
    public String type;
    public String goods_id;
    public GoodsBean goods;
    public String content;
    public String img;


    public static class GoodsBean {

        public String id;
        public String name;
        public String img;
        public String goods_no;
        public int source_type;
        public String link;

        public String mini_tblink;
    }
}
