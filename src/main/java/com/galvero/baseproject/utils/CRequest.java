package com.galvero.baseproject.utils;

import java.util.HashMap;

public class CRequest {

    /**
     * The query parameters of a URL, as written ("a?x=1&y=2" gives {x=1, y=2}). A URL without a
     * query gives an empty map.
     */
    public static HashMap<String, String> URLRequest(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
