/*
 * Draws a weekly bar chart with one rounded, gradient-filled bar per day and its value printed
 * above it, over a thin horizontal rule and day labels from Config.days. Bar values use the same
 * unit as the axis ticks. setData and setY feed the arrays. Each onDraw recomputes coordinates in
 * calcXY, then draws the rule and labels, and draws the bars only after setData. calcXY must run
 * first because the drawing methods read the oneHeight, textWid and coordinate arrays it fills.
 */
package com.welnelix.viewlibs.views.week;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.welnelix.viewlibs.Config;
import com.welnelix.viewlibs.util.DpToPxUtils;

/**
 * 每日睡眠 周报
 */
public class ScoreChat extends View {

    private Paint textPaint;
    private Paint chatPaint;
    private Paint linePaint;

    private float viewWidth;
    private float viewHeight;

    /**
     * 刻度宽固定常量
     */
    private float shortHeightScale = 0.0f;
    /**块宽是否有传数据*/
    private boolean isSetData = false;
    /**X轴坐标值*/
    private float[] xCoordinate;
    /**Y轴坐标值*/
    private float[] yCoordinate;

    /**
     * 行间距
     */
    private float oneHeight;
    /**
     * 格子间的间距
     */
    private float oneWidth;

    private float textSize;
    private float width;
    private float padding =0.0f;
    private float scorePadding =0.0f;

    private float topMargin;
    private float bottomMargin;
    private float leftMargin;
    private float radius;
    private float paddingTop;
    private float lineWidth;
    private float density;
    private float paddingLeft = 0.0f;

    /**
     * Gradient stops: colors[0] at the bar bottom and colors[1] at its top.
     */
    private int[] colors = {Color.parseColor("#FF88E0ED"), Color.parseColor("#FF65C4D2")};
    private RectF mRectF = new RectF();//画块的rectF
    private float textWid;//y轴最大文字的宽度

    private int mLineColor = Color.parseColor("#ffDADADA");

    private int[] Ypoints;
    /**
     * Starts as seven zeros, one entry per day; drawChat skips zero entries.
     */
    private int[] pointDatas = new int[7];
    private int maxPoint= 0;
    private int minPoint= 0;

    private int number = 7;// 几条柱状图

    public ScoreChat(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init(context);
    }

    public ScoreChat(Context context) {
        this(context,null);
    }

    public ScoreChat(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Stores the caller's array, and calcXY writes clamped values back into it. It needs at least
     * number entries.
     */
    public void setData(int[] datas) {
        pointDatas = datas;
        isSetData = true;
        invalidate();
    }

    /**
     * Hides the bars by clearing isSetData. fillData only replaces null or empty arrays, so the
     * current data stays.
     */
    public void resetData() {
        fillData();
        invalidate();
    }

    /**设置y坐标点*/
    public void setY(int[] datas) {
        Ypoints = datas;
        maxPoint = Ypoints[Ypoints.length-1];
        minPoint = Ypoints[0];

    }

    private void init(Context context) {
        // Runs first so that Ypoints is non-empty when maxPoint and minPoint are read below.
        fillData();

        density = context.getResources().getDisplayMetrics().density;
        topMargin = DpToPxUtils.dip2px(context, 10f)/3.0f*density;
        bottomMargin = DpToPxUtils.dip2px(context, 30f);
        leftMargin = DpToPxUtils.dip2px(context, 4f)/3.0f*density;
        textSize = DpToPxUtils.dip2px(context,12f);
        width = DpToPxUtils.dip2px(context,14f)/3.0f*density;
        radius = DpToPxUtils.dip2px(context,7f)/3.0f*density;
        paddingTop = DpToPxUtils.dip2px(context,6f)/3.0f*density;
        shortHeightScale = 20.0f /3.0f*density;
        maxPoint = Ypoints[Ypoints.length-1];
        minPoint = Ypoints[0];

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#FF282D34"));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);

        chatPaint = new Paint();
        chatPaint.setAntiAlias(true);
        chatPaint.setDither(true);
        chatPaint.setColor(0xFFFFFFFF);
        padding = 10.0f * density;
        scorePadding = 25.0f / 3.0f * density;

        paddingLeft = 2.0f *density;

        linePaint = new Paint();
        lineWidth = 0.5f*density / 3.0f;
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calcXY();
        drawLine(canvas);
        drawXText(canvas);

        if (isSetData) {
            drawChat(canvas);
        }
    }

    /**计算xy轴坐标*/
    private void calcXY() {
        xCoordinate = new float[number];
        yCoordinate = new float[number];
        textWid = DpToPxUtils.getTextWidth(textPaint, String.valueOf(maxPoint));

        // Pixels per axis unit. With the default ticks 0..60 the range is 60.
        oneHeight = (viewHeight - topMargin - bottomMargin)/(maxPoint-minPoint);
        for (int i = 0;i < number; i ++){
            if (pointDatas[i] > maxPoint){
                pointDatas[i] = maxPoint;
            }
            if (pointDatas[i] < minPoint){
                pointDatas[i] = minPoint;
            }
            // Tops are offset by 1.3*topMargin while the bar bottom uses topMargin, so each bar is
            // drawn 0.3*topMargin shorter than its value's full height. For example, a value of
            // 100 with ticks 0..60 is clamped to 60, and its top lands at 1.3*topMargin.
            yCoordinate[i] = (maxPoint - pointDatas[i]) * oneHeight + topMargin * 1.3f;
        }
        oneWidth =(viewWidth - leftMargin*2- textWid)/7.0f;
        for (int i = 0;i < number; i ++){
            // The first column uses the paddingLeft offset; the others use scorePadding.
            if(i==0){
                xCoordinate[i] = i * oneWidth + leftMargin + textWid + paddingLeft;
            }else {
                xCoordinate[i] = i * oneWidth + leftMargin + textWid + scorePadding;
            }
        }
    }

    private void drawLine(Canvas canvas) {
        // The rule spans the full width and sits 0.9*bottomMargin above the bottom of the measured
        // area.
        canvas.drawLine(0,viewHeight - bottomMargin * 0.9f,viewWidth,viewHeight - bottomMargin * 0.9f,linePaint);
    }

    /**绘制x轴*/
    private void drawXText(Canvas canvas) {
        // Day labels are spaced at one seventh of the plot width and sit textHeight plus
        // shortHeightScale below the baseline.
        float xWidth = (viewWidth - leftMargin*2- textWid)/7.0f;

        for (int i = 0; i < Config.days.length; i++) {
            float textHeight = DpToPxUtils.getTextHeight(textPaint, Config.days[i]);
            canvas.drawText(Config.days[i], i * xWidth + leftMargin + textWid, (maxPoint - minPoint)*oneHeight + topMargin + textHeight + shortHeightScale, textPaint);
        }
    }

    /**绘制数据*/
    private void drawChat(Canvas canvas) {
        chatPaint.setStyle(Paint.Style.FILL);
        for (int i = 0;i < number; i++) {
            // Zero days draw neither a bar nor a value label.
            if (pointDatas[i] != 0){
                // The gradient runs from colors[0] at the bar bottom to colors[1] at its top. That
                // bottom matches the label axis at (maxPoint-minPoint)*oneHeight + topMargin.
                chatPaint.setShader(new LinearGradient(0,(maxPoint - minPoint) * oneHeight+topMargin, 0, yCoordinate[i], colors, null, Shader.TileMode.CLAMP));
                mRectF.set(xCoordinate[i], yCoordinate[i], xCoordinate[i] + width, (maxPoint - minPoint) * oneHeight + topMargin);

                canvas.drawRoundRect(mRectF,radius , radius ,chatPaint);
                // The value is printed left-aligned with the bar, paddingTop above its top.
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(String.valueOf(pointDatas[i]), xCoordinate[i], yCoordinate[i] - paddingTop, textPaint);
            }
        }
    }

    /** 填充数据 */
    private void fillData() {
        // Defaults apply only when an array is null or empty: ticks 0, 10, ..., 60, and a sample
        // week of values.
        isSetData = false;
        /**填充Y坐标*/
        if (Ypoints == null || Ypoints.length == 0){
            Ypoints = new int[7];
            for (int i = 0;i < Ypoints.length; i++){
                Ypoints[i] = i * 10;
            }
        }
        if (pointDatas == null || pointDatas.length == 0){
            pointDatas = new int[number];
            pointDatas[0] = 0;
            pointDatas[1] = 80;
            pointDatas[2] = 60;
            pointDatas[3] = 100;
            pointDatas[4] = 40;
            pointDatas[5] = 80;
            pointDatas[6] = 20;
        }
    }
}
