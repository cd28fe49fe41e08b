package com.welnelix.lttb;

import java.util.ArrayList;
import java.util.List;

/**
 * Largest-Triangle-Three-Buckets downsampling (Steinarsson, 2013). It keeps the first and the
 * last point, splits the rest into threshold − 2 buckets and, from each bucket, keeps the point
 * that makes the largest triangle with the point kept before it and the average of the next
 * bucket. The result holds threshold points, in the input's order.
 */
public class LTAlgorithm {

    /**
     * Returns the kept events (the same objects as in data). With threshold ≥ data.size() or
     * threshold < 3 nothing can be dropped meaningfully, so a copy of data is returned.
     */
    public List<Event> process(List<Event> data, int threshold) {
        int size = data.size();
        if (threshold >= size || threshold < 3) {
            return new ArrayList<>(data);
        }

        List<Event> sampled = new ArrayList<>(threshold);
        // Bucket size, leaving out the first and last point
        double every = (double) (size - 2) / (threshold - 2);

        int a = 0;
        sampled.add(data.get(a));

        for (int i = 0; i < threshold - 2; i++) {
            // Average of the next bucket (the last point for the final bucket)
            int avgRangeStart = (int) Math.floor((i + 1) * every) + 1;
            int avgRangeEnd = Math.min((int) Math.floor((i + 2) * every) + 1, size);
            double avgX = 0;
            double avgY = 0;
            int avgRangeLength = avgRangeEnd - avgRangeStart;
            for (int j = avgRangeStart; j < avgRangeEnd; j++) {
                avgX += data.get(j).getTime();
                avgY += data.get(j).getValue();
            }
            avgX /= avgRangeLength;
            avgY /= avgRangeLength;

            // Range of this bucket
            int rangeOffs = (int) Math.floor(i * every) + 1;
            int rangeTo = (int) Math.floor((i + 1) * every) + 1;

            double pointAX = data.get(a).getTime();
            double pointAY = data.get(a).getValue();

            double maxArea = -1;
            int nextA = rangeOffs;
            for (int j = rangeOffs; j < rangeTo; j++) {
                double area = Math.abs((pointAX - avgX) * (data.get(j).getValue() - pointAY)
                        - (pointAX - data.get(j).getTime()) * (avgY - pointAY)) * 0.5;
                if (area > maxArea) {
                    maxArea = area;
                    nextA = j;
                }
            }

            sampled.add(data.get(nextA));
            a = nextA;
        }

        sampled.add(data.get(size - 1));
        return sampled;
    }
}
