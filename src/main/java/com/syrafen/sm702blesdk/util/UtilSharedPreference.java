package com.syrafen.sm702blesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values the SDK keeps between runs (last device addresses, device names by address),
 * in one private preferences file.
 */
public class UtilSharedPreference {
    private static final String PREF_NAME = "sm702_ble_sdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent or the context is null.
     */
    public static String getStringValue(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().remove(key).apply();
    }
}
