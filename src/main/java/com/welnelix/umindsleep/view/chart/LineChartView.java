package com.welnelix.umindsleep.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Real-time line chart: the last maxPoint values added are drawn from left to right, the newest at
 * the right edge. The y range is yMin..yMax once both are set, otherwise the range of the values
 * shown. addData may be called from any thread.
 */
public class LineChartView extends View {

    /** Values kept and drawn by default (two seconds of EEG at 250 Hz). */
    public static final int DEFAULT_MAX_POINT = 500;

    protected final LinkedList<Integer> points = new LinkedList<>();
    protected int maxPoint = DEFAULT_MAX_POINT;
    protected float yMax = Float.NaN;
    protected float yMin = Float.NaN;

    protected Paint linePaint;
    protected Paint axisPaint;
    private final Path path = new Path();

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        linePaint.setColor(Color.parseColor("#4C8DF6"));
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(density / 2);
        axisPaint.setColor(Color.parseColor("#33FFFFFF"));
    }

    /**
     * Number of values kept on screen; older values drop off the left edge.
     */
    public void setMaxPoint(int maxPoint) {
        if (maxPoint < 2) {
            maxPoint = 2;
        }
        synchronized (points) {
            this.maxPoint = maxPoint;
            trim();
        }
        postInvalidate();
    }

    public int getMaxPoint() {
        return maxPoint;
    }

    public void setyMax(float yMax) {
        this.yMax = yMax;
        postInvalidate();
    }

    public void setyMin(float yMin) {
        this.yMin = yMin;
        postInvalidate();
    }

    /**
     * Appends one value.
     */
    public void addData(int data) {
        synchronized (points) {
            points.add(data);
            trim();
        }
        postInvalidate();
    }

    /**
     * Appends the values in order.
     */
    public void addData(int[] data) {
        if (data == null) {
            return;
        }
        synchronized (points) {
            for (int d : data) {
                points.add(d);
            }
            trim();
        }
        postInvalidate();
    }

    /**
     * Removes all values.
     */
    public void clear() {
        synchronized (points) {
            points.clear();
        }
        postInvalidate();
    }

    /**
     * Snapshot of the values currently shown, oldest first.
     */
    public int[] getData() {
        synchronized (points) {
            int[] out = new int[points.size()];
            int i = 0;
            for (Integer p : points) {
                out[i++] = p;
            }
            return out;
        }
    }

    private void trim() {
        while (points.size() > maxPoint) {
            points.removeFirst();
        }
    }

    /**
     * The y range drawn: {min, max}. Uses yMin and yMax when both are set, otherwise the range of
     * the values shown (widened by one when they are all equal).
     */
    protected float[] getRange(int[] values) {
        if (!Float.isNaN(yMax) && !Float.isNaN(yMin) && yMax > yMin) {
            return new float[]{yMin, yMax};
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (values.length == 0) {
            min = 0;
            max = 1;
        }
        if (max - min < 1) {
            min -= 1;
            max += 1;
        }
        return new float[]{min, max};
    }

    /**
     * Y pixel of value v in a view of the given content height.
     */
    protected float toY(float v, float min, float max, float top, float height) {
        if (v > max) {
            v = max;
        } else if (v < min) {
            v = min;
        }
        return top + (max - v) / (max - min) * height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        canvas.drawLine(left, top + height / 2, left + width, top + height / 2, axisPaint);
        int[] values = getData();
        if (values.length < 2) {
            return;
        }
        float[] range = getRange(values);
        float step = width / (maxPoint - 1);
        // The newest value sits at the right edge, so a part-filled chart grows from the right.
        float startX = left + width - (values.length - 1) * step;
        path.reset();
        for (int i = 0; i < values.length; i++) {
            float x = startX + i * step;
            float y = toY(values[i], range[0], range[1], top, height);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
