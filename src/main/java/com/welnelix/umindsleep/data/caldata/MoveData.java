/*
 * Keeps the largest body-movement reading in each window of 60 readings and passes it to
 * moveMaxList and DataPool. init must run first, because it sets the window size.
 */
package com.welnelix.umindsleep.data.caldata;

import com.welnelix.umindsleep.data.DataPool;

import java.util.ArrayList;
import java.util.List;

public class MoveData {

    public static List<Integer> moveMaxList = new ArrayList<>();

    private static int move30SCount;

    private static int count = 0;

    private static int max = 0;

    private static int ignoreCount;

    public static void init() {
        move30SCount = 60;
        moveMaxList = new ArrayList<>();
        count = 0;
        max = 0;
        ignoreCount = 0;
    }

    /**
     * 体动计算。
     */
    public static void saveMoveData(int move) {
        // Readings above 10 are treated as 0, so they never become the window maximum.
        if (move > 10) {
            ignoreCount++;
            move = 0;
        }
        if (move > max) {
            max = move;
        }
        count++;
        if (count == move30SCount) {
            moveMaxList.add(max);
            DataPool.getInstance().saveBodyMoveData(max);
            max = 0;
            count = 0;
            ignoreCount = 0;
        }
    }

}
