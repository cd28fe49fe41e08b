package com.welnelix.umindsleep.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnelix.umindsleep.AppContext;

/**
 * Preferences of the music player (play mode, sleep timer, current song and play lists), kept in
 * a file of their own apart from SPHelper's.
 */
public class PreUtils {
    public static final String SP_NAME = "umind_sleep_music";

    private static SharedPreferences sp;

    private static synchronized SharedPreferences getSp() {
        if (sp == null) {
            Context context = AppContext.getInstance().getApplicationContext();
            if (context == null) {
                context = AppContext.getInstance();
            }
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * Drops the cached preferences object, so the next call opens the file again from the current
     * AppContext.
     */
    public static synchronized void reset() {
        sp = null;
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }
}
