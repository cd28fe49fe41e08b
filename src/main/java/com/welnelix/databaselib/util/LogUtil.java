/*
 * Forwards tagged messages to the matching Android log level, each level behind its own constant
 * switch.
 */
package com.welnelix.databaselib.util;

import android.util.Log;

public class LogUtil {

    /**
     * All five switches are fixed to true, so every call reaches the log; setting one to false
     * silences only that level.
     */
    private static final boolean logv = true;
    private static final boolean loge = true;
    private static final boolean logd = true;
    private static final boolean logi = true;
    private static final boolean logw = true;

    public static void logv(String tag, String msg) {
        if (logv) {
            Log.v(tag, msg);
        }
    }

    public static void loge(String tag, String msg) {
        if (loge) {
            Log.e(tag, msg);
        }
    }

    public static void logd(String tag, String msg) {
        if (logd) {
            Log.d(tag, msg);
        }
    }

    public static void logi(String tag, String msg) {
        if (logi) {
            Log.i(tag, msg);
        }
    }

    public static void logw(String tag, String msg) {
        if (logw) {
            Log.w(tag, msg);
        }
    }
}
