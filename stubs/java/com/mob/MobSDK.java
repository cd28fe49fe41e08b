// Stand-in for MobSDK (com.mob, the base of ShareSDK), which no registry serves: keeps the application
// context and the user's privacy consent; nothing is sent anywhere.
package com.mob;

import android.content.Context;

/**
 * Set-up of the Mob SDKs.
 */
public class MobSDK {

    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Records whether the user accepted the privacy policy.
     */
    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
