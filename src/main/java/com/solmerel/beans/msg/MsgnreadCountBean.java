/*
 * Holds a single count value, kept as a String rather than a number.
 */
package com.solmerel.beans.msg;

public class MsgnreadCountBean {

        public String count;
    }
