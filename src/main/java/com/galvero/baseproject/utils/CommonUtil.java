/*
 * Validates a phone-number string against a precompiled regular expression.
 */
package com.galvero.baseproject.utils;

import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * A 1, a digit from 3 to 9, then nine digits, anchored at both ends so nothing else may
     * surround them.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
