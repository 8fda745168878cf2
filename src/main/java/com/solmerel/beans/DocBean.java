package com.solmerel.beans;

/**
 * 协议文档 (/api/app/agreement): a title and its HTML content.
 */
public class DocBean {
    public String title;
    public String content;
}
