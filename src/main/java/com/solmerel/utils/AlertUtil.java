/*
 * A wrapper that lets callers restyle a dialog after show has built and displayed it. Each setter
 * changes the live dialog and returns the same wrapper, so calls chain. Both buttons share one
 * listener.
 */
package com.solmerel.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

/**
 * A two-button confirm dialog, shown at once. The returned object restyles the dialog on screen;
 * the listener gets DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public class AlertUtil {

    private final AlertDialog dialog;

    private AlertUtil(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static AlertUtil show(Context context, String message, String negative, String positive,
                                 DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(negative, listener)
                .setPositiveButton(positive, listener)
                .create();
        // The dialog is shown before the wrapper is returned, so the setters below reach views
        // that already exist. If getButton or findViewById still find nothing, the null checks
        // turn that setter into a no-op.
        dialog.show();
        return new AlertUtil(dialog);
    }

    public AlertUtil setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertUtil setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertUtil setMessageTextColor(int color) {
        // android.R.id.message is the platform id for the message text in the default AlertDialog
        // layout.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextColor(color);
        }
        return this;
    }

    public AlertUtil setNegativeButtonTextColor(int color) {
        Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null) {
            button.setTextColor(color);
        }
        return this;
    }

    public AlertUtil setPositiveButtonTextColor(int color) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextColor(color);
        }
        return this;
    }
}
