/*
 * Opens landscape chart screens by putting chart data into an Intent's extras and starting the
 * given Activity class from the caller. Every starter puts the chart "type" in the Bundle, and
 * most also put an int "days". The data goes under "data", or for two-dimensional data under
 * numbered keys plus a count. The target screen must read it back with the same keys and types.
 * scaleMax separately works out six evenly spaced hour ticks for a chart axis.
 */
package com.welnelix.umindsleep.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welnelix.viewlibs.model.SleepAwakeBean;

import java.util.ArrayList;

/**
 * 跳转到横屏统计页面 点击数据，跳转到该天的横屏统计图
 */

public class LandActivityUtils {
    /**
     * The target reads the array with getIntArray("data"); startBPMSP2Activity and
     * startDreamActivity write exactly the same keys and types.
     */
    public static void startScoreActivity(Activity context, Class<?> cls, int type, int days, int[] list) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, cls);
        bundle.putInt("type", type);
        bundle.putInt("days", days);
        bundle.putIntArray("data", list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The lists travel as parcelable lists, so SleepAwakeBean must stay Parcelable.
     */
    public static void startWorkResetActivity(Activity context, Class<?> cls, int type, ArrayList<String> days, ArrayList<SleepAwakeBean> sleepList, ArrayList<SleepAwakeBean> wakeList) {
        // Here "days" is a list of strings rather than an int, so the target must read it with
        // getStringArrayList, not getInt.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, cls);
        bundle.putInt("type", type);
        bundle.putStringArrayList("days", days);
        bundle.putParcelableArrayList("sleep", sleepList);
        bundle.putParcelableArrayList("wake", wakeList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startSleepTimeActivity(Activity context, Class<?> cls, int type, int days, int[][] list) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("days", days);
        // Bundle has no put for int[][], so each row is stored under "index0", "index1" and so on.
        // "data_count" tells the receiver how many rows to read back. An empty outer array stores
        // only a count of 0.
        int count = list.length;
        bundle.putInt("data_count", count);
        for (int i = 0; i < count; i++) {
            bundle.putIntArray("index" + i, list[i]);
        }
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startBPMSP2Activity(Activity context, Class<?> cls, int type, int days, int[] list) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, cls);
        bundle.putInt("type", type);
        bundle.putInt("days", days);
        bundle.putIntArray("data", list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startPosActivity(Activity context, Class<?> cls, int type, int days, int[][] list) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("days", days);
        // Same row-by-row layout and keys as startSleepTimeActivity, so a reader written for one
        // can read the other.
        int count = list.length;
        bundle.putInt("data_count", count);
        for (int i = 0; i < count; i++) {
            bundle.putIntArray("index" + i, list[i]);
        }
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startSnoreActivity(Activity context, Class<?> cls, int type, int days, float[] list) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, cls);
        bundle.putInt("type", type);
        bundle.putInt("days", days);
        // Unlike the other starters, this array is float and must be read with getFloatArray.
        bundle.putFloatArray("data", list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startDreamActivity(Activity context, Class<?> cls, int type, int days, int[] list) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, cls);
        bundle.putInt("type", type);
        bundle.putInt("days", days);
        bundle.putIntArray("data", list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static int[] scaleMax(int second) {
        // Whole hours are rounded down, and the top of the axis is the next multiple of 5 strictly
        // above them. The steps are max*5/5 = max. For example, 25200 s gives 7 h, so max is 2 and
        // the ticks are 0,2,4,6,8,10. Exactly 10 h gives max 3 and ticks up to 15.
        int hour = second / 3600;
        int max = hour / 5 + 1;
        int length = 6;
        int[] index = new int[length];
        for (int i = 0; i < length; i++) {
            index[i] = max * 5 / (length - 1) * i;
        }
        return index;
    }
}
