/*
 * Holds a single SMS token string and no other fields.
 */
package com.solmerel.beans;

public class SmsBean {

    /**
     *  sms_token
     */

    public String sms_token;
}
