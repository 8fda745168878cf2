/*
 * Pairs an int res value with a title, both supplied through the constructor.
 */
package com.solmerel.beans.popup;

public class ShareMenuBean {

    public int res;
    public String title;

    public ShareMenuBean(int res, String title) {
        this.res = res;
        this.title = title;
    }
}
