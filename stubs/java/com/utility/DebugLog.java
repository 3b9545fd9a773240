/*
 * Stand-in for the maker's private com.utility library (no registry serves it): debug logging,
 * written to android.util.Log under the calling class's name.
 */
package com.utility;

import android.util.Log;

public class DebugLog {

    public static void logd(String message) {
        Log.d(tag(), String.valueOf(message));
    }

    public static void logi(String message) {
        Log.i(tag(), String.valueOf(message));
    }

    public static void loge(String message) {
        Log.e(tag(), String.valueOf(message));
    }

    public static void loge(Throwable throwable) {
        Log.e(tag(), String.valueOf(throwable), throwable);
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String className = trace.length > 2 ? trace[2].getClassName() : "DebugLog";
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
