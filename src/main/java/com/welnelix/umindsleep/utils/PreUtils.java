package com.welnelix.umindsleep.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnelix.umindsleep.AppContext;

/**
 * Preferences of the music player (play mode, sleep timer, current song and play lists), kept in
 * a file of their own apart from SPHelper's.
 */
public class PreUtils {
    public static final String SP_NAME = "music_settings";

    private static SharedPreferences sp;
    private static Context spContext;

    /**
     * Opened once per application object, so a new AppContext (as in each test) gets its own.
     */
    private static synchronized SharedPreferences getSp() {
        Context context = AppContext.getInstance();
        if (sp == null || spContext != context) {
            Context base = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sp = base.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            spContext = context;
        }
        return sp;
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
