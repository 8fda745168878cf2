package com.solmerel.beans;

/**
 * Both values are filled from the same response, so keep them together.
 */
public class PicCodeBean {

    /**
     * captcha_url : captcha_url
     * captcha_key : captcha_key
     */

    public String captcha_url;
    public String captcha_key;
}
