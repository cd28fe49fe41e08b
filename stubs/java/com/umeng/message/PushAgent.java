// Stand-in for UMeng push (com.umeng.message), whose service is not used here: registration answers
// with a device token made on this device from its Android ID (as UMeng hands one device token per
// install); no push server is reachable and nothing is sent anywhere by this class.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.umeng.message.api.UPushRegisterCallback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Push registration of the app.
 */
public class PushAgent {

    private static PushAgent instance;
    private Context context;

    private PushAgent() {
    }

    /** The one agent; it keeps the application context given last. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Registers for push; the callback gets this device's token on the main thread.
     */
    public void register(final UPushRegisterCallback callback) {
        final String token = deviceToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    callback.onFailure("-1", "push service not available");
                } else {
                    callback.onSuccess(token);
                }
            }
        });
    }

    /**
     * A 44-character token (the length of UMeng's), the same for one install: the SHA-256 of the
     * package name and the Android ID, Base64 without padding and cut to 44.
     */
    private String deviceToken() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "/" + androidId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            String token = Base64.encodeToString(digest, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
            return (token + token).substring(0, 44);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Counts an app start for push statistics; a no-op.
     */
    public void onAppStart() {
    }
}
