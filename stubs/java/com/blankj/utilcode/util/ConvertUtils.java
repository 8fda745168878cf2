// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.ConvertUtils): dp to pixels. Written from
// this project's callers.
package com.blankj.utilcode.util;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        return SizeUtils.dp2px(dpValue);
    }
}
