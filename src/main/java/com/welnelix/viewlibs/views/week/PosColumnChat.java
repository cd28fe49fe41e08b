/*
 * Draws a weekly stacked column chart with seven columns of four segments each; segment values are
 * in seconds, while the y axis is labelled in hours. Data comes in through setData and axis ticks
 * through setY. Each onDraw first recomputes coordinates in calcXY, then draws grid lines with
 * hour labels, then the day labels from Config.days, and draws the stacked blocks only after
 * setData. calcXY must run before the drawing methods because they all read the oneHeight, textWid
 * and coordinate arrays it fills. fillData supplies default ticks and segment values so that init
 * can read the axis range before either setter is called.
 */
package com.welnelix.viewlibs.views.week;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.welnelix.viewlibs.Config;
import com.welnelix.viewlibs.util.DpToPxUtils;

/**
 * 时间分配 周报
 */
public class PosColumnChat extends View {

    private Paint textPaint;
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
    /**
     * Seconds per hour. Data values are seconds and axis ticks are hours, so every conversion
     * between them multiplies or divides by this.
     */
    private int Hour2Sec = 60 * 60;
    /**Y轴坐标值*/
    private float[][] yCoordinate;

    /**
     * 行间距
     */
    private float oneHeight;
    /**
     * 格子间的间距
     */
    private float oneWidth;
    private float lineWidth;
    private float textSize;

    private float topMargin;
    private float bottomMargin;
    private float leftMargin;

    private float density;

    private float padding =0.0f;
    private float paddingTemp =0.0f;

    /**
     * One color per segment index j. drawChat reads colors[j] for j from 0 to types-1, so a
     * replacement array needs at least types entries.
     */
    private int[] colors = {Color.parseColor("#FF3195EB"), Color.parseColor("#FF97CFFF"),Color.parseColor("#FF2770DD"),Color.parseColor("#FF77ADDC")};

    private Paint chatPaint;

    private RectF mRectF = new RectF();//画块的rectF
    private float textWid;//y轴最大文字的宽度

    /**
     * Axis ticks in hours, expected ascending: the first entry is taken as the minimum and the
     * last as the maximum.
     */
    private int[] Ypoints;
    /**
     * One row per column, each holding types segment values in seconds.
     */
    private int[][] pointDatas;
    private int maxPoint= 0;
    private int minPoint= 0;
    private int types = 4;//块 / 堆叠的总个数

    private int number = 7;// 几条柱状图

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    private int mLineColor = Color.parseColor("#ffDADADA");

    /**
     * Both shorter constructors delegate here, so init runs on every construction path.
     */
    public PosColumnChat(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init(context);
    }

    public PosColumnChat(Context context) {
        this(context,null);
    }

    public PosColumnChat(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Stores the caller's array itself, and calcXY later writes clamped values back into it. It
     * needs at least number rows of at least types entries.
     */
    public void setData(int[][] datas) {
        pointDatas = datas;
        isSetData = true;
        invalidate();
    }

    /**
     * Hides the blocks by clearing isSetData. fillData only replaces null or empty arrays, so
     * previously set data stays in place.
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
        // Must run before maxPoint and minPoint are read below, because it ensures Ypoints is
        // non-null and non-empty.
        fillData();
        density = context.getResources().getDisplayMetrics().density;

        lineWidth = 0.5f*density / 3.0f;
        topMargin = DpToPxUtils.dip2px(context, 10f)/3.0f*density;
        bottomMargin = DpToPxUtils.dip2px(context, 30f);
        leftMargin = DpToPxUtils.dip2px(context, 4f)/3.0f*density;
        textSize = DpToPxUtils.dip2px(context,12f);
        shortHeightScale = 20.0f /3.0f*density;
        maxPoint = Ypoints[Ypoints.length-1];
        minPoint = Ypoints[0];

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#FF282D34"));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);

        chatPaint = new Paint();
        chatPaint.setAntiAlias(true);
        chatPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        chatPaint.setDither(true);

        padding = 10.0f * density;
        paddingTemp = 16.666666f * density;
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
        drawLinesAndTexts(canvas);
        drawXText(canvas);

        if (isSetData) {
            drawChat(canvas);
        }
    }
    /**计算xy轴坐标*/
    private void calcXY() {
        xCoordinate = new float[number];
        yCoordinate = new float[number][types];
        // Width of the widest y label, the top tick plus "h". The plot area starts after this
        // width.
        textWid = DpToPxUtils.getTextWidth(textPaint, maxPoint +"h");

        // Pixels per hour, found by dividing the plot height by the hour range. With the default
        // ticks 0..12 the range is 12.
        oneHeight = (viewHeight - topMargin - bottomMargin)/(maxPoint-minPoint);
        for (int i = 0;i < number; i ++){
            // Segment 3 sits on the baseline and each lower index stacks on top of all higher
            // ones. So yCoordinate[i][j] is the top edge of segment j: the axis maximum minus the
            // sum of segments j..3, scaled to pixels. With the defaults (1860, 3300, 4170, 4620 s)
            // and a maximum of 12 h = 43200 s, segment 3's top lies 38580 s (about 10.72 rows)
            // below the maximum and segment 0's top lies 29250 s (8.125 rows) below it.
            for (int j = types -1; j >= 0; j--){
                // Each segment is clamped to the axis range on its own; the stacked top is kept
                // inside the view further down.
                if (pointDatas[i][j] > maxPoint* Hour2Sec){
                    pointDatas[i][j] = maxPoint* Hour2Sec;
                }
                if (pointDatas[i][j] < minPoint* Hour2Sec){
                    pointDatas[i][j] = minPoint* Hour2Sec;
                }
                if (j == 3){
                    yCoordinate[i][j] = (maxPoint* Hour2Sec - pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;
                }else if (j == 2){
                    yCoordinate[i][j] = (maxPoint* Hour2Sec - pointDatas[i][j + 1]-pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;
                }else if (j == 1){
                    yCoordinate[i][j] = (maxPoint* Hour2Sec - pointDatas[i][j + 1]-pointDatas[i][j + 2]- pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;
                }else {
                    yCoordinate[i][j] = (maxPoint* Hour2Sec - pointDatas[i][j + 1]-pointDatas[i][j + 2]- pointDatas[i][j  + 3]- pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;
                }
                // Stops a stacked total above the axis maximum from rising past the top margin.
                yCoordinate[i][j] = Math.max(yCoordinate[i][j], topMargin);
            }
        }

        /*第一种坐标布局*/
        float xWidth = (viewWidth - leftMargin*2- textWid - ((viewWidth - leftMargin*2- textWid)/(6.2f))/2)/6.2f;
        oneWidth =(viewWidth - leftMargin*2- textWid)/(6.2f);
        for (int i = 0;i < number; i ++){
            xCoordinate[i] = i * xWidth + leftMargin + textWid + oneWidth/4.5f;
        }
        /*第二种为单比的柱状图，样式：周一 周二 周三...*/
        oneWidth =(viewWidth - leftMargin*2- textWid)/(number);
        for (int i = 0;i < number; i ++){
            xCoordinate[i] = i * oneWidth + leftMargin + textWid + paddingTemp;
        }
    }

    /**绘制数据*/
    private void drawChat(Canvas canvas) {

        for (int i = 0;i < number; i ++) {
            for (int j = types -1; j >= 0; j--){
                if (j == types -1){
                    // The bottom segment runs down to the baseline at
                    // (maxPoint-minPoint)*oneHeight + topMargin; every other segment ends at the
                    // top of the segment below it. Bars are a fixed 50 px wide.
                    mRectF.set(xCoordinate[i],yCoordinate[i][j],xCoordinate[i] + 50f,(maxPoint - minPoint)*oneHeight + topMargin);
                }else {
                    mRectF.set(xCoordinate[i],yCoordinate[i][j],xCoordinate[i] + 50f,yCoordinate[i][j + 1]);
                }
                chatPaint.setColor(colors[j]);
                canvas.drawRect(mRectF,chatPaint);
            }
        }
    }

    /**绘制y轴*/
    private void drawLinesAndTexts(Canvas canvas) {
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        textPaint.setTextSize(textSize);

        Path linePath = new Path();
        DashPathEffect pathEffect = new DashPathEffect(new float[]{12, 6}, 0);
        linePaint.setPathEffect(pathEffect);

        for (int i = 0; i < Ypoints.length; i++) {
            linePath.reset();

            // The maximum tick maps to topMargin and the minimum to the baseline. For example,
            // with ticks 0..12, tick 6 lands 6*oneHeight below the top.
            float y = (maxPoint - Ypoints[i])*oneHeight + topMargin;

            String text =String.valueOf(Ypoints[i]);
            float textHeight = DpToPxUtils.getTextHeight(textPaint, text);
            // The lowest tick is printed bare; the others get an "h" suffix.
            if (i == 0){
                canvas.drawText(text, 0, y + textHeight / 2.4f, textPaint);
            }else {
                canvas.drawText(text +"h", 0, y + textHeight / 2.4f, textPaint);
            }

            // The lowest line is the solid baseline and the others are dashed (12 px on, 6 px
            // off), so the path effect is switched per line on the shared paint.
            if(i==0){
                linePaint.setPathEffect(null);
                canvas.drawLine(leftMargin+textWid,y,viewWidth,y,linePaint);
            }else{
                linePaint.setPathEffect(pathEffect);
                linePath.moveTo(leftMargin+textWid , y);
                linePath.lineTo(viewWidth , y);
                canvas.drawPath(linePath, linePaint);
            }
        }
    }

    /**绘制x轴*/
    private void drawXText(Canvas canvas) {
        // Day labels are spaced at one seventh of the plot width regardless of number, and sit
        // textHeight plus shortHeightScale below the baseline.
        float xWidth = (viewWidth - leftMargin*2- textWid)/7.0f;

        for (int i = 0; i < Config.days.length; i++) {
            float textHeight = DpToPxUtils.getTextHeight(textPaint, Config.days[i]);
            canvas.drawText(Config.days[i], i * xWidth + leftMargin + textWid + padding, (maxPoint - minPoint)*oneHeight + topMargin + textHeight + shortHeightScale, textPaint);
        }
    }

    /** 填充数据 */
    private void fillData() {
        isSetData = false;
        /**填充Y坐标*/
        if (Ypoints == null || Ypoints.length == 0){
            Ypoints = new int[7];
            for (int i = 0;i < Ypoints.length; i++){
                Ypoints[i] = i * 2;
            }
        }
        if (pointDatas == null || pointDatas.length == 0){
            pointDatas = new int[number][];
            for (int i = 0;i < number; i++){
                pointDatas[i] =new int[types];
                pointDatas[i][0] = 1860;
                pointDatas[i][1] = 3300;
                pointDatas[i][2] = 4170;
                pointDatas[i][3] = 4620;
            }
        }
    }
}
