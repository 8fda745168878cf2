/*
 * Holds only the id returned after saving a refund, as a string.
 */
package com.solmerel.beans;

public class SaveRefundMoneyResultBean {

    /**
     * id : 314
     */

    public String id;
}
