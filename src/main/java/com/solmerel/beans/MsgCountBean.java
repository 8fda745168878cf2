/*
 * Holds a single message count, kept as a string.
 */
package com.solmerel.beans;

public class MsgCountBean {

    /**
     * count : 0
     */

    public String count;

}
