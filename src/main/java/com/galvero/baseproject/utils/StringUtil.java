package com.galvero.baseproject.utils;

public class StringUtil {

    /**
     * True for null, "" and text of spaces only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The string, or "" for null.
     */
    public static String getStrNoCareNull(String str) {
        return str == null ? "" : str;
    }
}
