/*
 * Checks SignalUtils.downSample on synthetic curves. A long curve with one spike is thinned to 100
 * points, and the test checks count, ends, peak and order. A curve shorter than the target comes
 * back unchanged.
 */
package com.welnelix.umindsleep.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welnelix.viewlibs.model.PointModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Report curves are thinned through SignalUtils.downSample, which hands the points to
 * LTAlgorithm (largest triangle three buckets).
 */
public class SignalUtilsTest {

    private static List<PointModel> wave(int n, int spikeAt) {
        List<PointModel> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            PointModel p = new PointModel();
            // Values stay between 35 and 37. The single spike of 500 forms the largest triangle in
            // its bucket, so it must be kept.
            p.setData(i == spikeAt ? 500f : (float) (36 + Math.sin(i / 20.0)));
            points.add(p);
        }
        return points;
    }

    @Test
    public void downSampleKeepsFirstLastTheCountAndThePeak() {
        List<PointModel> data = wave(1000, 437);

        List<PointModel> result = SignalUtils.downSample(data, 100);

        assertEquals(100, result.size());
        // assertSame: the kept points are the input objects themselves.
        assertSame(data.get(0), result.get(0));
        assertSame(data.get(999), result.get(99));
        assertTrue(result.contains(data.get(437)));
        // the kept points stay in the order of the night
        for (int i = 1; i < result.size(); i++) {
            // Strictly rising indices also mean that no point is kept twice.
            assertTrue(data.indexOf(result.get(i - 1)) < data.indexOf(result.get(i)));
        }
    }

    @Test
    public void aCurveShorterThanTheCountIsKeptWhole() {
        List<PointModel> data = wave(50, -1);
        // 50 points against a target of 100 leaves nothing to thin.
        assertEquals(data, SignalUtils.downSample(data, 100));
    }
}
