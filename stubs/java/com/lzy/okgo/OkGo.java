// Stand-in for OkGo 3 (com.lzy.okgo): the entry point the app calls to start a GET (download) or a POST request.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
