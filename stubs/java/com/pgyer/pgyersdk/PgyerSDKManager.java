// Stand-in for the Pgyer SDK (com.pgyer.pgyersdk), which no registry serves: no distribution server is
// used, so an update check always answers that there is no new version.
package com.pgyer.pgyersdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pgyer.pgyersdk.callback.CheckoutVersionCallBack;

/**
 * Update checks of the app.
 */
public class PgyerSDKManager {

    /**
     * Tells callback on the main thread that there is no new version.
     */
    public static void checkSoftwareUpdate(Activity activity, final CheckoutVersionCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail("no new version");
            }
        });
    }

    /**
     * Set-up of the SDK.
     */
    public static class Init {

        public Init setContext(Context context) {
            return this;
        }

        public void start() {
        }
    }
}
