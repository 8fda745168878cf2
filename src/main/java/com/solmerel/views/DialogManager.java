/*
 * Static factories for MaterialDialog builders: one-button, two-button and progress dialogs, each
 * with a plain-String form and a string-resource form. They return the Builder, not a dialog, so
 * the caller can adjust it further and must build or show it itself. When the caller gives no
 * callback, an empty lambda is registered so every button press still has a handler.
 */
package com.solmerel.views;

import android.content.Context;
import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogManager {


    public static MaterialDialog.Builder singleButtonDialog(Context context, String title, String content
            , String btnText, MaterialDialog.SingleButtonCallback callback) {
        // onAny fires for whichever button is pressed; the callback gets the action and can tell
        // the buttons apart by it.
        return new MaterialDialog
                .Builder(context)
                .title(title)
                .content(content)
                .positiveText(btnText)
                .onAny(callback != null ? callback : (dialog, which) -> {
                });
    }
    /**
     * Title and button text are string resource ids here; the content stays a plain String.
     */
    public static MaterialDialog.Builder singleButtonDialog(Context context, @StringRes int title, String content
            , @StringRes int btnText, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog
                .Builder(context)
                .title(title)
                .content(content)
                .positiveText(btnText)
                .onAny(callback != null ? callback : (dialog, which) -> {
                });
    }
    /**
     * The positive and negative buttons share one callback, which must check the action it
     * receives to know which was pressed.
     */
    public static MaterialDialog.Builder doubleButtonDialog(Context context, String title, String content
            , String btnPosText, String btnNevText, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog
                .Builder(context)
                .title(title)
                .content(content)
                .positiveText(btnPosText)
                .negativeText(btnNevText)
                .onAny(callback != null ? callback : (dialog, which) -> {
                });
    }
    public static MaterialDialog.Builder doubleButtonDialog(Context context, @StringRes int title, String content
            , @StringRes int btnPosText, @StringRes int btnNevText, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog
                .Builder(context)
                .title(title)
                .content(content)
                .positiveText(btnPosText)
                .negativeText(btnNevText)
                .onAny(callback != null ? callback : (dialog, which) -> {
                });
    }
    /**
     * This overload takes a single button id and sets only a positive button, so it behaves like a
     * one-button dialog with a resource title.
     */
    public static MaterialDialog.Builder doubleButtonDialog(Context context, @StringRes int title, String content
            , @StringRes int btnPosText, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog
                .Builder(context)
                .title(title)
                .content(content)
                .positiveText(btnPosText)
                .onAny(callback != null ? callback : (dialog, which) -> {
                });
    }

    /**
     * Sets a determinate progress bar with maximum 100 and the min/max label shown; "%1d/%2d"
     * prints current over maximum, for example 40/100. The caller updates the progress on the
     * built dialog.
     */
    public static MaterialDialog.Builder progressDialog(Context context, String title, String content) {
        return new MaterialDialog
                .Builder(context)
                .title(title)
                .content(content)
                .progressNumberFormat("%1d/%2d")
                .progress(false, 100, true);
    }

    /**
     * Same progress setup as above, with the title given as a string resource id.
     */
    public static MaterialDialog.Builder progressDialog(Context context, @StringRes int title, String content) {
        return new MaterialDialog
                .Builder(context)
                .title(title)
                .content(content)
                .progressNumberFormat("%1d/%2d")
                .progress(false, 100, true);
    }


}
