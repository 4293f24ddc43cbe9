// Stand-in for the QN scale SDK's logger: writes to logcat at or above the set level.
package com.dravanex.qnble.utils;

import android.util.Log;

public class QNLogUtils {
    public static int logLevel = Log.INFO;

    public static void log(String tag, String msg) {
        if (logLevel <= Log.DEBUG) Log.d(tag, msg);
    }

    public static void log(String msg) {
        log("QNLogUtils", msg);
    }
}
