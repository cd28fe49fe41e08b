package com.welnelix.algosdk;

import com.welnelix.noise.ArrayUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 数学工具类
 */

public class MathUtils {

    /**
     * 一个列表，通过索引间插值将其增大一倍
     * @param values 原列表
     * @return 插值后的列表
     */
    public static List<Integer> getDouble(List<Integer> values) {
        // Output has twice the input length. Neighbour means use integer division, so they
        // truncate toward zero.
        List<Integer> tempList = new ArrayList<Integer>();
        for (int i = 0; i < values.size() - 1; i++) {
            tempList.add(values.get(i));
            tempList.add((values.get(i) + values.get(i + 1)) / 2);
        }
        // Needs at least two elements. An empty or one-element list throws
        // IndexOutOfBoundsException at the next line.
        tempList.add(values.get(values.size() - 1));
        // The extra last value weights the last element twice. For example, [3, 6] gives [3, 4, 6,
        // 5].
        tempList.add((values.get(values.size() - 2) + 2 * values.get(values.size() - 1)) / 3);
        return tempList;
    }

    /**
     * 插值后做傅里叶逆变换
     * @param values 原始数据
     * @return 逆变换结果
     */
    public static Complex[] interpolation(List<Integer> values) {
        List<Integer> doubleValue = getDouble(values);
        Complex[] input = new Complex[doubleValue.size()];
        for (int i = 0; i < doubleValue.size(); i++) {
            input[i] = new Complex(doubleValue.get(i), 0f);
        }
        // Inverse transform of the doubled sequence, so the input length is 2n for n original
        // values.
        return FFT.ifft(input);
    }

    /**
     * 傅立叶变换
     * @param linkedList 原始数据
     * @return 变换结果
     */
    public static Complex[] fftResult(LinkedList<Integer> linkedList) {
        Complex[] input = new Complex[linkedList.size()];
        for (int i = 0; i < linkedList.size(); i++) {
            input[i] = new Complex(linkedList.get(i), 0f);
        }
        return FFT.fft(input);
    }

    /**
     * Y = var(band0[0] to band0[1]) / var(band1[0] to band1[1])
     *
     * 在频域中计算两个频段幅值的方差之比，45-55Hz之间的频点不参与计算
     * @param linkedList 原始数据
     * @param sampleRate 采样率
     * @param band0 第一个频段
     * @param band1 第二个频段
     * @return 方差之比
     */
    public static double wavePercent(LinkedList<Integer> linkedList, int sampleRate, float[] band0, float[] band1) {
        Complex[] input = new Complex[linkedList.size()];
        for (int i = 0; i < linkedList.size(); i++) {
            input[i] = new Complex(linkedList.get(i), 0f);
        }
        final Complex[] fftResults = FFT.fft(input);
        List<Double> fftList1 = new ArrayList<Double>();
        List<Double> fftList2 = new ArrayList<Double>();
        // Converts Hz to a bin index as n × f / sampleRate. For example, 256 samples at sampleRate
        // 256 map 8 to 12 Hz onto bins 8 to 12.
        float x1 = linkedList.size() * band0[0] / sampleRate;
        float x2 = linkedList.size() * band0[1] / sampleRate;
        float y1 = linkedList.size() * band1[0] / sampleRate;
        float y2 = linkedList.size() * band1[1] / sampleRate;
        for (int i = 0; i < fftResults.length; i++) {
            float index = i;
            // Bins between 45 and 55 Hz (n × 45 / sampleRate to n × 55 / sampleRate, exclusive) are
            // left out of both bands.
            if (index <= linkedList.size() * 45f / sampleRate || index >= linkedList.size() * 55f / sampleRate ) {
                double magnitude = fftResults[i].abs();
                if (index >= x1 && index <= x2) {
                    fftList1.add(magnitude);
                }
                if (index >= y1 && index <= y2) {
                    fftList2.add(magnitude);
                }
            }
        }
        // Double division: a zero variance in the second band gives Infinity or NaN instead of an
        // exception.
        return ArrayUtil.var(fftList1) / ArrayUtil.var(fftList2);
    }
}
