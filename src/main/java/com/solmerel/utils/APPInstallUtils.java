package com.solmerel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer. From Android 7 the file goes through the app's
 * FileProvider (authority com.solmerel.fileProvider, the one SplashActivity uses too).
 */
public class APPInstallUtils {

    private static final String AUTHORITY = "com.solmerel.fileProvider";

    public static void install(Context context, File apk) {
        if (apk == null || !apk.exists()) {
            ToastUtil.show("安装包不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
