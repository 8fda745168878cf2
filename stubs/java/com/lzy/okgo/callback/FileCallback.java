// Stand-in for OkGo 3 (com.lzy.okgo): saves the response body into the public Download folder, under the last
// segment of the URL's path, reporting progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Saves the body to the public Download folder and posts progress to the main thread.
 */
public abstract class FileCallback extends AbsCallback<File> {

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        List<String> segments = response.request().url().pathSegments();
        String name = segments.get(segments.size() - 1);
        // The name comes only from the URL's last path segment here, or "download" when that is
        // empty; OkGo 3 first tries the Content-Disposition header.
        File file = new File(dir, name.isEmpty() ? "download" : name);

        Handler main = new Handler(Looper.getMainLooper());
        ResponseBody body = response.body();
        long total = body.contentLength();
        long done = 0;
        float reported = 0f;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    float fraction = (float) done / total;
                    // at most one report per percent
                    if (fraction - reported >= 0.01f || done == total) {
                        reported = fraction;
                        final Progress progress = new Progress();
                        progress.fraction = fraction;
                        main.post(() -> downloadProgress(progress));
                    }
                }
            }
        }
        return file;
    }
}
