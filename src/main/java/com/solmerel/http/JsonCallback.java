package com.solmerel.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the reply with Gson into the type given as this callback's type argument (e.g.
 * ResponseDataBean&lt;UserInfoBean&gt;). Code 200 goes to onSuccessConverted; any other code, and network or
 * parse failures, go to onError(code, msg).
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    /** The request did not get an HTTP 2xx reply (no connection, timeout, server error). */
    private static final int CODE_NETWORK_ERROR = -1;
    /** The reply was not the expected JSON. */
    private static final int CODE_PARSE_ERROR = -2;

    private static final Gson GSON = new Gson();

    private final Type type;

    public JsonCallback() {
        type = findType();
    }

    /** The type argument given to JsonCallback (or its subclass) by the anonymous subclass. */
    private Type findType() {
        for (Class<?> c = getClass(); c != null && c != JsonCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) superType;
                if (JsonCallback.class.isAssignableFrom((Class<?>) p.getRawType())) {
                    return p.getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        JsonObject json = GSON.fromJson(response.body().string(), JsonObject.class);
        int code = json.get("code").getAsInt();
        if (code != 200) {
            JsonElement msg = json.get("msg");
            throw new ServerCodeException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
        }
        return GSON.fromJson(json, type);
    }

    @Override
    public void onSuccess(Response<T> response) {
        onSuccessConverted(response.body());
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        if (e instanceof ServerCodeException) {
            onError(((ServerCodeException) e).code, e.getMessage());
        } else if (e instanceof IOException) {
            onError(CODE_NETWORK_ERROR, "网络连接失败，请稍后重试");
        } else {
            onError(CODE_PARSE_ERROR, "数据解析失败");
        }
    }

    public void onSuccessConverted(T t) {
    }

    public abstract void onError(int code, String msg);

    /** A reply whose code is not 200. */
    private static class ServerCodeException extends Exception {
        final int code;

        ServerCodeException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
