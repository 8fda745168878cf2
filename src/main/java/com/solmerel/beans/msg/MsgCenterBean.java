/*
 * Carries one message-center entry; every field, including the unread count, is a String.
 */
package com.solmerel.beans.msg;

/**
 * 消息中心
 */
public class MsgCenterBean {

    public String name;
    public String ico;
    public String unread_num;
    public String first_title;
    public String type;
    public String first_time;
}
