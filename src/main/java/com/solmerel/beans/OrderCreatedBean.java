/*
 * Holds an order_id string and a map of extra values keyed by string.
 */
package com.solmerel.beans;

import java.io.Serializable;
import java.util.HashMap;

public class OrderCreatedBean implements Serializable {
    public String order_id;
    public HashMap<String,Object> arrs;

    public static class OrderArrsBean implements Serializable{

    }
}
