package com.solmerel.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small object cache: each key's object is serialised into a file of its own under the app's
 * cache folder.
 */
public class ACache {
    private final File dir;

    public ACache(Context context) {
        dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object last put under key, or null when there is none or it can't be read.
     */
    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
