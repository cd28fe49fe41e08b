package com.syrafen.sm702blesdk.check;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.syrafen.sm702blesdk.listener.OnResendCheckListener;
import com.syrafen.sm702blesdk.model.ControlType;
import com.syrafen.sm702blesdk.util.OrderUtils;

/**
 * Runs the handshake after a connection (see OrderState): sends the query of the current step and
 * waits for its answer. A query with no answer within TIME_OUT is sent again, up to MAX_RESEND
 * times; after that the handshake is given up and the resend listener is told.
 */
public class CheckOrderUtils {
    private static final String TAG = "CheckOrderUtils";

    /**
     * Time to wait for an answer before the query is sent again.
     */
    public static final long TIME_OUT = 1500;

    /**
     * How often a query is sent again before the handshake fails.
     */
    public static final int MAX_RESEND = 3;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static OrderState.Type currentType;
    private static int resendCount = 0;
    private static long deadline;
    private static OnResendCheckListener onResendCheckListener;

    private static final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            OnResendCheckListener listener;
            synchronized (CheckOrderUtils.class) {
                OrderState.Type type = currentType;
                if (type == null || SystemClock.uptimeMillis() < deadline) {
                    return;
                }
                if (resendCount < MAX_RESEND) {
                    resendCount++;
                    Log.w(TAG, "no answer to " + type + ", resend " + resendCount);
                    OrderUtils.inquire(type.getOrder());
                    deadline = SystemClock.uptimeMillis() + TIME_OUT;
                    handler.postDelayed(timeOutRunnable, TIME_OUT);
                    return;
                }
                Log.e(TAG, "no answer to " + type + ", handshake failed");
                currentType = null;
                resendCount = 0;
                listener = onResendCheckListener;
            }
            if (listener != null) {
                listener.onResendCallback();
            }
        }
    };

    /**
     * Starts the step: sends its query and waits for the answer.
     */
    public static synchronized void setTimerOrder(OrderState.Type type) {
        handler.removeCallbacks(timeOutRunnable);
        currentType = type;
        resendCount = 0;
        if (type == null) {
            return;
        }
        OrderUtils.inquire(type.getOrder());
        deadline = SystemClock.uptimeMillis() + TIME_OUT;
        handler.postDelayed(timeOutRunnable, TIME_OUT);
    }

    /**
     * Called for every answer the device sends. An answer to the current step starts the next
     * one.
     *
     * @return true when the answer ended the last step, so the handshake is complete
     */
    public static synchronized boolean onAnswer(ControlType answered) {
        OrderState.Type type = currentType;
        if (type == null || type.getOrder() != answered) {
            return false;
        }
        OrderState.Type next = type.next();
        if (next != null) {
            setTimerOrder(next);
            return false;
        }
        destroyHandler();
        return true;
    }

    /**
     * The step waiting for its answer, or null when no handshake runs.
     */
    public static OrderState.Type getCurrentType() {
        return currentType;
    }

    /**
     * Stops waiting, for example on a disconnection.
     */
    public static synchronized void destroyHandler() {
        handler.removeCallbacks(timeOutRunnable);
        currentType = null;
        resendCount = 0;
    }

    public static void setOnResendCheckListener(OnResendCheckListener listener) {
        onResendCheckListener = listener;
    }
}
