/*
 * Draws a bar chart of per-sample levels: each PosModel's type, capped at 10, sets a bar's height
 * and picks its fill color from a color table. The bars sit above a solid baseline and dashed grid
 * lines at every second level, with hour labels and ten-minute ticks below. setTime, setData and
 * resetData only store state and invalidate. onDraw then recomputes coordinates in calcXY on every
 * frame and draws the grid, then the bars and time axis, which it draws only once setData has run.
 * Widths come from onSizeChanged, so layout must happen before drawing means anything.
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
 * 描述: 体动图
 */
public class MoveColumnChart extends View {

    /**
     * Kept by reference; until setData, fillData puts 30 random samples here so that calcXY has a
     * list to size its arrays from.
     */
    private List<PosModel> pointDatas; //点的数据
    private Paint linePaint; //直线画笔
    private Paint chatPaint;
    private Paint textPaint;
    private float density; //屏幕的密度
    private float lineWidth; //坐标轴线的宽度
    private float textSize; //坐标轴文字大小

    private float leftMargin; //左边距
    private float topMargin;//上边距
    private float bottomMargin; //底边距
    private float viewWidth; //整个View的宽度,去掉padding
    private float viewHeight; //整个View的高度，去掉padding

    /**
     * Fixed at 0 in init, so subtracting it from the bar bottom and tick baseline changes nothing.
     */
    private float bottomPadd;

    private float oneWidth;  //一个元素的宽度
    private float oneHeight;//一个元素的高度
    private boolean isSetData = false; //是否设置了数据
    /**
     * Number of vertical levels; types above it are clamped, which also keeps the color index
     * within the 11-entry table.
     */
    private int maxValue = 10;  //最大值
    private float[] xCoordinate; //存储所有点的横坐标值
    private float[] yCoordinate; //存储所有点的纵坐标值
    private RectF mRectF = new RectF();

    /**
     * Indexed directly by the clamped type, so a replacement from setColors needs entries for
     * every type up to 10.
     */
    private String[] mColors = {"#26ff14", "#FF65C4D2", "#FF73BCD1", "#FF76ACDA", "#FF8299DB", "#FF828CDB", "#FF9177DA", "#FFA377DA", "#FFBE77D9", "#FFD677D9", "#FFEF6EE7"};

    private int mLineColor = Color.parseColor("#ffDADADA");

    private String start = null;
    private String end = null;
    private int minuteCount = 0;
    private float shortHeightScale = 0;
    private float longHeightScale = 0;
    private float padding = 0;

    /**
     * Number of horizontal bar slots; with more slots than samples the bars get narrower and the
     * right side stays empty.
     */
    private int drawPoint = 0;

    public MoveColumnChart(Context context) {
        this(context, null);
    }

    public MoveColumnChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveColumnChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * start is split on ":" and both parts are parsed as integers in drawXText, so it is expected
     * as hour:minute.
     */
    public void setTime(String start, String end, int minuteCount) {
        this.start = start;
        this.end = end;
        this.minuteCount = minuteCount;
        // For example, 480 minutes gives 960 slots.
        this.drawPoint = minuteCount * 2;//2次一分钟
        invalidate();
    }

    public void setData(List<PosModel> pointDatas) {
        this.pointDatas = pointDatas;
        isSetData = true;
        invalidate();
    }

    /**
     * fillData only refills when the list is null or empty, so after setData with samples this
     * keeps them but hides the bars again.
     */
    public void resetData() {
        fillData();
        invalidate();
    }

    /**
     * There is no invalidate here, so the new colors show only at the next redraw.
     */
    public void setColors(String[] colors) {
        this.mColors = colors;
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        fillData();
        density = context.getResources().getDisplayMetrics().density; //屏幕的密度
        lineWidth = density * 0.16666667f;
        // Scales by density twice, once in dip2px and again here, after dividing by 3.
        topMargin = DpToPxUtils.dip2px(context, 10) / 3.0f * density;
        bottomMargin = DpToPxUtils.dip2px(context, 30);
        leftMargin = DpToPxUtils.dip2px(context,4)/3.0f *density;
        textSize = DpToPxUtils.dip2px(context,12);
        DpToPxUtils.dip2px(context,6);
        bottomPadd = 0;

        // Tick lengths and label padding, all scaled by screen density.
        shortHeightScale = density * 6.6666666f;
        longHeightScale = density * 10;
        padding = density * 3.3333333f;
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
        chatPaint.setStyle(Paint.Style.FILL); //设置填充
        chatPaint.setDither(true);

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight(); //整个View的宽度,去掉padding
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom(); //整个View的高度，去掉padding
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw because both the sample list and drawPoint can change between
        // frames.
        calcXY();
        drawLinesAndTexts(canvas);
        if (isSetData) {
            drawChat(canvas);
            drawXText(canvas);
        }
    }

    /**
     * 计算所有点的横纵坐标值
     */
    private void calcXY() {
        // Slot count is the larger of drawPoint and the sample count; for example, 960 slots with
        // 600 samples fills 600/960 of the width.
        int count = (drawPoint > pointDatas.size()) ? drawPoint : pointDatas.size();
        xCoordinate = new float[count];
        yCoordinate = new float[count];
        oneWidth = (viewWidth - leftMargin) / count;
        // The plot height between the margins is split into maxValue equal levels.
        oneHeight = (viewHeight - topMargin - bottomMargin) / maxValue;

        for (int i = 0; i < pointDatas.size(); i++) {
            xCoordinate[i] = leftMargin + i * oneWidth;
            int value = pointDatas.get(i).getType();
            if (value > 10) {
                value = 10;
            }
            // Level 10 puts the bar top at topMargin and level 0 at the baseline, which gives a
            // zero-height bar; level 3 gives topMargin + 7 * oneHeight.
            yCoordinate[i] = topMargin + (maxValue - value) * oneHeight;
        }
    }

    private void drawXText(Canvas canvas) {
        // Nothing is drawn on the time axis until setTime has supplied both labels and a non-zero
        // span.
        if (start == null || end == null || (this.minuteCount == 0)) return;
        //计算文字的高度
        float textHeight = DpToPxUtils.getTextHeight(textPaint, start);
        linePaint.setStrokeWidth((float) (density * 0.5));
        linePaint.setColor(Color.GRAY);
        String[] time = start.split(":");
        // Minutes until the next full hour: "22:15" gives 45, and a start exactly on the hour
        // gives 60, so the first hour tick lands a full hour in.
        int firstTime = 60 - Integer.valueOf(time[1]);
        // Pixels per minute; the span leaves leftMargin free on both sides, unlike the bar slots.
        float lengthOfUnit = (viewWidth - 2 * leftMargin) / this.minuteCount;
        // Ticks start 1 px below the baseline.
        float height = topMargin + oneHeight * maxValue - bottomPadd + 1;
        // Number of hour ticks after the first one. The loop below draws interval + 1 ticks, so
        // 480 minutes from a start on the full hour gives 7 and draws 8 ticks.
        int interval = (this.minuteCount - firstTime) / 60;
        if (this.minuteCount >= 60) {
            // In this branch minuteCount is at least 60, so the first label is always the start
            // hour plus one, wrapped by % 24 below (23 then 0 for a 22:15 start).
            int startTime = (this.minuteCount / 60 > 0) ? Integer.valueOf(time[0]) + 1 : Integer.valueOf(time[0]);
            for (int i = 0; i <= interval; i++) {
                canvas.drawLine(leftMargin + lengthOfUnit * (firstTime + i * 60), height, leftMargin + lengthOfUnit * (firstTime + i * 60), height+shortHeightScale, linePaint);
                String num = String.valueOf((startTime + i) % 24);
                float twidth = DpToPxUtils.getTextWidth(textPaint, num);
                float offset = 0;
                // Two-digit labels are shifted left by a share of their width; the last one is
                // shifted most so it stays inside the right edge.
                if (i == 0) {
                    offset = (num.length() >= 2) ? (float) (twidth * 0.25) : 0;
                } else if (i == interval) { //计算最后一个时刻
                    offset = (num.length() >= 2) ? (float) (twidth * 0.62) : 0;
                } else {
                    offset = (num.length() >= 2) ? (float) (twidth * 0.4) : 0;
                }
                canvas.drawText(num, lengthOfUnit * (firstTime + i * 60) - offset, topMargin + textHeight + oneHeight * maxValue - bottomPadd + 1 + shortHeightScale, textPaint);
            }

            // Ten-minute ticks from the first hour onward, drawn 10 px shorter than hour ticks;
            // 480 minutes with firstTime 45 gives (435 / 10) + 1 = 44 ticks at minutes 45, 55, …
            // 475.
            int count = (this.minuteCount - firstTime) / 10;
            if (count > 0) {
                for (int i = 0; i <= count; i++) {
                    canvas.drawLine(leftMargin + lengthOfUnit * (firstTime + i * 10), height, leftMargin + lengthOfUnit * (firstTime + i * 10), height + shortHeightScale - 10, linePaint);
                }
            }

            // Ten-minute ticks before the first hour, counted backwards; firstTime 45 gives ticks
            // at minutes 35, 25, 15 and 5.
            int count2 = firstTime / 10;
            if (count2 > 0) {
                for (int i = count2; i > 0; i--) {
                    canvas.drawLine(leftMargin + lengthOfUnit * (firstTime - i * 10), height, leftMargin + lengthOfUnit * (firstTime - i * 10), height + shortHeightScale - 10, linePaint);
                }
            }
        }

        // Spans of an hour or less show start and end text with long ticks at both ends; at
        // exactly 60 minutes both branches run.
        if (this.minuteCount <= 60) {
            // xCoordinate[0] equals leftMargin, so start text is padded in from the first bar.
            canvas.drawText(start, xCoordinate[0] + padding, topMargin + oneHeight * maxValue + textHeight, textPaint);
            float twidth = DpToPxUtils.getTextWidth(textPaint, start);
            float theight = DpToPxUtils.getTextHeight(textPaint, start);
            canvas.drawText(end, viewWidth - twidth - padding, topMargin + oneHeight * maxValue + theight, textPaint);

            //绘制两端的线
            canvas.drawLine(leftMargin, height, leftMargin, height + longHeightScale, linePaint);
            canvas.drawLine(viewWidth, height, viewWidth, height + longHeightScale, linePaint);
        }
    }

    /**
     * 绘制图表
     */
    private void drawChat(Canvas canvas) {
        // Each bar spans one slot horizontally and runs from its level down to the baseline.
        for (int i = 0; i < pointDatas.size(); i++) {
            int type = pointDatas.get(i).getType();
            if (type > 10) {
                type = 10;
            }
            // Both gradient stops use the same color, so the fill is solid; Color.parseColor
            // throws IllegalArgumentException on a malformed color string.
            chatPaint.setShader(new LinearGradient(0, 0, 0, getHeight(),
                    new int[]{Color.parseColor(mColors[type]), Color.parseColor(mColors[type])},
                    null, Shader.TileMode.CLAMP));
            mRectF.set(xCoordinate[i], yCoordinate[i], xCoordinate[i] + oneWidth, topMargin + oneHeight * maxValue - bottomPadd);
            canvas.drawRect(mRectF, chatPaint);
        }
    }

    /**
     * 绘制线条
     */
    private void drawLinesAndTexts(Canvas canvas) {
        // y1 is the baseline, 1 px lower; y2 to y6 mark levels 2, 4, 6, 8 and 10, each 1 px
        // higher.
        float y1 = topMargin + oneHeight * (maxValue + 0) - bottomPadd + 1;
        float y2 = topMargin + oneHeight * (maxValue - 2) - 1;
        float y3 = topMargin + oneHeight * (maxValue - 4) - 1;
        float y4 = topMargin + oneHeight * (maxValue - 6) - 1;
        float y5 = topMargin + oneHeight * (maxValue - 8) - 1;
        float y6 = topMargin + oneHeight * (maxValue - 10) - 1;

        // drawXText leaves the paint gray and 0.5 * density wide, so the grid style is restored at
        // the start of every frame.
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);

        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        Path path = new Path();
        DashPathEffect pathEffect = new DashPathEffect(new float[]{12, 6}, 0);
        // The baseline is drawn solid, and the remaining grid lines use 12 px dashes with 6 px
        // gaps.
        linePaint.setPathEffect(null);
        canvas.drawLine(leftMargin, y1, viewWidth, y1, linePaint);
        linePaint.setPathEffect(pathEffect);

        path.moveTo(leftMargin, y2);
        path.lineTo(viewWidth, y2);
        canvas.drawPath(path, linePaint);
        path.reset();
        path.moveTo(leftMargin, y3);
        path.lineTo(viewWidth, y3);
        canvas.drawPath(path, linePaint);
        path.reset();
        path.moveTo(leftMargin, y4);
        path.lineTo(viewWidth, y4);
        canvas.drawPath(path, linePaint);
        path.reset();
        path.moveTo(leftMargin, y5);
        path.lineTo(viewWidth, y5);
        canvas.drawPath(path, linePaint);
        path.reset();
        path.moveTo(leftMargin, y6);
        path.lineTo(viewWidth, y6);
        canvas.drawPath(path, linePaint);
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // Clearing the flag hides the bars, whether or not the list gets refilled.
        isSetData = false;
        if (pointDatas == null || pointDatas.size() == 0) { //没有数据时填充随机示例数据
            pointDatas = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                PosModel data = new PosModel();
                data.setTime(String.valueOf(i));
                data.setValue(getRandom(1, 5));
                data.setType(getRandom(0, 7));
                pointDatas.add(data);
            }
            // The slot count matches the 30 sample bars so they span the full width.
            drawPoint = pointDatas.size();
        }
    }

    private static int getRandom(int min, int max) {
        Random random = new Random();
        // nextInt(max) yields 0 to max - 1 before the modulo and offset: (1, 5) gives 1 to 5,
        // while (0, 7) gives only 0 to 6.
        return random.nextInt(max) % (max - min + 1) + min;
    }

}
