/*
 * Holds one review as public fields filled from the response, with no logic; pics may hold any
 * number of URLs.
 */
package com.solmerel.beans;

import java.util.List;

/**
 * 商品评价
 */
public class CommentBean {
    public String head_ico;
    public String username;
    public String comment_time;
    public String spec;
    public String contents;
    public String type_label;
    /** 商家回复 */
    public String answer;
    /** Picture URLs. */
    public List<String> pics;
}
