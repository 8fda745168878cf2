/*
 * Carries one message list row; is_read and can_jump are text values, not booleans.
 */
package com.solmerel.beans.msg;

public class MsgListBean {

    public String id;
    public String title;
    public String desc;
    public String is_read;
    public String img;
    public String created_at;
    public String can_jump;
    public String link;
}
