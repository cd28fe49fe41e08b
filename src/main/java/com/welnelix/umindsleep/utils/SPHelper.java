package com.welnelix.umindsleep.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnelix.umindsleep.AppContext;

/**
 * Typed access to the app's one SharedPreferences file. The Context is taken from AppContext on
 * first use, so calls work from AppContext.onCreate on. Writes use apply(), so they are visible
 * to reads at once and reach the disk in the background.
 */
public class SPHelper {
    /**
     * The preferences file name. Changing it loses every stored value (login, consent, settings).
     */
    public static final String SP_NAME = "app_settings";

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

    /**
     * Returns "" when nothing is stored under key; every caller tests the result with isEmpty().
     */
    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
