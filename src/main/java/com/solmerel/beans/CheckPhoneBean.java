package com.solmerel.beans;

/**
 * /api/user/checkphone: phone_status "y" when the phone already has an account.
 */
public class CheckPhoneBean {
    public String phone_status;
}
