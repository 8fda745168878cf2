// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.SizeUtils): dp to pixels. Written from this
// project's callers.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
