package com.welnelix.umindsleep.view.chart;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Raw EEG trace of the signal check: a LineChartView whose y range stays centred on zero and
 * spans the largest absolute value shown, so a quiet, good signal stays a flat line in the
 * middle and a noisy one fills the view.
 */
public class SignalChatView extends LineChartView {

    public SignalChatView(Context context) {
        super(context);
    }

    public SignalChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignalChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float[] getRange(int[] values) {
        float peak = 1;
        for (int v : values) {
            peak = Math.max(peak, Math.abs(v));
        }
        return new float[]{-peak, peak};
    }
}
