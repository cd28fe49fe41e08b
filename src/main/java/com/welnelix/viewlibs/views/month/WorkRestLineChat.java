/*
 * Draws a monthly line chart with a fixed-hour label column on the left, one column per day along
 * the bottom, and two polylines of sleep-start and awake values. Callers feed dates and two point
 * lists through setData, and may change the y scale with setY. Each onDraw first turns the data
 * into pixel coordinates in calcXY, then draws grid lines, y labels and day ticks, and draws the
 * two polylines only once isSetData is true. fillData supplies a default seven-step scale and
 * thirty placeholder points, so a freshly built view can draw its axes without any caller data.
 */
package com.welnelix.viewlibs.views.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.welnelix.viewlibs.model.SleepAwakeBean;
import com.welnelix.viewlibs.util.DpToPxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Work and rest. One month's trend. Folding line chart
 * 持续一个月的趋势图。折线图
 */
public class WorkRestLineChat extends View{
    /**
     * 短刻度线的长度
     */
    private float shortHeightScale = 0;
    /**
     * 是否设置了点数据
     */
    private boolean isSetData = false;
    private Paint linePaint, textPaint, chatPaint;
    private Paint outCirclePaint,innerCirclePaint;
    /**
     * 总宽和总高
     */
    private float viewWidth;
    private float viewHeight;
    /**
     * y轴上的刻度值
     */
    private int[] Ypoints;
    /**
     * Bounds of the y range in data units, that is, scale values multiplied by MAGNIFY; with the
     * default scale of 0 to 60 they are 0 and 6000.
     */
    private int maxPoint = 0;
    private int minPoint = 0;
    private float topMargin;
    private float bottomMargin;
    private float leftMargin;

    /**
     * Width in pixels reserved left of the plot for the y labels, measured from the widest scale
     * value in calcXY.
     */
    private float textWid;//最左边y轴上的数字的宽度

    /**
     * Pixels per day column, recomputed in calcXY from the content width and the number of days.
     */
    private float oneWidth;
    /**
     * Pixels per data unit on the y axis, so a value v maps to topMargin + (maxPoint - v) *
     * oneHeight.
     */
    private float oneHeight;
    private float textSize;
    private float radius;
    private float density;
    /**
     * 开始点集合
     */
    private List<SleepAwakeBean> startPointDatas = new ArrayList<>();
    /**
     * 每页所有日期集合
     */
    private List<String> daysList = new ArrayList<>();
    /**
     * 线条的初始颜色
     */
    private int mLineColor = Color.parseColor("#ffDADADA");
    /**
     * 开始点的y轴坐标集合
     */
    private List<Float> yStartCoordinate;
    /**
     * 开始点的x轴坐标集合
     */
    private List<Float> xStartCoordinate;
    /**
     * awake点的y轴坐标集合
     */
    private List<Float> yAwakeCoordinate;
    /**
     * awake点的x轴坐标集合
     */
    private List<Float> xAwakeCoordinate;
    /**
     * awake点实际数值
     */
    private List<SleepAwakeBean> awakePointDatas = new ArrayList<SleepAwakeBean>();

    /**
     * y轴刻度值的放大倍数
     */
    private int MAGNIFY = 100;
    private float longHeightScale = 0;
    private float lineWidth;
    private float outCircleRadius;
    private float innerCircleRadius;
    /**
     * 没有数据时
     */
    public static int HAS_NO_DATA = -1;

    /**
     * Labels drawn beside the y grid lines, taken by the same index as Ypoints, so at most seven
     * scale values can be labelled.
     */
    private String[] yPointStr = {"18", "22", "02", "06", "10", "14", "18"};

    public WorkRestLineChat(Context context) {
        this(context, null);
    }

    public WorkRestLineChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkRestLineChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<String> days,
                        ArrayList<SleepAwakeBean> startData,
                        ArrayList<SleepAwakeBean> awakeData) {
        // The lists are kept as given rather than copied, so later changes by the caller show up
        // on the next redraw.
        this.daysList = days;
        this.startPointDatas = startData;
        this.awakePointDatas = awakeData;
        isSetData = true;
        invalidate();
    }

    /**
     * Clears isSetData, which hides both polylines while the axes stay. Data already set is kept,
     * because fillData only replaces the point lists when the start list is null or empty.
     */
    public void resetData() {
        fillData();
        invalidate();
    }

    /**
     * 设置y轴坐标值，最大最小值取数组的首尾值
     */
    public void setY(int[] yPoint) {
        Ypoints = yPoint;
        // Takes the last value as the maximum and the first as the minimum, so the array must be
        // ascending. The caller must invalidate afterwards, because coordinates are only
        // recomputed in onDraw.
        maxPoint = Ypoints[Ypoints.length - 1] * MAGNIFY;
        minPoint = Ypoints[0] * MAGNIFY;
    }

    private void init(Context context) {
        // Must run before the bounds are computed below, because it fills Ypoints when no scale
        // has been set yet.
        fillData();
        density = context.getResources().getDisplayMetrics().density;
        // Sizes scale with screen density; for example, at density 3 the grid stroke is 0.5 px and
        // the short tick is 10 px.
        lineWidth = density * 0.16666667f;
        topMargin = DpToPxUtils.dip2px(context, 10) / 3.f * density;
        bottomMargin = DpToPxUtils.dip2px(context, 30);
        leftMargin = DpToPxUtils.dip2px(context, 4) / 3.f * density;
        textSize = DpToPxUtils.dip2px(context, 12);
        radius = (DpToPxUtils.dip2px(context, 1) / 3.f) * density;
        shortHeightScale = 3.3333333f * density;

        maxPoint = Ypoints[Ypoints.length - 1] * MAGNIFY;
        minPoint = Ypoints[0] * MAGNIFY;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.parseColor("#FF282D34"));
        textPaint.setAntiAlias(true);
        chatPaint = new Paint();
        chatPaint.setAntiAlias(true);
        chatPaint.setStyle(Paint.Style.STROKE);
        chatPaint.setStrokeJoin(Paint.Join.ROUND);
        chatPaint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds path corners with radius 50, but drawChat draws separate straight segments with
        // drawLine, so there are no path corners for it to round.
        PathEffect effects = new CornerPathEffect(50);
        chatPaint.setPathEffect(effects);
        chatPaint.setDither(true);
        chatPaint.setStrokeWidth(radius);
        outCirclePaint = new Paint();
        outCirclePaint.setStyle(Paint.Style.FILL);
        outCirclePaint.setColor(Color.WHITE - Color.WHITE);
        outCirclePaint.setAntiAlias(true);

        innerCirclePaint = new Paint();
        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setAntiAlias(true);

        outCircleRadius = (DpToPxUtils.dip2px(context, 3) / 3.f) * density;
        innerCircleRadius = (DpToPxUtils.dip2px(context, 2) / 3.f) * density;
        longHeightScale = 6.6666665f * density;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content size without padding; onDraw translates the canvas by the left and top padding,
        // so every coordinate is relative to this area.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        /*
        坐标
         */
        calcXY();
        /*
        画线和文字
         */
        drawLinesAndTexts(canvas);
        drawXText(canvas);
        // Axes and labels are drawn even without caller data; the polylines appear only after
        // setData has been called.
        if (!isSetData) {
            canvas.restore();
            return;
        }
        drawChat(canvas);
        canvas.restore();
    }

    /**
     * 找某天在集合里的序号，找不到时返回0
     */
    private int findIndex(String day) {
        // Linear search by exact string match, returning the first matching day when a date
        // appears twice.
        for (int i = 0; i < daysList.size(); i++) {
            if (day.equals(daysList.get(i))) {
                return i;
            }
        }
        // A date not in daysList falls back to the first column, so unmatched points are drawn at
        // the left edge.
        return 0;
    }

    /**
     * 计算每个点的x,y坐标
     */
    private void calcXY() {
        // Only the maximum label is measured, so a wider label elsewhere on the scale could run
        // into the plot area.
        textWid = DpToPxUtils.getTextWidth(textPaint, String.valueOf(maxPoint / MAGNIFY));
        // Example: content height 600, topMargin 10 and bottomMargin 90 leave 500 px for a range
        // of 6000 units, so each unit is 1/12 px.
        oneHeight = (viewHeight - topMargin - bottomMargin) / (maxPoint - minPoint);
        // Example: content width 330, leftMargin 4 and textWid 22 leave 300 px for 30 days, so
        // each column is 10 px wide.
        oneWidth = (viewWidth - leftMargin * 2 - textWid) / daysList.size();
        xStartCoordinate = new ArrayList<Float>();
        yStartCoordinate = new ArrayList<Float>();
        for (int i = 0; i < startPointDatas.size(); i++) {
            int position = findIndex(startPointDatas.get(i).getTime());
            xStartCoordinate.add(leftMargin + oneWidth * position + textWid);
            float startData = startPointDatas.get(i).getData();
            // Values outside the scale are clamped to the top or bottom grid line. In the example
            // above, a value of 3000 lands at 10 + 3000/12 = 260 px.
            startData = startData > maxPoint ? maxPoint : startData;
            startData = startData < minPoint ? minPoint : startData;
            yStartCoordinate.add(topMargin + (maxPoint - startData) * oneHeight);
        }
        xAwakeCoordinate = new ArrayList<Float>();
        yAwakeCoordinate = new ArrayList<Float>();
        for (int i = 0; i < awakePointDatas.size(); i++) {
            int position = findIndex(awakePointDatas.get(i).getTime());
            xAwakeCoordinate.add(leftMargin + oneWidth * position + textWid);
            float awakeData = awakePointDatas.get(i).getData();
            awakeData = awakeData > maxPoint ? maxPoint : awakeData;
            awakeData = awakeData < minPoint ? minPoint : awakeData;
            yAwakeCoordinate.add(topMargin + (maxPoint - awakeData) * oneHeight);
        }
    }
    /**
     * 折线图
     */
    private void drawChat(Canvas canvas) {
        drawStartChat(canvas);
        drawAwakeChat(canvas);
    }

    /**
     * 开始睡眠的折线
     */
    private void drawStartChat(Canvas canvas) {
        chatPaint.setColor(Color.parseColor("#FF65C4D2"));
        innerCirclePaint.setColor(Color.parseColor("#FF65C4D2"));
        // Joins the points in list order, not date order. The loop runs size - 1 times, so an
        // empty list or a single point draws nothing.
        for (int i = 0; i < startPointDatas.size() - 1; i++) {
            canvas.drawLine(
                    xStartCoordinate.get(i),
                    yStartCoordinate.get(i),
                    xStartCoordinate.get(i + 1),
                    yStartCoordinate.get(i + 1),
                    chatPaint);
            // draw each point
            canvas.drawCircle(xStartCoordinate.get(i),
                    yStartCoordinate.get(i),
                    outCircleRadius, outCirclePaint);
            // The outer circle is drawn before the inner one so the coloured dot stays on top.
            // Inner points are drawn twice, once as each segment's end and again as the next
            // segment's start.
            canvas.drawCircle(xStartCoordinate.get(i),
                    yStartCoordinate.get(i),
                    innerCircleRadius, innerCirclePaint);
            canvas.drawCircle(xStartCoordinate.get(i + 1),
                    yStartCoordinate.get(i + 1),
                    outCircleRadius, outCirclePaint);
            canvas.drawCircle(xStartCoordinate.get(i + 1),
                    yStartCoordinate.get(i + 1),
                    innerCircleRadius, innerCirclePaint);
        }
    }

    /**
     * 醒来的折线
     */
    private void drawAwakeChat(Canvas canvas) {
        // The shared chart paints are recoloured here, so this must run after drawStartChat has
        // finished.
        chatPaint.setColor(Color.parseColor("#FF5C81E1"));
        innerCirclePaint.setColor(Color.parseColor("#FF5C81E1"));
        for (int i = 0; i < awakePointDatas.size() - 1; i++) {
            canvas.drawLine(
                    xAwakeCoordinate.get(i),
                    yAwakeCoordinate.get(i),
                    xAwakeCoordinate.get(i + 1),
                    yAwakeCoordinate.get(i + 1),
                    chatPaint);
            // draw each point
            canvas.drawCircle(xAwakeCoordinate.get(i),
                    yAwakeCoordinate.get(i),
                    outCircleRadius, outCirclePaint);
            canvas.drawCircle(xAwakeCoordinate.get(i),
                    yAwakeCoordinate.get(i),
                    innerCircleRadius, innerCirclePaint);
            canvas.drawCircle(xAwakeCoordinate.get(i + 1),
                    yAwakeCoordinate.get(i + 1),
                    outCircleRadius, outCirclePaint);
            canvas.drawCircle(xAwakeCoordinate.get(i + 1),
                    yAwakeCoordinate.get(i + 1),
                    innerCircleRadius, innerCirclePaint);
        }
    }

    /**
     * 画y轴的线和y轴的计数
     */
    private void drawLinesAndTexts(Canvas canvas) {
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        textPaint.setTextSize(textSize);
        Path dotLinePath = new Path();
        // Dashes are 12 px drawn and 6 px left empty, measured along the line.
        PathEffect effect = new DashPathEffect(new float[]{12, 6}, 0);
        linePaint.setPathEffect(effect);

        for (int i = 0; i < Ypoints.length; i++) {
            dotLinePath.reset();
            // Converts the scale step into data units so it uses the same mapping as the data
            // points; the lowest step ends up on the bottom line of the plot.
            float startY = topMargin + (maxPoint - Ypoints[i] * MAGNIFY) * oneHeight;
            String yScale = String.valueOf(yPointStr[i]);
            // Pads a one-character label with a leading zero so every label has two characters.
            if (yScale.length() < 2) {
                yScale = "0" + yScale;
            }
            // Adding text height divided by 2.4 moves the baseline down so the label sits roughly
            // centred on its grid line.
            canvas.drawText(yScale, 0.f, startY + DpToPxUtils.getTextHeight(textPaint, yScale) / 2.4f, textPaint);
            // the first line is solid, the others are dashed
            if (0 == i) {
                // The effect is put back right after this line, so every later row is dashed
                // again.
                linePaint.setPathEffect(null);
                canvas.drawLine(textWid + leftMargin, startY, viewWidth, startY, linePaint);
                linePaint.setPathEffect(effect);
            } else {
                dotLinePath.moveTo(leftMargin + textWid, startY);
                dotLinePath.lineTo(viewWidth, startY);
                canvas.drawPath(dotLinePath, linePaint);
            }
        }
    }

    /**
     * 画x轴的计数
     */
    private void drawXText(Canvas canvas) {
        //one day width
        float oneWidth = (viewWidth - leftMargin * 2 - textWid) / daysList.size();
        for (int i = 0; i < daysList.size(); i++) {
            float x = leftMargin + i * oneWidth + textWid;
            // The bottom of the plot, equal to viewHeight - bottomMargin, where the ticks start.
            float y = topMargin + (maxPoint - minPoint) * oneHeight;
            float weekY = y;
            float dayY = y;
            float textHeight = DpToPxUtils.getTextHeight(textPaint, String.valueOf(i + 1));
            float textWidth = DpToPxUtils.getTextWidth(textPaint, String.valueOf(i + 1));
            // Days 1, 6, 12, 18, 24 and 30 (indices 0, 5, 11, and so on) get a number and a long
            // tick; all other days get only a short tick.
            if (0 == i || 0 == ((i + 1) % 6)) {
                // labelled day with a long tick
                if (i == daysList.size() - 1) {//last one xScale
                    // On the last column the label is moved further left (width / 1.5 instead of
                    // width / 2) so it stays inside the right edge.
                    canvas.drawText(String.valueOf(i + 1), x - textWidth / 1.5f, weekY + shortHeightScale + textHeight, textPaint);
                } else {//days
                    canvas.drawText(String.valueOf(i + 1), x - textWidth / 2, weekY + shortHeightScale + textHeight, textPaint);
                }
                // Ticks use the text paint, so they share the text colour and have no dash effect.
                canvas.drawLine(x, dayY, x, dayY + longHeightScale, textPaint);
            } else {
                canvas.drawLine(x, y, x, y + shortHeightScale, textPaint);
            }
        }
    }

    /**
     * 添加测试数据
     */
    private void fillData() {
        isSetData = false;
        // The default scale is 0, 10, …, 60, which gives the seven rows that match yPointStr.
        if (Ypoints == null || 0 == Ypoints.length) {
            Ypoints = new int[7];
            for (int i = 0; i < Ypoints.length; i++) {
                Ypoints[i] = i * 10;
            }
        }
        // The thirty placeholder points are only for measuring and layout; isSetData stays false,
        // so they are never drawn as lines.
        if (startPointDatas == null || startPointDatas.size() == 0) {
            //start point
            startPointDatas = new ArrayList<>();
            awakePointDatas = new ArrayList<>();
            daysList = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                float ran = i * 20;
                startPointDatas.add(new SleepAwakeBean("1978-12-10", ran));
                awakePointDatas.add(new SleepAwakeBean("1978-12-10", ran));
                daysList.add("1978-12-10");
            }
        }

    }

}
