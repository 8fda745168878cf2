/*
 * Checks whether one fixed app package is installed by asking the PackageManager for its info.
 */
package com.galvero.baseproject.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class TencentAppUtil {

    /**
     * Whether the Taobao app (com.taobao.taobao) is installed.
     */
    public static boolean isTaobaoClientAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.taobao.taobao", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
