/*
 * Draws a sleep-stage column chart: a solid baseline with four dashed guide lines above it, one
 * filled column per data point whose height and color follow its type, an optional colored noise
 * strip along the baseline, and an hour and 10-minute time axis underneath. Callers hand in data
 * through setData and the time span through setTime, and each of these calls invalidate. Every
 * onDraw rebuilds the column coordinates in calcXY from pointDatas, drawPoint and the size stored
 * in onSizeChanged, then draws the guide lines. Columns and axis are drawn only once isSetData is
 * true. Until then the list holds 30 random models.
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

import com.welnelix.viewlibs.model.BaseModel;
import com.welnelix.viewlibs.util.DpToPxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SleepColumnChart extends View {

    // 左右padding
    private float leftMargin;

    // 底部边距
    private float bottomMargin = 0;
    // 顶部边距
    private float topMargin = 0;
    // 宽高
    private float viewWidth, viewHeight;

    // x坐标
    private float[] xCoordinate;
    // y坐标
    private float[] yCoordinate;

    // 每个点的宽和高
    private float oneWidth, oneHeight;

    // 是否有数据
    private boolean isSetData = false;

    // 最大值
    private int maxValue = 4;

    /**
     * One entry per column. Types 2 to 5 give bands one to four high and -1 gives half a band. Any
     * other type keeps y at 0 and is filled transparent.
     */
    private List<BaseModel> pointDatas;

    private Paint linePaint;
    private Paint textPaint;
    private Paint chatPaint;

    private RectF mRectF = new RectF();
    /**
     * Indexed by type minus 2, so it needs at least four entries for types 2 to 5.
     */
    private int[] colors = new int[]{
            Color.parseColor("#FF86DBE8"),
            Color.parseColor("#FFCAE9EF"),
            Color.parseColor("#FF65C4D2"),
            Color.parseColor("#FF52B0BE")};

    private int mLineColor = Color.parseColor("#ffDADADA");
    private float lineWidth;
    private float density;
    private float textSize;
    private float bottomPadd;
    /**
     * start is expected to be "HH:mm": drawXText splits it on ':' and parses both parts, so any
     * other shape throws while drawing.
     */
    private String start = null;
    private String end = null;
    private int minuteCount = 0;


    private float shortHeightScale = 0;
    private float longHeightScale = 0;
    private float padding = 0;

    /**
     * Minimum column count for calcXY. setTime makes it twice minuteCount, and fillData sets it to
     * the 30 random entries.
     */
    private int drawPoint = 0;
    // 噪音
    private List<Integer> noiseDatas;
    private Paint noisePaint;
    /**
     * Eleven colors. Noise values 0 to 10 index them directly, and anything outside that range
     * uses the last one.
     */
    private String[] noiseColor = {"#26ff14", "#6eff0e", "#90ff0a", "#c6ff05", "#f0ff01", "#ffe900", "#ffc200", "#ff9400", "#ff5b00", "#ff2a00", "#ff0400"};


    public SleepColumnChart(Context context) {
        this(context, null);
    }

    public SleepColumnChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepColumnChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setTime(String start, String end, int minuteCount) {
        this.start = start;
        this.end = end;
        this.minuteCount = minuteCount;

        // Two column slots per minute. For 90 minutes that is 180 slots, so a 120-entry data list
        // fills only the left two thirds of the width.
        drawPoint = minuteCount * 2;

        invalidate();
    }

    /**
     * The list is kept as given, and the noise list stays as it was. Setting isSetData lets onDraw
     * draw columns and the axis.
     */
    public void setData(List<BaseModel> pointDatas) {
        this.pointDatas = pointDatas;
        isSetData = true;

        invalidate();
    }

    public void setData(List<BaseModel> pointDatas, List<Integer> noiseDatas) {
        this.pointDatas = pointDatas;
        this.noiseDatas = noiseDatas;
        isSetData = true;

        invalidate();
    }

    /**
     * fillData clears isSetData but refills only a null or empty list. Data that is already set
     * stays but is hidden until the next setData.
     */
    public void resetData() {
        fillData();

        invalidate();
    }

    /**
     * No invalidate here, so new colors appear on the next redraw.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    private void init(Context context) {
        // Runs before the paints are built, so pointDatas is never null when onDraw first calls
        // calcXY.
        fillData();

        density = context.getResources().getDisplayMetrics().density;
        lineWidth = 0.3f / 1.8f * density;


        // Several sizes are dip2px results scaled by density/3. At density 3 they equal the dip2px
        // value, and at density 1.5 they are half of it.
        topMargin = DpToPxUtils.dip2px(context, 10) / 3.0f * density;

        this.bottomMargin = DpToPxUtils.dip2px(context, 30);

        leftMargin = DpToPxUtils.dip2px(context, 4) / 3.0f * density;

        textSize = DpToPxUtils.dip2px(context, 12);


        bottomPadd = (DpToPxUtils.dip2px(context, 6) / 3.0f) * density;

        // At density 3 hour ticks are 20 px long and the start/end ticks are 30 px.
        shortHeightScale = (20f / 3f) * density;
        longHeightScale = 10 * density;

        padding = (10f / 3f) * density;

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

        noisePaint = new Paint();
        noisePaint.setAntiAlias(true);
        noisePaint.setStyle(Paint.Style.STROKE);
        noisePaint.setStrokeWidth(1 * density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Size without padding. calcXY and every draw method divide it up, so a draw before the
        // first size change works with zeros.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed on every frame, because the data, drawPoint and size can each change between
        // frames.
        calcXY();
        drawLinesAndTexts(canvas);
        if (isSetData) {
            drawChat(canvas);
            drawXText(canvas);
        }
    }

    // 计算坐标
    private void calcXY() {
        // The column count is the larger of drawPoint and the data size. With 180 slots and 120
        // entries each column is (viewWidth - leftMargin) / 180 wide.
        int colums = drawPoint > pointDatas.size() ? drawPoint : pointDatas.size();
        xCoordinate = new float[colums];
        yCoordinate = new float[colums];

        oneWidth = (viewWidth - leftMargin) / colums;
        // The plot height is split into maxValue (4) equal bands between topMargin and the bottom
        // margin.
        oneHeight = (viewHeight - topMargin - bottomMargin) / maxValue;

        for (int i = 0; i < pointDatas.size(); i++) {
            xCoordinate[i] = leftMargin + i * oneWidth;
            int val = pointDatas.get(i).getType();
            // y is (maxValue - k) * oneHeight + topMargin, with k from 1 to 4 for types 2 to 5.
            // With oneHeight 50 and topMargin 10: type 2 gives 160, type 5 gives 10 and -1 gives
            // 185.
            if (val == 2) {
                yCoordinate[i] = maxValue * oneHeight - oneHeight + topMargin;
            } else if (val == 3) {
                yCoordinate[i] = maxValue * oneHeight - oneHeight * 2 + topMargin;
            } else if (val == 4) {
                yCoordinate[i] = maxValue * oneHeight - oneHeight * 3 + topMargin;
            } else if (val == 5) {
                yCoordinate[i] = maxValue * oneHeight - oneHeight * 4 + topMargin;
            } else if (val == -1) {
                yCoordinate[i] = maxValue * oneHeight - oneHeight * 0.5f + topMargin;
            }
        }

    }

    // 画x坐标
    private void drawXText(Canvas canvas) {

        if (start == null || end == null || minuteCount == 0) {
            return;
        }


        float textHeight = DpToPxUtils.getTextHeight(textPaint, start);
        // Pixels per minute across the width minus both side margins. For 150 minutes over 300 px
        // this is 2 px.
        float averageWidth = (viewWidth - leftMargin * 2) / minuteCount;

        // 刻度起点的y坐标
        float yAxis = maxValue * oneHeight + topMargin - bottomPadd + 1;

        // 画坐标
        linePaint.setStrokeWidth(density * 0.5f);
        linePaint.setColor(Color.GRAY);

        // 计算小时的个数
        if (start != null && end != null) {
            // Throws if start has no ':' or the minute part is not a number.
            String[] array = start.split(":");

            // 距离下一个整点的分钟数
            int minutesToNextHour = 60 - Integer.valueOf(array[1]);


            // For start 22:35 (minutesToNextHour = 25): 120 minutes gives 1, 90 gives 1, and 150
            // gives (150 - 25) / 60 = 2. The loop below draws hours + 1 ticks.
            int hours = (minuteCount - minutesToNextHour) / 60;

            // 1小时以上,取经过了多少小时
            if (minuteCount >= 60) {

                // This branch needs at least 60 minutes, so the first test always holds. The first
                // label is the start hour plus one, the first full hour: 22:35 gives 23.
                int startHour = 0;
                // 大于1小时直接显示小时
                if (minuteCount / 60 > 0)
                    startHour = Integer.valueOf(array[0]) + 1;
                else
                    startHour = Integer.valueOf(array[0]);

                for (int i = 0; i <= hours; i++) {
                    // For start 22:35 with 2 px per minute, the hour ticks sit at leftMargin + 50,
                    // then + 170.
                    float xPoint = leftMargin + (minutesToNextHour + i * 60) * averageWidth;
                    // 每个小时画一个刻度
                    canvas.drawLine(xPoint, yAxis, xPoint, yAxis + shortHeightScale, linePaint);
                    // The hour wraps at midnight, so 23 + 1 is labelled 0.
                    String text = "" + (((startHour + i) % 24));
                    float textWidth = DpToPxUtils.getTextWidth(textPaint, text);

                    // Two-digit labels shift left by part of their width: a quarter for the first,
                    // 62% for the last and 40% for the rest, which keeps the end labels inside the
                    // view.
                    float offset = 0;
                    if (i == 0) {
                        if (text.length() >= 2) {
                            offset = textWidth * 0.25f;
                        } else
                            offset = 0;
                    } else if (i == hours) {
                        if (text.length() >= 2) {
                            offset = textWidth * 0.62f;
                        } else
                            offset = 0;
                    } else {
                        // 每个时间标识都写在坐标点
                        if (text.length() >= 2) {
                            offset = textWidth * 0.4f;
                        } else
                            offset = 0;
                    }

                    // 文字的x坐标不含左边距
                    canvas.drawText(text, (minutesToNextHour + i * 60) * averageWidth - offset, maxValue * oneHeight + topMargin + textHeight, textPaint);

                }


                // Minor ticks every 10 minutes from the first full hour. With 150 minutes and
                // minutesToNextHour = 25 this is 12, drawn for i from 0 to 12.
                int count10Minute = (minuteCount - minutesToNextHour) / 10;
                // 画10分钟的刻度尺


                if (count10Minute > 0) {
                    // Minor ticks are 10 px shorter than hour ticks. At every sixth step (i = 0,
                    // 6, 12) they fall on an hour tick.
                    for (int i = 0; i <= count10Minute; i++) {
                        float xPoint = leftMargin + (minutesToNextHour + i * 10) * averageWidth;
                        // 画细点坐标
                        canvas.drawLine(xPoint, yAxis, xPoint, yAxis + shortHeightScale - 10, linePaint);
                    }
                }


                // 第一个整点之前的10分钟刻度
                if (minutesToNextHour / 10 > 0) {
                    // 10-minute ticks before the first full hour, counted back from it:
                    // minutesToNextHour = 25 gives ticks at minutes 15 and 5.
                    for (int i = minutesToNextHour / 10; i > 0; i--) {
                        // With minutesToNextHour 25 the loop runs for i = 2 and then 1, so ticks
                        // land at minute 5 and minute 15 from the start.
                        float xp = leftMargin + (minutesToNextHour - 10 * i) * averageWidth;
                        canvas.drawLine(xp, yAxis, xp, yAxis + shortHeightScale - 10, linePaint);
                    }
                }

            }

            // 1小时以内
            if (minuteCount <= 60) {
                // 画起止时间
                canvas.drawText(start, xCoordinate[0] + padding, maxValue * oneHeight + topMargin + textHeight, textPaint);

                // The end label is placed using the measured start text. This matches the end text
                // when both are in the same "HH:mm" form. A span of exactly 60 minutes also draws
                // the hour ticks above.
                float endWidth = DpToPxUtils.getTextWidth(textPaint, start);
                float endHeight = DpToPxUtils.getTextHeight(textPaint, start);
                canvas.drawText(end, viewWidth - endWidth - padding, maxValue * oneHeight + topMargin + endHeight, textPaint);

                // Long ticks mark both ends of the span.
                canvas.drawLine(leftMargin, yAxis, leftMargin, yAxis + longHeightScale, linePaint);
                canvas.drawLine(viewWidth, yAxis, viewWidth, yAxis + longHeightScale, linePaint);
            }
        }
    }

    // 画柱子
    private void drawChat(Canvas canvas) {
        for (int i = 0; i < pointDatas.size(); i++) {
            int value = pointDatas.get(i).getType();
            if (value >= 2 && value <= 5) {
                // A gradient of two equal colors gives a solid fill. A new shader is made for each
                // column.
                chatPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), new int[]{colors[value - 2], colors[value - 2]}, null, Shader.TileMode.CLAMP));
            } else {

                // Types outside 2 to 5 are filled with fully transparent color.
                chatPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), new int[]{0, 0}, null, Shader.TileMode.CLAMP));
            }

            // Each column runs from its type height down to just above the baseline. Each is
            // oneWidth wide, so neighbouring columns touch.
            mRectF.set(xCoordinate[i], yCoordinate[i], xCoordinate[i] + oneWidth, maxValue * oneHeight + topMargin - bottomPadd);
            canvas.drawRect(mRectF, chatPaint);


        }

        if (noiseDatas != null) {
            // Bounded by both the noise list and the column count, so a longer noise list is cut
            // off. Each segment spans one column at the columns' bottom edge.
            for (int i = 0; i < noiseDatas.size() && i < xCoordinate.length; i++) {
                int val = noiseDatas.get(i);
                if (val >= noiseColor.length || val < 0) {
                    // For example 15 or -2 both map to index 10, the last color.
                    val = noiseColor.length - 1;
                }
                noisePaint.setColor(Color.parseColor(noiseColor[val]));
                float x = xCoordinate[i];
                float y = maxValue * oneHeight + topMargin - bottomPadd;
                canvas.drawLine(x, y, x + oneWidth, y, noisePaint);
            }
        }
    }

    // 画线和文字
    private void drawLinesAndTexts(Canvas canvas) {
        // 底部横轴
        float yAxis5 = maxValue * oneHeight + topMargin - bottomPadd + 1;

        // 横线区域
        float yAxis4 = (maxValue - 1) * oneHeight + topMargin - 1;
        float yAxis3 = (maxValue - 2) * oneHeight + topMargin - 1;
        float yAxis2 = (maxValue - 3) * oneHeight + topMargin - 1;
        // These sit 1 px above the band boundaries. With maxValue 4, yAxis1 is topMargin - 1, at
        // the tallest column's top.
        float yAxis1 = (maxValue - 4) * oneHeight + topMargin - 1;

        // 画横线
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);

        // One path is reused: it is reset after each segment so that each drawPath draws only one
        // line.
        Path pathLine = new Path();
        float[] lines = new float[]{12, 6};
        // Dash of 12 px on and 6 px off.
        DashPathEffect dashPathEffectLine = new DashPathEffect(lines, 0);


        // 画横坐标
        linePaint.setPathEffect(null);
        // The baseline is drawn before the dash is set, so it stays solid. linePaint keeps the
        // dash after this method returns.
        canvas.drawLine(leftMargin, yAxis5, viewWidth, yAxis5, linePaint);
        linePaint.setPathEffect(dashPathEffectLine);
        // 画阶段横线
        pathLine.moveTo(leftMargin, yAxis4);
        pathLine.lineTo(viewWidth, yAxis4);
        canvas.drawPath(pathLine, linePaint);
        pathLine.reset();

        pathLine.moveTo(leftMargin, yAxis3);
        pathLine.lineTo(viewWidth, yAxis3);
        canvas.drawPath(pathLine, linePaint);
        pathLine.reset();

        pathLine.moveTo(leftMargin, yAxis2);
        pathLine.lineTo(viewWidth, yAxis2);
        canvas.drawPath(pathLine, linePaint);
        pathLine.reset();

        pathLine.moveTo(leftMargin, yAxis1);
        pathLine.lineTo(viewWidth, yAxis1);
        canvas.drawPath(pathLine, linePaint);

    }

    /**
     * 随机生成数据
     */
    private void fillData() {
        // Hides the columns and axis until data is set again.
        isSetData = false;

        // Placeholder data: 30 models with random types 1 to 5, labelled by index.
        if (pointDatas == null || pointDatas.size() == 0) {
            pointDatas = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                BaseModel model = new BaseModel(getRandom(1, 5), String.valueOf(i));
                pointDatas.add(model);
            }
            drawPoint = pointDatas.size();
        }
    }

    private static int getRandom(int min, int max) {
        Random random = new Random();
        // nextInt(max) gives 0 to max-1, and the modulo plus min shifts that range. For (1, 5) the
        // result is 0..4 + 1, which is 1 to 5.
        return random.nextInt(max) % (max - min + 1) + min;
    }
}
