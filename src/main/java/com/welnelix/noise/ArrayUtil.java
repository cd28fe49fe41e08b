package com.welnelix.noise;

import java.util.List;

/**
 * 数组统计工具
 */
public class ArrayUtil {

    /**
     * Population variance, Σ(x − mean)² / n. An empty list gives 0.0 / 0, which is NaN rather than
     * an exception, as in Numpy.mean.
     */
    public static double var(List<Double> list) {
        double mean = Numpy.mean(list);
        double sum = 0;
        for (double value : list) {
            sum += (value - mean) * (value - mean);
        }
        return sum / list.size();
    }
}
