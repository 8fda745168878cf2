package com.galvero.baseproject.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitMapUtil {

    public interface CompressCallback {
        /**
         * The compressed file, or null when the picture could not be read or written. Called on a
         * worker thread.
         */
        void onFileBack(File file);
    }

    /**
     * On a worker thread: decodes the picture scaled down towards width x height, re-encodes it as
     * JPEG at falling quality until it fits maxBytes (or quality reaches 10), and writes it to
     * outDir/fileName.
     */
    public static void getCompressImgFile(final String srcPath, final String outDir, final String fileName,
                                          final int maxBytes, final int width, final int height,
                                          final CompressCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onFileBack(compress(srcPath, outDir, fileName, maxBytes, width, height));
            }
        }).start();
    }

    private static File compress(String srcPath, String outDir, String fileName, int maxBytes, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = new File(outDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
