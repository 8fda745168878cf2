/*
 * Holds only the id returned after saving a return, as a string.
 */
package com.solmerel.beans;

public class SaveRetrunResultBean {

    /**
     * id : 568
     */

    public String id;
}
