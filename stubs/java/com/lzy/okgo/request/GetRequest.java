// Stand-in for OkGo 3 (com.lzy.okgo): a GET request (the app uses it to download files).
package com.lzy.okgo.request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder newRequestBuilder() {
        return new okhttp3.Request.Builder().url(url).get();
    }
}
