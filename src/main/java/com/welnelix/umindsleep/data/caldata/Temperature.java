/*
 * Averages temperature readings in groups of 6 as floats and stores each mean in DataPool and
 * tempAvgList. init must run first.
 */
package com.welnelix.umindsleep.data.caldata;

import com.welnelix.umindsleep.data.DataPool;

import java.util.ArrayList;

public class Temperature {

    private static int temp30SCount;

    private static int count;

    private static float sum;

    public static ArrayList<Float> tempAvgList;

    public static void init() {
        temp30SCount = 6;
        count = 0;
        sum = 0;
        tempAvgList = new ArrayList<>();
    }

    public static void saveTemperatureData(float t) {
        sum += t;
        count++;
        // No filtering is applied; for example, 36.0 five times and 37.2 once give 36.2.
        if (count == temp30SCount) {
            DataPool.getInstance().saveTemperature(sum / count);
            tempAvgList.add(sum / count);
            sum = 0;
            count = 0;
        }
    }
}
