// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.ToastUtils): short toasts from any thread.
// Written from this project's callers.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        Runnable show = () -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
