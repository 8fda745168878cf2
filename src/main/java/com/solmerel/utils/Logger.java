/*
 * Thin wrapper over android.util.Log that writes every message under the single tag APP_LOG. Each
 * method checks DEBUG first; because it is true, all four levels are emitted.
 */
package com.solmerel.utils;

import android.util.Log;

import java.util.Locale;

public class Logger {
    public static final boolean DEBUG = true;

    public static final String LOG_TAG = "APP_LOG";

    public static void debug(final String msg) {
        if (DEBUG) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void debug(final String format, Object... args) {
        if (DEBUG) {
            // Formats with the device's default locale, so for example %.2f may print a comma as
            // the decimal separator on some devices.
            final String msg = String.format(Locale.getDefault(), format, args);
            Log.d(LOG_TAG, msg);
        }
    }

    public static void error(final String msg) {
        if (DEBUG) {
            Log.e(LOG_TAG, msg);
        }
    }

    public static void info(final String msg) {
        if (DEBUG) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void warn(final String msg) {
        if (DEBUG) {
            Log.w(LOG_TAG, msg);
        }
    }
}
