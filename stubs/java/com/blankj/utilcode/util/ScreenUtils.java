// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.ScreenUtils): the screen width in pixels.
// Written from this project's callers.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
