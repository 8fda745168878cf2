package com.solmerel.utils.glide;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of Glide's image caches (memory and the internal disk cache folder).
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * Clears the memory cache; Glide allows it only on the main thread.
     */
    public void clearImageMemoryCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * Clears the disk cache; Glide forbids it on the main thread, so it then runs on a new thread.
     */
    public void clearImageDiskCache(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    /**
     * Size of the disk cache folder, e.g. "1.25MB".
     */
    public String getCacheSize(Context context) {
        File dir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        return formatSize(getFolderSize(dir));
    }

    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024d;
        if (kb < 1) {
            return bytes + "Byte";
        }
        double mb = kb / 1024d;
        if (mb < 1) {
            return round(kb) + "KB";
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            return round(mb) + "MB";
        }
        return round(gb) + "GB";
    }

    private static String round(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
