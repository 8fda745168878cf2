/*
 * Static helpers that build AlertDialogs on the bottom_dialog theme, show them with a
 * caller-supplied content view, and then resize their windows. showDialog gets its themed builder
 * from getDialog. The setDialogStyle overloads then center a dialog's window and set its width,
 * and optionally its height, as a fraction of the display size.
 */
package com.solmerel.utils.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solmerel.R;

/**
 * 工具类创建的dialog
 */

public class DialogUtil {

    /**
     * 创建并显示带自定义View的Dialog
     *
     * @param message
     * @param activity
     */
    public static AlertDialog showDialog(Context activity, String message, View view) {
        AlertDialog.Builder builder = DialogUtil.getDialog(activity);
        builder.setView(view);
        AlertDialog alert = builder.create();
        // The dialog is shown before it is returned, so the caller always receives a visible
        // dialog whose window it can go on to resize.
        alert.show();
        return alert;
    }

    /**
     * Dialog样式
     *
     * @param activity
     * @return
     */
    public static AlertDialog.Builder getDialog(Context activity) {
        // Every dialog built here uses the bottom_dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.bottom_dialog);

        return builder;
    }

    /**
     * 设置Dialog的大小
     *
     * @param activity
     * @param alertDialog
     */
    public static void setDialogStyle(Context activity, AlertDialog alertDialog, int Up, int Down) {
        Window alertDialogWindow = alertDialog.getWindow();
        // The width below is integer arithmetic, multiplied first and then divided. A
        // 1080-pixel-wide display with Up 4 and Down 5 gives 1080*4/5 = 864 pixels, and a Down of
        // zero throws ArithmeticException.
        WindowManager.LayoutParams layoutParams = alertDialogWindow.getAttributes();
        alertDialogWindow.setGravity(Gravity.CENTER);
        // 设置Dialog的宽度
        layoutParams.width = alertDialogWindow.getWindowManager().getDefaultDisplay().getWidth() * Up / Down;
        // 设置Dialog的高度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Edits to the params take effect only once they are written back through setAttributes.
        alertDialogWindow.setAttributes(layoutParams);

    }

    /**
     * Works like the overload above, but the height is also a fraction of the display. On a
     * 1920-pixel-high display, uph 1 and downh 2 give 960 pixels.
     */
    public static void setDialogStyle(Context activity, AlertDialog alertDialog, int upw, int downw, int uph, int downh) {
        Window alertDialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = alertDialogWindow.getAttributes();
        alertDialogWindow.setGravity(Gravity.CENTER);
        // 设置Dialog的宽度
        layoutParams.width = alertDialogWindow.getWindowManager().getDefaultDisplay().getWidth() * upw / downw;
        // 设置Dialog的高度
        layoutParams.height = alertDialogWindow.getWindowManager().getDefaultDisplay().getHeight() * uph / downh;
        alertDialogWindow.setAttributes(layoutParams);

    }

}
