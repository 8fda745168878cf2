// Stand-in for OkGo 3 (com.lzy.okgo): a POST of form fields; when a file is added it is sent as multipart/form-data.
package com.lzy.okgo.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends a url-encoded form, or a multipart form once any file is added.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    /** A later value for the same key replaces the earlier one. */
    public PostRequest<T> params(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        files.put(key, file);
        return this;
    }

    @Override
    protected okhttp3.Request.Builder newRequestBuilder() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : fields.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                // Every file part is sent here as application/octet-stream; OkGo guesses the type
                // from the file name.
                multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
            body = multipart.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
