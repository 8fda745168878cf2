// Stand-in for OkGo 3 (com.lzy.okgo): the shared part of a request. The call runs on okhttp's background
// threads; every callback method is delivered on the Android main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request<T, R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String url;
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder newRequestBuilder();

    /**
     * The callback decides what the body becomes (JSON bean, file...), so it need not share this request's type.
     * Order on the main thread: onStart, then onSuccess or onError, then onFinish.
     */
    public <C> void execute(final AbsCallback<C> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        runOnMain(main, callback::onStart);
        okhttp3.Request request;
        try {
            request = newRequestBuilder().tag(tag).build();
        } catch (RuntimeException e) {
            deliverError(main, callback, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(main, callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    final C body = callback.convertResponse(response);
                    main.post(() -> {
                        callback.onSuccess(Response.success(body));
                        callback.onFinish();
                    });
                } catch (Throwable e) {
                    deliverError(main, callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <C> void deliverError(Handler main, final AbsCallback<C> callback, final Throwable e) {
        main.post(() -> {
            callback.onError(Response.<C>error(e));
            callback.onFinish();
        });
    }

    private static void runOnMain(Handler main, Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
