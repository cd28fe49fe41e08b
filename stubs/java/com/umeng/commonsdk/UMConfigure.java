// Stand-in for the UMeng common SDK (com.umeng.commonsdk), whose service is not used here: set-up calls
// are accepted and nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Set-up of the UMeng SDKs. Each call is a no-op.
 */
public class UMConfigure {

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    /**
     * Whether the user accepted the privacy policy.
     */
    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
