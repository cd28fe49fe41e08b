// Stand-in for UMeng push (com.umeng.message), whose service is not used here: registration reports
// failure, as no push server is reachable; nothing is sent anywhere.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;

/**
 * Push registration of the app.
 */
public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Registers for push; the callback is told on the main thread that no push service answered.
     */
    public void register(final UPushRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "push service not available");
            }
        });
    }

    /**
     * Counts an app start for push statistics; a no-op.
     */
    public void onAppStart() {
    }
}
