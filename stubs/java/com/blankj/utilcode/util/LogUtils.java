// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.LogUtils): error-level logging of any
// values, tagged with the calling class. Written from this project's callers.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void e(Object... contents) {
        StringBuilder message = new StringBuilder();
        if (contents != null) {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) {
                    message.append(' ');
                }
                message.append(String.valueOf(contents[i]));
            }
        }
        Log.e(callerTag(), message.toString());
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] is callerTag, [1] is e, [2] is the caller.
        if (stack.length > 2) {
            String className = stack[2].getClassName();
            String simple = className.substring(className.lastIndexOf('.') + 1);
            int inner = simple.indexOf('$');
            return inner > 0 ? simple.substring(0, inner) : simple;
        }
        return "LogUtils";
    }
}
