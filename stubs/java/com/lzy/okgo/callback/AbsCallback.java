// Stand-in for OkGo 3 (com.lzy.okgo): the callback of a request. convertResponse runs on a background thread,
// the other methods on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public void onStart() {
    }

    /** Turns the HTTP response into the body; throwing makes the request fail with that exception. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }
}
