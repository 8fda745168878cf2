// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.AppUtils): the app's own name and version
// and handing a downloaded APK to the system installer. Written from this project's callers.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppName() {
        Application app = Utils.getApp();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    /**
     * The versionName of this app's package, or "" when it cannot be read.
     */
    public static String getAppVersionName() {
        Application app = Utils.getApp();
        try {
            String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens the system installer on the APK through a plain ACTION_VIEW intent with a file: URI; the
     * FileProvider authority is not used (the app declares no FileProvider).
     */
    public static void installApp(File file, String authority) {
        if (file == null || !file.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(intent);
    }
}
