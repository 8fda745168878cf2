// Stand-in for OkGo 3 (com.lzy.okgo): the shared part of a request. The call runs on okhttp's background
// threads; every callback method is delivered on the Android main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request<T, R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** Calls whose answer is not delivered yet. */
    private static final Set<Call> OPEN = ConcurrentHashMap.newKeySet();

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
            deliverError(main, null, callback, e);
            return;
        }
        Call call = CLIENT.newCall(request);
        OPEN.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(main, call, callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    final C body = callback.convertResponse(response);
                    deliver(main, call, () -> {
                        callback.onSuccess(Response.success(body));
                        callback.onFinish();
                    });
                } catch (Throwable e) {
                    deliverError(main, call, callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Cancels the open calls with this tag. Called on the main thread, where answers are delivered. */
    public static void cancelTag(Object tag) {
        for (Call call : OPEN) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
                OPEN.remove(call);
            }
        }
    }

    /** Runs the answer on the main thread unless the call (null: none was made) was cancelled before it got there. */
    private static void deliver(Handler main, Call call, Runnable answer) {
        main.post(() -> {
            if (call == null || OPEN.remove(call)) {
                answer.run();
            }
        });
    }

    private static <C> void deliverError(Handler main, Call call, final AbsCallback<C> callback, final Throwable e) {
        deliver(main, call, () -> {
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
