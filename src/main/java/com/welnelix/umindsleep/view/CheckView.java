/*
 * Scrolling waveform view. addData appends samples to a list capped at maxPoint and invalidates.
 * onDraw paints the background colour, nine dashed vertical grid lines, then joins each pair of
 * neighbouring samples with a segment. onSizeChanged derives both scales from the view size,
 * mapping −3000..3000 onto the height and 768 points onto the width.
 */
package com.welnelix.umindsleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

public class CheckView extends View {
    private float viewWidth;
    private float viewHeight;
    //波形Y轴上下限
    private float yMax = 3 * 1000;
    private float yMin = -3 * 1000;
    //最大数据个数
    private int maxPoint = 768;
    //坐标系线宽
    private int bgLineWid = 2;
    //数据线宽
    private int dataLineWid = 4;
    //数据线颜色
    private int dataColor = Color.parseColor("#FF50C9DA");
    //坐标系线颜色
    private int bgLineColor = Color.parseColor("#FF97A2B2");
    //坐标系背景色
    private int viewBgColor = Color.parseColor("#00ffffff");

    private float yscale = 1;
    private float X_coord = 1;

    private Paint bgPaint;
    private Paint linePaint;

    private LinkedList<Integer> listData;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void addData(int[] data) {
        for (int i = 0; i < data.length; i++) {
            listData.add(data[i]);
            // Dropping the oldest sample each time the list passes 768 keeps it at that size, so
            // the wave scrolls left.
            if (listData.size() > maxPoint) listData.removeFirst();
        }
        invalidate();
    }

    public void resetData() {
        // Replaces the list instead of clearing it.
        listData = new LinkedList<Integer>();
        invalidate();
    }

    private void init(Context context) {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStrokeWidth(bgLineWid);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(bgLineColor);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(dataLineWid);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(dataColor);

        listData = new LinkedList<Integer>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // A height of 600 gives 600 / 6000 = 0.1 px per unit.
        yscale = viewHeight / (yMax - yMin);
        // 768 points have 767 gaps, so a full list spans the whole width; a width of 767 gives 1
        // px per point.
        X_coord = viewWidth / (maxPoint - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(viewBgColor);
        drawLines(canvas);//背景线
        drawWave(canvas);//波形
    }

    private void drawWave(Canvas canvas) {
        // At least two samples are needed; with fewer, nothing is drawn.
        for (int i = 0; i < listData.size() - 1; i++) {
            float lx = i * X_coord;
            float ly = getYL(listData.get(i));
            float rx = (i + 1) * X_coord;
            float ry = getYL(listData.get(i + 1));
            canvas.drawLine(lx, ly, rx, ry, linePaint);
        }
    }

    private void drawLines(Canvas canvas) {
        Path path = new Path();
        // Dashes 12 px long with 6 px gaps.
        DashPathEffect dash = new DashPathEffect(new float[]{12, 6}, 0);
        bgPaint.setPathEffect(dash);
        // Nine equal parts; i runs 1..9, so the last line sits on the right edge and none on the
        // left.
        float dashPart = viewWidth / 9;
        for (int i = 1; i <= 9; i++) {

            path.reset();
            path.moveTo(i * dashPart, 0);
            path.lineTo(i * dashPart, viewHeight);
            canvas.drawPath(path, bgPaint);
        }

    }

    private float getYL(int number) {
        // Positive values go above the middle, negative below. With height 600 and scale 0.1, a
        // value of 1000 maps to 200 and −1000 maps to 400.
        if (number > 0) {
            return viewHeight / 2 - Math.abs(number * yscale);
        } else if (number == 0) {
            return viewHeight / 2;
        }
        return viewHeight / 2 + Math.abs(number * yscale);
    }
}
