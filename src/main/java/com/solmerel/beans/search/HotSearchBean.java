/*
 * Holds one hot search entry as an id and its keyword text.
 */
package com.solmerel.beans.search;

public class HotSearchBean {

    public String id;
    public String keywords;

}
