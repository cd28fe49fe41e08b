package com.welnelix.noise;

import com.welnelix.algosdk.DisturbValue;

/**
 * 佩戴信号检测
 *
 * Collects live EEG frames into a window of the last WINDOW samples (3 s at 256 Hz) and judges
 * the window with the same detector as the device check (DisturbValue.getSignalDetection).
 */
public class CheckUtil {

    public static final int SIGNAL_NOT_ENOUGH = -1;
    private static final int WINDOW = 256 * 3;

    private static final int[] window = new int[WINDOW];
    private static int filled = 0;

    /**
     * Adds a frame and rates the window: 0 is a good signal, a positive value names the fault the
     * detector found, and SIGNAL_NOT_ENOUGH means fewer than WINDOW samples have arrived since the
     * last clearSignal.
     */
    public static synchronized int checkSignal(int[] data) {
        if (data == null || data.length == 0) {
            return filled < WINDOW ? SIGNAL_NOT_ENOUGH : DisturbValue.getSignalDetection(window.clone(), WINDOW);
        }
        if (data.length >= WINDOW) {
            System.arraycopy(data, data.length - WINDOW, window, 0, WINDOW);
            filled = WINDOW;
        } else {
            int keep = Math.min(filled, WINDOW - data.length);
            System.arraycopy(window, filled - keep, window, 0, keep);
            System.arraycopy(data, 0, window, keep, data.length);
            filled = keep + data.length;
        }
        if (filled < WINDOW) {
            return SIGNAL_NOT_ENOUGH;
        }
        return DisturbValue.getSignalDetection(window.clone(), WINDOW);
    }

    /**
     * Drops the collected samples, so the next check needs a full window again.
     */
    public static synchronized void clearSignal() {
        filled = 0;
    }
}
