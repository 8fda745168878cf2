package com.solmerel.beans;

/**
 * A help text (price tips, order problems).
 */
public class HelpBean {
    public String name;
}
