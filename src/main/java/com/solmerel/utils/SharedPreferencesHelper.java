package com.solmerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file; values are stored with the type of the object put.
 */
public class SharedPreferencesHelper {

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Reads the key with the type of the default value, which is returned when the key is unset.
     */
    public Object getSharedPreference(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else {
            return sharedPreferences.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
    }
}
