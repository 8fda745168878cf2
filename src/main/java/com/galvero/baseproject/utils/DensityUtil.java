/*
 * Converts between dp and pixels with the display density, and reads the display width in pixels.
 */
package com.galvero.baseproject.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 11 dp at density
        // 1.5 is 16.5, plus 0.5 gives 17 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 17 px at density 1.5 is 11.33, which gives 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Width of the activity's display in pixels.
     */
    public static int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
