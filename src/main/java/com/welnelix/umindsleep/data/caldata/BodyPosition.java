/*
 * Tallies body-position codes 0 to 7 over windows of 60 readings and reduces each window to one
 * position. That position is appended to mostValues and sent to DataPool. getMaxIndex picks the
 * window's winning code, then saveBodyPositionData maps empty or special results onto the previous
 * window's position held in lastValue. init must run before use, because it sizes the window and
 * resets the tallies.
 */
package com.welnelix.umindsleep.data.caldata;

import com.welnelix.umindsleep.data.DataPool;

import java.util.ArrayList;
import java.util.List;

public class BodyPosition {

    private static int pos30SCount;

    // 体位计算后集合
    public static List<Integer> mostValues;

    private static int count;

    /**
     * Per-code tallies for the current window; readings outside 0 to 7 only advance count.
     */
    private static int[] number;

    // 平躺为第一个次数
    private static boolean isFirstValue;

    private static int lastValue;

    public static boolean isMoveOverTimes;

    /**
     * 初始化
     */
    public static void init() {
        pos30SCount = 60;
        mostValues = new ArrayList();
        count = 0;
        number = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        isFirstValue = true;
        lastValue = 3;
        isMoveOverTimes = false;
    }

    public static void saveBodyPositionData(int value) {
        count++;
        if (value == 0) {
            number[0]++;
        }
        number[0] = number[0];
        if (value == 1) {
            number[1]++;
        }
        number[1] = number[1];
        if (value == 2) {
            number[2]++;
        }
        number[2] = number[2];
        if (value == 3) {
            number[3]++;
        }
        number[3] = number[3];
        if (value == 4) {
            number[4]++;
        }
        number[4] = number[4];
        if (value == 5) {
            number[5]++;
        }
        number[5] = number[5];
        if (value == 6) {
            number[6]++;
        }
        number[6] = number[6];
        if (value == 7) {
            number[7]++;
        }
        number[7] = number[7];
        if (count >= pos30SCount) {
            count = 0;
            // 判断变化次数
            isMoveOverTimes = number[7] > 4;
            int mostValue = getMaxIndex(number); // 最多体位
            if (isFirstValue) {
                // Code 0 as winner, which is also what comes back when codes 0 to 4 were all
                // absent, becomes 3 on the first window and the previous position afterwards.
                if (mostValue == 0) {
                    mostValue = 3;
                }
                isFirstValue = false;
            } else {
                if (mostValue == 0) {
                    mostValue = lastValue;
                }
                // A window made entirely of code 5 or 6 repeats the previous position, while a
                // partial 5 or 6 chosen by getMaxIndex is kept.
                if (mostValue == 5 && number[5] == pos30SCount) { // 特殊值时取前一个数值
                    mostValue = lastValue;
                }
                if (mostValue == 6 && number[6] == pos30SCount) { // 特殊值时取前一个数值
                    mostValue = lastValue;
                }
            }
            lastValue = mostValue;
            mostValues.add(mostValue);
            DataPool.getInstance().saveBodyPositionData(mostValue);
            for (int i = 0; i < number.length; i++) {
                number[i] = 0;
            }
        }
    }

    /**
     * 体位计算方法。find the greatest.
     */
    private static int getMaxIndex(int[] number) {
        if (number[7] == pos30SCount) { // 无效数值
            return 7;
        }
        if (number[5] == pos30SCount) { // 特殊值
            return 5;
        }
        if (number[6] == pos30SCount) { // 特殊值
            return 6;
        }
        // Example: 3 readings of code 5 and 12 of code 7 return 5 even if code 3 fills the rest of
        // the window.
        if (number[5] > 0 && number[7] >= 10) { // 部分特殊值 且 部分无用数据 时取特殊值
            return 5;
        }
        if (number[6] > 0 && number[7] >= 10) { // 部分特殊值 且 部分无用数据 时取特殊值
            return 6;
        }
        int maxIndex = 0;
        int max = 0;
        // Only codes 0 to 4 compete here; the strict comparison keeps the lower code on ties, and
        // all-zero counts return 0.
        for (int i = 0; i < number.length; i++) {
            if (i == 5 || i == 6 || i == 7) // 避免重复判断
                continue;
            int tmpMax = number[i];
            if (max < tmpMax) {
                max = tmpMax;
                maxIndex = i;
            }
        }
        return maxIndex;
    }

}
