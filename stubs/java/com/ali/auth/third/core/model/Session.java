// Stand-in for Alibaba auth (com.ali.auth.third.core.model.Session): the signed-in Taobao account,
// with the fields the app reads.
package com.ali.auth.third.core.model;

public class Session {
    public String openId;
    public String nick;
}
