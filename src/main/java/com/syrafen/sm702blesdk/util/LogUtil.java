/*
 * Static wrappers around android.util.Log. Each one writes a message only when its level constant,
 * from one to five, is greater than LOGLEVEL.
 */
package com.syrafen.sm702blesdk.util;

import android.util.Log;

public class LogUtil {
    private static final int VERBOSE = 1;//5个等级
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;
    /**
     * Nothing here assigns this private field, so it keeps its default of 0 and every level passes
     * its check.
     */
    private static int LOGLEVEL;


    /**
     * verbose日志
     */
    public static void v(String tagStr, String logStr) {
        // The comparison is strictly greater-than. With LOGLEVEL at 1, VERBOSE (1) would be
        // suppressed while DEBUG (2) and the levels above it would still print.
        if (VERBOSE > LOGLEVEL) {
            Log.v(tagStr, logStr);
        }
    }

    /**
     * debug日志
     */
    public static void d(String tagStr, String logStr) {
        if (DEBUG > LOGLEVEL) {
            Log.d(tagStr, logStr);
        }
    }

    /**
     * info日志
     */
    public static void i(String tagStr, String logStr) {
        if (INFO > LOGLEVEL) {
            Log.i(tagStr, logStr);
        }
    }

    /**
     * warn日志
     */
    public static void w(String tagStr, String logStr) {
        if (WARN > LOGLEVEL) {
            Log.w(tagStr, logStr);
        }
    }

    /**
     * error日志
     */
    public static void e(String tagStr, String logStr) {
        if (ERROR > LOGLEVEL) {
            Log.e(tagStr, logStr);
        }
    }

}
