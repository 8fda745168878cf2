/*
 * Static helpers for activity windows and input, with no state of their own. transparencyBar and
 * setTitleModeShow work as a pair: the first lets the layout draw under a transparent status bar,
 * and the second sizes a spacer view to the bar's height so content is not covered.
 * StatusBarLightMode switches the bar icons to dark, closeSystemKeyBoard hides the soft keyboard,
 * and copy writes plain text to the clipboard and confirms it through ToastUtil.
 */
package com.solmerel.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class Tools {

    /**
     * Draws the layout under a transparent status bar; screens keep a v_show spacer as tall as the
     * bar (see setTitleModeShow).
     */
    public static void transparencyBar(Activity activity) {
        // Below KitKat the window is left alone; setTitleModeShow also keeps height 0 there, so
        // the spacer collapses and the two stay consistent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared so the transparent colour set below is used; the
            // layout flags let content extend under the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status-bar icons, for the light title bars. Returns false where the system cannot.
     */
    public static boolean StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // OR-ing into the current flags keeps the fullscreen and stable flags that transparencyBar
        // set; replacing them would drop those flags.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /**
     * Gives the spacer view the height of the status bar, which the transparent bar now covers.
     */
    public static void setTitleModeShow(Activity activity, View vShow) {
        if (activity == null || vShow == null) {
            return;
        }
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The height comes from the platform's own status_bar_height dimension; if that lookup
            // returns 0, the height stays 0 and the spacer collapses.
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                height = activity.getResources().getDimensionPixelSize(resId);
            }
        }
        ViewGroup.LayoutParams params = vShow.getLayoutParams();
        // A view with no layout params yet gets a new full-width set instead of an exception.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        vShow.setLayoutParams(params);
    }

    public static void closeSystemKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view means there is no window token to hide from, so nothing happens.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Puts the text on the clipboard and says so.
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        // A null text is copied as an empty string; "text" is only the clip's label.
        cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        ToastUtil.show("已复制到剪切板");
    }
}
