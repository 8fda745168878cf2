// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.SPUtils): one SharedPreferences file per
// name, written with apply(). Written from this project's callers.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SPUtils {

    private static final String DEFAULT_NAME = "spUtils";
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    /** Looked up on each use, from the application Utils holds now. */
    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static synchronized SPUtils getInstance(String name) {
        SPUtils instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new SPUtils(name);
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * The stored string, or "" when there is none.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
