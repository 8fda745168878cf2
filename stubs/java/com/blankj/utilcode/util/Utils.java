// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.Utils): holds the Application the other
// utilities work with. Written from this project's callers.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        if (sApp == null) {
            throw new IllegalStateException("Utils.init(Application) has not been called");
        }
        return sApp;
    }
}
