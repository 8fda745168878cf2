// Stand-in for OkGo 3 (com.lzy.okgo): the entry point the app calls to start a GET (download) or a POST request,
// and to cancel the requests tagged with a screen.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.Request;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Cancels the requests with this tag that have not delivered their answer: they deliver nothing more. */
    public void cancelTag(Object tag) {
        Request.cancelTag(tag);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
