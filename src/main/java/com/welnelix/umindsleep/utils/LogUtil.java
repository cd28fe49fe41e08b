/*
 * Logs to logcat and mirrors the message text, without the tag, into the LogInFile file logger.
 * Error calls that carry an exception, or that pass warning as true, also go to
 * LogTrace.onWarningMsg. s always reaches the file. The other calls depend on LogInFile's own
 * switch.
 */
package com.welnelix.umindsleep.utils;

import android.util.Log;

import java.util.List;

/**
 * log 记录工具类
 */

public class LogUtil {
    private final static boolean SHOW_D = true;
    private final static boolean SHOW_E = true;
    private final static boolean SHOW_V = true;
    public final static String TAG = "ESApp";

    /**
     * Unlike e, this skips the SHOW_E check and never raises a warning.
     */
    public static void loge(String title, String msg) {
        Log.e(title, msg);
        LogInFile.getLogger().e(msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String title, String msg) {
        if (SHOW_V) {
            Log.v(title, msg);
            LogInFile.getLogger().d(msg);
        }
    }

    // 分段输出，每段最多 2048 个字符
    public static void i(String title, String msg) {
        int max_length = 2048;
        int start_index = 0;
        // Long messages are split into 2048-character slices for logcat. For example, 5000
        // characters are printed as 0–2048, 2048–4096 and 4096–5000. An empty message prints
        // nothing to logcat but is still passed to the file logger whole.
        while (start_index < msg.length()) {
            Log.i(title, msg.substring(start_index, start_index + max_length > msg.length() ? msg.length()
                    : start_index + max_length));
            start_index += max_length;
        }
        LogInFile.getLogger().i(msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (SHOW_D) {
            Log.d(tag, msg);
            LogInFile.getLogger().d(msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg, false);
    }

    public static void e(String title, String msg) {
        e(title, msg, false);
    }

    public static void e(String title, Exception exception) {
        // The exception is appended on a new line through its toString, and the call is marked as
        // a warning.
        e(TAG, title + "\n" + exception, true);
    }

    public static void e(String title, String msg, Exception exception) {
        e(title, msg + "\n" + exception, true);
    }

    public static void e(String title, boolean warning) {
        e(TAG, title, warning);
    }

    public static void e(String title, String msg, boolean warning) {
        if (SHOW_E) {
            Log.e(title, msg);
            LogInFile.getLogger().e(msg);
        }
        if (warning) {
            LogTrace.onWarningMsg(msg);
        }
    }

    public static void s(String tag, Object... args) {
        StringBuilder msg = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            // Each argument is followed by ";", so (tag, 3, "x") gives "3;x;". Null arguments
            // print as "null".
            msg.append(args[i]).append(";");
        }
        String s = msg.toString();
        Log.d(tag, s);
        LogInFile.getLogger().s(s);
    }

    public static void d(String tag, int[] data) {
        StringBuilder msg = new StringBuilder();
        for (int datum : data) {
            msg.append(datum).append(";");
        }
        d(tag, msg.toString());
    }

    public static String list(List<?> list) {
        StringBuilder builder = new StringBuilder();
        for (Object object : list) {
            // Leaves a trailing comma; a null element throws NullPointerException.
            builder.append(object.toString()).append(",");
        }
        return builder.toString();
    }
}
