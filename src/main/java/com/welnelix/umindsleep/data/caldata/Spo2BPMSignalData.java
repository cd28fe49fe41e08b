/*
 * Averages signal-strength readings over windows of 30 and hands each average to DataPool.
 * Readings are not filtered, and init must run first.
 */
package com.welnelix.umindsleep.data.caldata;

import com.welnelix.umindsleep.data.DataPool;

public class Spo2BPMSignalData {

    private static int TOTAL_COUNT;

    private static int count;

    private static int sum;

    public static void init() {
        TOTAL_COUNT = 30;
        count = 0;
        sum = 0;
    }

    /**
     * 信号强度
     */
    public static void saveSignal(int signal) {
        sum += signal;
        count++;
        if (count == TOTAL_COUNT) {
            // Integer division truncates; for example, a sum of 2995 gives 99.
            DataPool.getInstance().saveSignal(sum/ count);
            sum = 0;
            count = 0;
        }
    }
}
