// Stand-in for UMeng analytics (com.umeng.analytics), whose service is not used here: page, session,
// event and sign-in reports are accepted and dropped; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics calls of the app. Each one is a no-op.
 */
public class MobclickAgent {

    /**
     * How pages are counted.
     */
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onProfileSignIn(String provider, String puid) {
    }

    public static void onProfileSignOff() {
    }

    public static void onKillProcess(Context context) {
    }
}
