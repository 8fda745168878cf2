package com.solmerel.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.solmerel.MainApp;

/**
 * Short toasts on the application context. An empty or null message shows nothing; a call off the
 * main thread is posted to it.
 */
public class ToastUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MainApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
