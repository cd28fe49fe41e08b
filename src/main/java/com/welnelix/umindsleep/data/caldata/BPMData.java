/*
 * Averages heart-rate readings in windows of 30 and hands each average to DataPool and bpmAvgList.
 * init must run first, because it sets the window size and creates the list.
 */
package com.welnelix.umindsleep.data.caldata;

import com.welnelix.umindsleep.data.DataPool;

import java.util.ArrayList;
import java.util.List;

public class BPMData {

    private static int bmp30SCount;

    // 心率平均值集合。
    public static List<Integer> bpmAvgList;

    private static int count;

    private static int sum;

    public static int min = 40;

    public static int max = 240;

    public static int def = 75;

    private static int ignoreCount;

    public static void init() {
        bmp30SCount = 30;
        bpmAvgList = new ArrayList<>();
        count = 0;
        sum = 0;
        ignoreCount = 0;
    }

    public static void saveBPMData(int bpm) {
        // Readings outside min..max add zero to sum and are left out of the divisor, so they don't
        // drag the average down: 30 readings with 10 rejected give the sum of the 20 valid ones
        // divided by 20.
        if (bpm < min || bpm > max) { // 丢弃无效数据
            ignoreCount++;
            bpm = 0;
        }
        sum += bpm;
        count++;
        if (count == bmp30SCount) {
            int avg = def;
            // If all 30 readings were rejected, the average falls back to def (75).
            if (bmp30SCount - ignoreCount > 0) { // 除数不可为0
                avg = sum / (bmp30SCount - ignoreCount);
            }
            DataPool.getInstance().saveBPMData(avg);
            bpmAvgList.add(avg);
            sum = 0;
            count = 0;
            ignoreCount = 0;
        }
    }
}
