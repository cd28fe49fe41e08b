package com.welnelix.noise;

import java.util.List;

/**
 * 滑动窗口列表工具
 */
public class ListUtil {

    /**
     * Keeps only the newest maxSize entries: the oldest are removed from the head. For example,
     * [1, 2, 3, 4] with 3 becomes [2, 3, 4].
     */
    public static <T> void cutEnd(List<T> list, int maxSize) {
        while (list.size() > maxSize) {
            list.remove(0);
        }
    }

    /**
     * Arithmetic mean; an empty list gives 0.
     */
    public static float mean(List<Float> list) {
        if (list.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (float f : list) {
            sum += f;
        }
        return sum / list.size();
    }

    /**
     * True when the list holds at least two values and each one is lower than the one before, e.g.
     * [9, 7, 6, 2]. A flat step such as [9, 9, 8] is not a fall.
     */
    public static boolean isDown(List<Float> list) {
        if (list.size() < 2) {
            return false;
        }
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i) >= list.get(i - 1)) {
                return false;
            }
        }
        return true;
    }
}
