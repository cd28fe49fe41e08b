/*
 * Line chart of recorded values on a labelled grid. setData swaps in a new list, turning null into
 * an empty one, and invalidates. onDraw draws the table, then the line, using the size stored by
 * onSizeChanged and margins scaled by screen density. Line width, line colour and both axis maxima
 * come from the DrawNoiseView styleable, with defaults. List index i is placed at the i-th x step
 * and its value is scaled against maxYValue.
 */
package com.welnelix.umindsleep.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welnelix.umindsleep.R;

import java.util.LinkedList;

/**
 * A custom view to draw a line that presenting the recording data.
 */

public class DrawNoiseView extends View {

    private static final int DEFAULT_LINE_COLOR = Color.GREEN;
    private static final int DEFAULT_LINE_WIDTH = 1;
    /**
     * Public default for the x axis span, in list indexes.
     */
    public static final int DEFAULT_MAX_X_VALUE = 20;
    private static final int DEFAULT_MAX_Y_VALUE = 100;

    private int lineColor;
    private float lineWidth = 0;
    private int lineCount;
    private float density;

    private float topMargin;
    private float leftMargin;

    private LinkedList<Integer> list;
    private int width;
    private int height;

    private int maxXValue;
    private int maxYValue;

    private Paint linePaint;
    private Paint tablePaint;
    private Paint textPaint;

    public DrawNoiseView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DrawNoiseView(Context context) {
        this(context, null);
    }

    public DrawNoiseView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        list = new LinkedList<>();
        density = context.getResources().getDisplayMetrics().density;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DrawNoiseView);
        // Default width of 1 dp, converted to pixels by density.
        lineWidth = typedArray.getDimension(R.styleable.DrawNoiseView_lineWidth, density * DEFAULT_LINE_WIDTH);
        lineColor = typedArray.getColor(R.styleable.DrawNoiseView_lineColor, DEFAULT_LINE_COLOR);
        maxXValue = typedArray.getInteger(R.styleable.DrawNoiseView_maxXValue, DEFAULT_MAX_X_VALUE);
        maxYValue = typedArray.getInteger(R.styleable.DrawNoiseView_maxYValue, DEFAULT_MAX_Y_VALUE);
        // The TypedArray is recycled once all four values are read.
        typedArray.recycle();
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        // Both axes are split into five divisions.
        lineCount = 5;
        leftMargin = density * 25;
        topMargin = density * 15;

        tablePaint = new Paint();
        tablePaint.setColor(Color.WHITE);
        tablePaint.setStrokeWidth(1);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(density * 12);
    }

    public void setData(LinkedList<Integer> list) {
        this.list = null == list ? new LinkedList<Integer>() : list;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTable(canvas);
        drawLine(canvas);
    }

    private void drawTable(Canvas canvas) {
        float tmp;
        // Row height and column width of the plot area inside the margins.
        float line = (height - topMargin * 2) / this.lineCount;
        float column = (width - leftMargin * 2) / this.lineCount;
        for (int i = 0; i <= this.lineCount; i++) {
            tmp = i * line;
            float x = 0;
            float y = tmp + topMargin + (density * 4);
            // Labels run from top to bottom; with maxYValue 100 the step is 100 / 5 = 20, giving
            // 100, 80, …, 0 at x = 0 inside the left margin.
            String text = String.valueOf((this.lineCount - i) * (maxYValue / this.lineCount));
            canvas.drawText(text, x, y, textPaint);

            // Row 0 (the top) gets only a label; rows 1..5 get lines, and the last one forms the x
            // axis.
            if (i != 0) {
                canvas.drawLine(leftMargin, tmp + topMargin,
                        width - leftMargin, tmp + topMargin, tablePaint);
            }
        }
        for (int i = 0; i <= this.lineCount; i++) {
            // Only column 0 gets a vertical line, the y axis.
            if (i == 0) {
                canvas.drawLine(leftMargin + (i * column), height - topMargin,
                        leftMargin + (i * column), topMargin, tablePaint);
            }

            if (i != 0) {
                // Integer division happens first: maxXValue 20 gives 4, 8, …, 20, and maxXValue 7
                // gives 1..5. Column 0 has no label.
                String text = String.valueOf(maxXValue / this.lineCount * i);
                canvas.drawText(text, leftMargin + (i * column) - 12 * density,
                        height - topMargin / 2 + (density * 4), textPaint);
            }

        }
    }

    private void drawLine(Canvas canvas) {
        int xLen = maxXValue;//x轴数据
        // Spreads maxXValue intervals across the plot width. A 1000 px wide view at density 2 (50
        // px margins) gives 900 / 20 = 45 px per index.
        float xStep = (width - leftMargin * 2) / xLen;
        // A value of 50 with maxYValue 100 sits halfway up the plot.
        float yStep = (height - topMargin * 2) / maxYValue;

        // Walks from the newest point back to the first. A value of -1 at either end of a
        // segment skips that segment, leaving a gap.
        for (int i = list.size() - 1; i > 0; i--) {
            if (list.get(i) == -1 || list.get(i - 1) == -1) continue;
            canvas.drawLine(i * xStep + leftMargin, height - topMargin - list.get(i) * yStep,
                    (i - 1) * xStep + leftMargin, height - topMargin - list.get(i - 1) * yStep,
                    linePaint);
        }
    }
}
