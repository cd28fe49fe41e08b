/*
 * Averages blood-oxygen readings in windows of 30 and hands each average to DataPool and
 * spo2AvgList. init must run first, because it sets the window size and creates the list.
 */
package com.welnelix.umindsleep.data.caldata;

import com.welnelix.umindsleep.data.DataPool;

import java.util.ArrayList;
import java.util.List;

public class Spo2Data {

    private static int spo230SCount;

    // 氧饱和度平均值集合。
    public static List<Integer> spo2AvgList;

    private static int count;

    private static int sum;

    public static int min = 40;

    public static int max = 100;

    public static int def = 99;

    private static int ignoreCount;

    public static void init() {
        spo230SCount = 30;
        spo2AvgList = new ArrayList<>();
        count = 0;
        sum = 0;
        ignoreCount = 0;
    }

    public static void saveSpo2Data(int spo2) {
        // Readings outside 40..100 add zero to sum and are left out of the divisor: 30 readings
        // with 5 rejected divide by 25.
        if (spo2 < min || spo2 > max) { // 丢弃无效数据
            ignoreCount++;
            spo2 = 0;
        }
        sum += spo2;
        count++;
        if (count == spo230SCount) {
            int avg = def;
            // With all 30 readings rejected, the result falls back to def (99).
            if (spo230SCount - ignoreCount > 0) {
                avg = sum / (spo230SCount - ignoreCount); // 除数不可为0
            }
            DataPool.getInstance().saveSpo2Data(avg);
            spo2AvgList.add(avg);
            sum = 0;
            count = 0;
            ignoreCount = 0;
        }
    }
}
