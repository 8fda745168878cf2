package com.solmerel.http;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A JsonCallback that shows a loading dialog while the request runs, when the context is an Activity that is
 * still alive. A null context (or any other context) shows none.
 */
public abstract class LoadingJsonCallback<T> extends JsonCallback<T> {
    private final Context context;
    private MaterialDialog dialog;

    public LoadingJsonCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        if (context instanceof Activity && isAlive((Activity) context)) {
            dialog = new MaterialDialog.Builder(context).content("加载中...").progress(true, 0).cancelable(false).show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing() && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static boolean isAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
