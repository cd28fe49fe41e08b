/*
 * Static numeric helpers over double arrays and lists: index of the maximum, mean, ranged maximum,
 * evenly spaced values, first differences, index filtering through a Callback, population standard
 * deviation, sub-array copy and list conversion. Each method is stateless and returns a newly
 * built result. std builds on mean.
 */
package com.welnelix.noise;

import java.util.ArrayList;
import java.util.List;

public class Numpy {

    /**
     * Ties keep the first index because the test is strict greater-than, so {1, 5, 5} gives 1. An
     * empty array throws at array[0].
     */
    public static int argmax(double[] array) {
        double max = array[0];
        int maxIndex = 0;

        for (int i = 0; i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    /**
     * An empty array gives 0.0 / 0, which is NaN.
     */
    public static double mean(double[] array) {
        double sum = 0;
        for (double aSamples : array) {
            sum = sum + aSamples;
        }
        return sum / array.length;
    }

    /**
     * Each element is unboxed, so a null entry throws NullPointerException. An empty list yields
     * NaN.
     */
    public static double mean(List<Double> list) {
        double sum = 0;
        for (double aSamples : list) {
            sum = sum + aSamples;
        }
        return sum / list.size();
    }

    public static double max(double[] array) {
        return max(array, 0, array.length);
    }

    /**
     * The scan stops at end or array.length, whichever comes first, so an oversized end is
     * tolerated. start must be a valid index because array[start] seeds the maximum.
     */
    public static double max(double[] array, int start, int end) {
        double max = array[start];
        for (int i = start; i < array.length && i < end; i++) {
            if (array[i] > max) {
                max = array[i];
            }
        }
        return max;
    }

    /**
     * Both endpoints are included, with step (stop - start) / (num - 1). For example, linspace(0,
     * 1, 5) uses step 0.25 and gives 0, 0.25, 0.5, 0.75, 1.0.
     */
    public static double[] linspace(double start, double stop, int num) {
        double delta = (stop - start) / (num - 1);
        double[] array = new double[num];

        for (int i = 0; i < num; i++) {
            array[i] = start + i * delta;
        }
        return array;
    }

    /**
     * {1, 4, 9} gives {3, 5}. An empty input asks for length -1 and throws
     * NegativeArraySizeException.
     */
    public static double[] diff(double samples[]) {
        double[] output = new double[samples.length - 1];
        for (int i = 0; i < output.length; i++) {
            output[i] = samples[i + 1] - samples[i];
        }
        return output;
    }

    public static List<Integer> where(double[] samples, Callback callback) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < samples.length; i++) {
            if (callback.onValue(samples[i])) {
                indices.add(i);
            }
        }
        return indices;
    }

    // Population standard deviation (divides by n)
    public static double std(double[] array) {
        int length = array.length;
        double m1 = Numpy.mean(array);
        double v = 0;

        for (double value : array) {
            double diff = value - m1;
            v += diff * diff;
        }
        v /= (length);
        return Math.sqrt(v);
    }

    /**
     * Copies the half-open range [start, end). An end below start throws
     * NegativeArraySizeException.
     */
    public static double[] arraycopy(double[] src, int start, int end) {
        double[] dest = new double[end - start];
        System.arraycopy(src, start, dest, 0, dest.length);
        return dest;
    }

    public static double[] list2Array(List<Double> list) {
        double[] array = new double[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public interface Callback {
        boolean onValue(double value);
    }
}
