package com.solmerel.utils;

import com.google.gson.Gson;

import java.util.List;

public class JsonParser {

    /**
     * The list as a JSON array string.
     */
    public static String getJsonArryStr(List<?> list) {
        return new Gson().toJson(list);
    }
}
