// Stand-in for the Umeng common SDK utilities (com.umeng.commonsdk.utils.UMUtils): only the
// main-process check the app calls.
package com.umeng.commonsdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class UMUtils {

    /**
     * True when the running process is the app's main process (its name is the package name).
     * A process whose name cannot be found counts as the main one.
     */
    public static boolean isMainProgress(Context context) {
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if (name == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        return name == null || name.equals(context.getPackageName());
    }
}
