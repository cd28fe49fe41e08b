/*
 * Draws a bar chart in which each PosModel's type picks one of five bar heights and a colour, over
 * a solid base line and dashed grid lines at every fifth of the scale, with an optional time axis
 * below. The constructors run init, which measures sizes, builds the paints and fills random
 * placeholder data so that pointDatas is never null on the first draw. onSizeChanged stores the
 * content size, and onDraw then recomputes coordinates on every pass and draws the grid. Bars and
 * time labels are drawn only after setData. setTime widens the bar slots and supplies the axis
 * labels.
 */
package com.welnelix.viewlibs.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.welnelix.viewlibs.model.PosModel;
import com.welnelix.viewlibs.util.DpToPxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Description : 柱状图
 */
public class PosColumnChart extends View {

    /**
     * Only setData sets this to true, and fillData (run from init and resetData) clears it, so the
     * placeholder data never shows as bars.
     */
    private boolean isSetData = false;

    /**
     * Content size with padding excluded, set in onSizeChanged; every x and y position is derived
     * from these two values.
     */
    private float viewWidth;
    private float viewHeight;
    private float leftMargin;            // y轴刻度与左边的距离
    private float topMargin;            //平行x轴的 线在y轴上面的距离
    private float bottomMargin;            //x轴,下面文字所占的高度
    private float bottomPadd;
    private float oneWidth;                    //柱状体 + padding 所占的宽度
    private float oneHeight;                   //y轴上 大刻度一格的数值

    /**
     * Bar heights (20, 40, 60, 80, 100) and the grid lines are all steps of this scale, so
     * changing it shifts every level.
     */
    private int maxValue = 100;

    private RectF mRectF = new RectF();

    private float lineWidth;
    private float textSize;

    /**
     * Indexed in step with pointDatas, with length equal to the larger of drawPoint and the list
     * size; slots past the list stay at 0 and only make each bar narrower.
     */
    private float[] xCoordinate;
    private float[] yCoordinate;
    private List<PosModel> pointDatas;

    private Paint linePaint;
    private Paint textPaint;
    private Paint chatPaint;

    private float density;  // 屏幕密度（0.75 / 1.0 / 1.5）

    /**
     * drawChat uses colors[1] to colors[4] for types 1 to 4 and colors[0] for any other type.
     */
    private int[] colors = new int[]{
            Color.parseColor("#FF65C4D2"),
            Color.parseColor("#FF77ADDC"),
            Color.parseColor("#FF2770DD"),
            Color.parseColor("#FF97CFFF"),
            Color.parseColor("#FF3195EB"),
    };

    private int mLineColor = Color.parseColor("#ffDADADA");

    private String start = null;
    private String end = null;

    //x轴向时间
    private int minuteCount = 0;
    private float shortHeightScale = 0;
    private float longHeightScale = 0;
    private float padding = 0;

    /**
     * Minimum number of bar slots across the width: twice minuteCount after setTime, or the
     * placeholder count of 30 after fillData.
     */
    private int drawPoint = 0;

    public PosColumnChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PosColumnChart(Context context) {
        this(context, null);
    }

    public PosColumnChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The minutes part of start must parse as an int, because drawXText splits it on ':' and reads
     * index 1. For example, minuteCount 30 gives 60 slots, so 20 bars fill a third of the width.
     */
    public void setTime(String start, String end, int minuteCount) {
        this.start = start;
        this.end = end;
        this.minuteCount = minuteCount;
        drawPoint = minuteCount * 2;

        invalidate();
    }

    /**
     * Replaces the list by reference and turns on bar and label drawing; calcXY reads the list
     * size on every draw.
     */
    public void setData(List<PosModel> pointDatas) {
        this.pointDatas = pointDatas;
        isSetData = true;
        invalidate();
    }

    /**
     * fillData regenerates random data only when the list is null or empty; in every case it
     * clears isSetData, so bars and time labels stop drawing.
     */
    public void resetData() {
        fillData();
        invalidate();
    }

    /**
     * No invalidate here, so the colours apply on the next redraw; the array needs at least five
     * entries because drawChat indexes up to colors[4].
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    private void init(Context context) {
        fillData();

        density = context.getResources().getDisplayMetrics().density;
        // One sixth of the density, a hairline used for the base line and the grid.
        lineWidth = density * 0.16666667f;
        topMargin = DpToPxUtils.dip2px(context, 10) / 3f * density;
        bottomMargin = DpToPxUtils.dip2px(context, 30);
        leftMargin = (DpToPxUtils.dip2px(context, 4)) / 3f * density;
        textSize = DpToPxUtils.dip2px(context, 12);
        bottomPadd = DpToPxUtils.dip2px(context, 6) / 3f * density;

        // Tick lengths: hour and ten-minute ticks use the short one, the start and end ticks the
        // long one.
        shortHeightScale = density * 6.666666666666666666666666666667f;
        longHeightScale = density * 10;

        padding = density * 3.33333333337f;

        // linePaint is shared. drawXText changes its width and colour, and drawLinesAndTexts sets
        // them back at the start of each draw.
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
        chatPaint.setStyle(Paint.Style.FILL);
        chatPaint.setDither(true);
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
        // Recomputed on every draw so new data, time settings or size take effect; this relies on
        // pointDatas being non-null, which init guarantees.
        calcXY();//测量坐标
        drawLinesAndTexts(canvas); // 画 y 刻度 和 x 底线
        if (isSetData) {
            drawChat(canvas); // 画柱状图
            drawXText(canvas);
        }
    }

    //测量坐标
    private void calcXY() {

        if (drawPoint > pointDatas.size()) {
            xCoordinate = new float[drawPoint];
            yCoordinate = new float[drawPoint];
        } else {
            xCoordinate = new float[pointDatas.size()];
            yCoordinate = new float[pointDatas.size()];
        }

        // Each slot gets an equal share of the width right of leftMargin, and a bar fills its
        // whole slot, so neighbouring bars touch.
        oneWidth = (viewWidth - leftMargin) / xCoordinate.length;

        // Pixels per scale unit; for example, a plot height of 200 px gives 2 px per unit.
        oneHeight = (viewHeight - topMargin - bottomMargin) / maxValue;

        for (int i = 0; i < pointDatas.size(); i++) {
            xCoordinate[i] = leftMargin + i * oneWidth;
            int type = pointDatas.get(i).getType();
            // Type 1 reaches level 40, type 2 level 80, type 3 level 60, type 4 the full 100, and
            // any other type level 20. With 2 px per unit, type 3 gives a top at topMargin + 80.
            if (type == 1) {
                yCoordinate[i] = topMargin + (maxValue - 40) * oneHeight;
            } else if (type == 3) {
                yCoordinate[i] = topMargin + (maxValue - 60) * oneHeight;
            } else if (type == 2) {
                yCoordinate[i] = topMargin + (maxValue - 80) * oneHeight;
            } else if (type == 4) {
                yCoordinate[i] = topMargin + (maxValue - maxValue) * oneHeight;
            } else {
                yCoordinate[i] = topMargin + (maxValue - 20) * oneHeight;
            }
        }
    }

    private void drawXText(Canvas canvas) {

        // The time axis is drawn only when both labels are set and minuteCount is non-zero.
        if (start != null && end != null && minuteCount != 0) {

            float textHeight = DpToPxUtils.getTextHeight(textPaint, start);
            // These changes persist on linePaint until drawLinesAndTexts resets width and colour
            // on the next draw.
            linePaint.setStrokeWidth(density * 0.5f);
            linePaint.setColor(Color.GRAY);

            //开始时间 8:20开始 ， 后面小刻度就从20开始算起
            String[] startSplitArray = start.split(":");

            //距下一个整点的分钟数
            int modeMinute = 60 - Integer.valueOf(startSplitArray[1]);

            //分钟刻度间的宽
            float oneMinute = (viewWidth - leftMargin * 2) / minuteCount;

            //基准线的位置 bottomLine
            float bottomLine = topMargin + maxValue * oneHeight - bottomPadd + 1 ;


            //有多少个60分钟 modeMinute正值
            //计算开始时间的分钟值取余后所剩余的剩余数值
            //防止出现 总时间为60，开始时间为8:20 就根本没有整个小时的情况
            // Example: 150 minutes from 8:20 gives modeMinute 40 and (150 - 40) / 60 = 1, so hour
            // ticks land at 9 and 10.
            int hourCount = (minuteCount - modeMinute) / 60;

            //画大刻度线以及小时
            if (minuteCount >= 60) {
                //起始时 小时的值
                int startHour = minuteCount / 60 > 0 ?
                        Integer.valueOf(startSplitArray[0]) + 1 : Integer.valueOf(startSplitArray[0]);

                // There is one hour tick per whole hour after the first full hour. A start exactly
                // on the hour gives modeMinute 60, so the first tick falls one hour in.
                for (int i = 0; i <= hourCount; i++) {
                    //画线  leftMargin 是起始刻度的地方了
                    canvas.drawLine(leftMargin + oneMinute * (i * 60 + modeMinute),
                            bottomLine,
                            leftMargin + oneMinute * (i * 60 + modeMinute),
                            bottomLine + shortHeightScale,
                            linePaint);
                    //画文字
                    String hourStr = String.valueOf((startHour + i) % 24);
                    // Inside this branch minuteCount is at least 60, so startHour is always the
                    // start hour plus one, and labels wrap past 23 through the modulo.
                    float width = DpToPxUtils.getTextWidth(textPaint, hourStr);

                    // Two-digit labels are pulled left by a share of their width (a quarter for
                    // the first, 0.62 for the last, 0.4 otherwise); one-digit labels are not
                    // shifted.
                    float len = 0;
                    if(i == 0){
                        if (hourStr.length() >= 2) {
                            len = width * 0.25f;
                        }
                    }else if(i == hourCount){
                        if (hourStr.length() >= 2) {
                            len = width * 0.62f;
                        }
                    }else{
                        if (hourStr.length() >= 2) {
                            len = width * 0.4f;
                        }
                    }

                    // The label x is measured from 0 rather than from leftMargin as the tick lines
                    // are, so labels sit leftMargin to the left of their ticks.
                    canvas.drawText(hourStr,
                            oneMinute * (i * 60 + modeMinute) - len,
                            bottomLine + textHeight + shortHeightScale,
                            textPaint);
                }

                //画每10分钟的小刻度
                int totalTenMinutes = (minuteCount - modeMinute) / 10;

                // Ten-minute ticks start at the first full hour. For 150 minutes from 8:20, (150 -
                // 40) / 10 = 11, giving ticks from minute 40 to 150. They are 10 px shorter than
                // hour ticks.
                if (totalTenMinutes > 0) {
                    for (int i = 0; i <= totalTenMinutes; i++) {
                        canvas.drawLine(leftMargin + (i * 10 + modeMinute) * oneMinute,
                                bottomLine,
                                leftMargin + (i * 10 + modeMinute) * oneMinute,
                                bottomLine + shortHeightScale - 10,
                                linePaint);
                    }
                }

                //画第一个刻度与开始刻度的小刻度
                int afterHourTenMinutes = modeMinute / 10;

                // These fill the span before the first hour, counting back from it. From 8:20,
                // modeMinute 40 gives 4 ticks at minutes 0, 10, 20 and 30; from 8:25 it gives 3
                // ticks at 5, 15 and 25.
                if (afterHourTenMinutes > 0) {
                    for (; afterHourTenMinutes > 0; afterHourTenMinutes--) {
                        canvas.drawLine(leftMargin + (modeMinute - afterHourTenMinutes * 10) * oneMinute,
                                bottomLine,
                                leftMargin + (modeMinute - afterHourTenMinutes * 10) * oneMinute,
                                bottomLine + shortHeightScale - 10,
                                linePaint);
                    }
                }
            }

            //画开始刻度与结束刻度的大刻度
            if (minuteCount <= 60) {
                // For spans up to an hour, only the start and end labels and two long edge ticks
                // are drawn; at exactly 60 minutes this branch and the hour branch both run.
                canvas.drawText(start, xCoordinate[0] + padding,
                        topMargin + maxValue * oneHeight + textHeight, textPaint);

                float endWidth = DpToPxUtils.getTextWidth(textPaint, end);
                float endHeight = DpToPxUtils.getTextHeight(textPaint, start);
                // The end label is right-aligned with the chart's right edge, inset by padding.
                canvas.drawText(end, viewWidth - endWidth - padding,
                        maxValue * oneHeight + topMargin + endHeight,textPaint);

                //开始画刻度
                canvas.drawLine(leftMargin, bottomLine , leftMargin,
                        bottomLine  + longHeightScale, linePaint);

                canvas.drawLine(viewWidth, bottomLine, viewWidth,
                        bottomLine  + longHeightScale, linePaint);
            }

        }

    }

    // 画柱状图
    private void drawChat(Canvas canvas) {

        // Each bar spans its slot from its type's top down to bottomPadd above the scale bottom.
        for (int i = 0; i < pointDatas.size(); i++) {

            int type = pointDatas.get(i).getType();

            if (type >= 1 && type <= 4) {
                // Both gradient stops are the same colour, so each bar is filled with one solid
                // colour.
                chatPaint.setShader(new LinearGradient(0, 0, 0, this.getHeight(),
                        new int[]{colors[type], colors[type]}, null, Shader.TileMode.CLAMP));
            } else {
                chatPaint.setShader(new LinearGradient(0, 0, 0, this.getHeight(),
                        new int[]{colors[0], colors[0]}, null, Shader.TileMode.CLAMP));
            }

            // The bar bottom sits just above the base line, which drawLinesAndTexts places 1 px
            // lower still.
            mRectF.set(xCoordinate[i], yCoordinate[i], xCoordinate[i] + oneWidth, topMargin + maxValue * oneHeight - bottomPadd);
            canvas.drawRect(mRectF, chatPaint);
        }

    }

    /**
     * 画 y刻度 和 x的底线
     */
    private void drawLinesAndTexts(Canvas canvas) {

        float baseLine = topMargin + maxValue * oneHeight - bottomPadd + 1; // 0
        float degreeLine1 = topMargin + (maxValue - 20) * oneHeight - 1;  // -20
        float degreeLine2 = topMargin + (maxValue - 40) * oneHeight - 1;  // -40
        float degreeLine3 = topMargin + (maxValue - 60) * oneHeight - 1;  // -60
        float degreeLine4 = topMargin + (maxValue - 80) * oneHeight - 1;  // -80
        float degreeLine5 = topMargin + (maxValue - 100) * oneHeight - 1;  // -100

        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);

        // 画 y 刻度线
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);

        // One Path is reset and reused for each dashed grid line.
        Path path = new Path();

        // 虚线
        DashPathEffect effect = new DashPathEffect(new float[]{12, 6}, 0);

        // 画 x 底线
        linePaint.setPathEffect(null);
        canvas.drawLine(leftMargin, baseLine, viewWidth, baseLine, linePaint);
        // The dash effect stays set on linePaint after this method returns, and drawXText draws
        // its ticks with the same paint.
        linePaint.setPathEffect(effect);

        // -20
        path.moveTo(leftMargin, degreeLine1);
        path.lineTo(viewWidth, degreeLine1);
        canvas.drawPath(path, linePaint); // 画y刻度

        // -40
        path.reset();
        path.moveTo(leftMargin, degreeLine2);
        path.lineTo(viewWidth, degreeLine2);
        canvas.drawPath(path, linePaint);

        // -60
        path.reset();
        path.moveTo(leftMargin, degreeLine3);
        path.lineTo(viewWidth, degreeLine3);
        canvas.drawPath(path, linePaint);

        // -80
        path.reset();
        path.moveTo(leftMargin, degreeLine4);
        path.lineTo(viewWidth, degreeLine4);
        canvas.drawPath(path, linePaint);

        // -100
        path.reset();
        path.moveTo(leftMargin, degreeLine5);
        path.lineTo(viewWidth, degreeLine5);
        canvas.drawPath(path, linePaint);
    }

    /**
     * Placeholder data is created only when the list is missing or empty; an existing list is kept
     * as it is.
     */
    private void fillData() {
        isSetData = false;
        if (pointDatas == null || pointDatas.size() == 0) {
            pointDatas = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                PosModel p = new PosModel();
                p.setTime(String.valueOf(i));
                p.setValue(getRandom(1, 5));
                // getRandom(0, 7) yields types 0 to 6, so types 0, 5 and 6 all fall into the
                // level-20 and colors[0] case.
                p.setType(getRandom(0, 7));
                pointDatas.add(p);
            }
            drawPoint = pointDatas.size();
        }
    }

    /**
     * 随机生成 minValue 和 maxValue之间的数
     */
    private static int getRandom(int minValue, int maxValue) {
        // A new Random is made on each call. With (1, 5), nextInt(5) gives 0..4, the modulo 5
        // leaves it unchanged, and adding 1 gives 1..5. With (0, 7), nextInt(7) gives 0..6 and the
        // modulo 8 changes nothing.
        Random random = new Random();
        return random.nextInt(maxValue) % (maxValue - minValue + 1) + minValue;
    }

}
