package com.solmerel.beans;

import java.io.Serializable;

/**
 * Serializable, so it can go through Java serialization. All four share fields are Strings.
 */
public class ShareBean implements Serializable {

    /**
     * share_title : 分享标题
     * share_desc : 分享说明
     * share_pic : 分享缩略图
     * share_link : 分享链接
     */

    public String share_title;
    public String share_desc;
    public String share_pic;
    public String share_link;
}
