/*
 * Draws a month of integer readings as a line chart: dashed horizontal grid lines labelled with
 * the Ypoints values, a day axis with ticks underneath, and, once setData has run, line segments
 * with dots joining the readings. Every onDraw recomputes all coordinates in calcXY from the
 * current size, margins, day count and axis range. It then draws the grid, the day axis and the
 * line in that order, so the later steps read the oneHeight and textWid that calcXY has just set.
 * setY and setColor only store values and take effect at the next redraw, while setData and
 * resetData request a redraw themselves.
 */
package com.welnelix.viewlibs.views.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.welnelix.viewlibs.util.DpToPxUtils;
import com.welnelix.viewlibs.views.IndexUtils;

/**
 * 心率血氧月度折线图
 */
public class HeartSpo2LineChat extends View {

    // 控件宽，控件高
    private float viewWidth, viewHeight;

    // 折线
    private Paint chatPaint;
    private Paint shadowPaint;
    private Path shadowPath;

    // 圆点
    private Paint outCirclePaint;
    private Paint innerCirclePaint;
    private float outCircleRadius;
    private float innerCircleRadius;

    // 辅助
    private Paint textPaint, linePaint;

    private float density;//屏幕密度
    private float lineWidth;//线宽
    private float textSize;//字体大小
    private float textWid;//Y轴字体宽度
    private float oneWidth;//相邻两点的横向间距
    private float oneHeight;//单位数值对应的高度
    private float leftMargin;//左边
    private float topMargin;//上边
    private float bottomMargin;//下面
    private float shortHeightScale = 0;//最短线段高度
    private float longHeightScale = 0;//最长线段高度
    private boolean isSetData = false;//是否设置数据
    private float radius;
    private int maxPoint = 0;//最大的数据
    private int minPoint = 0;//最小的数据
    private int days = 30;//一个月的天数
    /**
     * Starts as 30 zeros rather than null, so fillData leaves it alone; setData swaps in the
     * caller's array, which calcXY may then overwrite when clamping.
     */
    private int[] pointDatas = new int[30];//数据
    /**
     * Axis values in ascending order: the first element becomes minPoint, the last becomes
     * maxPoint, and each one gets its own grid line and label.
     */
    private int[] Ypoints;// 轴上点
    private int mLineColor = Color.parseColor("#ffDADADA"); // 背景线颜色
    private int startColor; // 开始颜色
    private int endColor; // 结束颜色

    private float[] xCoordinate; // x轴上点
    private float[] yCoordinate; // y轴上点

    public HeartSpo2LineChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HeartSpo2LineChat(Context context) {
        this(context, null);
    }

    public HeartSpo2LineChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps the caller's array itself, so values above maxPoint are overwritten in it at the next
     * draw; it must hold at least days entries because calcXY reads indices up to days - 1.
     */
    public void setData(int[] pointDatas, int days) {
        this.pointDatas = pointDatas;
        this.days = days;
        isSetData = true;
        invalidate();
    }

    public void resetData() {
        fillData();
        invalidate();
    }

    /**
     * Reads only the first and last elements, so the array must be non-empty and ascending for the
     * range to come out right; no redraw is requested here.
     */
    public void setY(int[] Ypoints) {
        this.Ypoints = Ypoints;
        maxPoint = Ypoints[Ypoints.length - 1];
        minPoint = Ypoints[0];
    }

    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    // 初始化 paint pathEffect
    private void init(Context context) {
        // Must come before the min/max reads below: with Ypoints still null, it builds the default
        // axis 0, 10, ..., 290 from the 30 default days.
        fillData();
        density = context.getResources().getDisplayMetrics().density;
        lineWidth = 0.16666667f * density;
        topMargin = DpToPxUtils.dip2px(context, 10) / 3f * density;
        bottomMargin = DpToPxUtils.dip2px(context, 30);
        leftMargin = (DpToPxUtils.dip2px(context, 4)) / 3f * density;
        textSize = DpToPxUtils.dip2px(context, 12);
        radius = DpToPxUtils.dip2px(context, 1) / 3f * density;

        shortHeightScale = 3.3333333f * density;
        longHeightScale = 6.6666665f * density;
        maxPoint = Ypoints[Ypoints.length - 1];
        minPoint = Ypoints[0];
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);

        // y轴刻度字体Paint
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#FF282D34"));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);

        // 折线Paint
        chatPaint = new Paint();
        chatPaint.setAntiAlias(true);
        chatPaint.setStyle(Paint.Style.STROKE);
        chatPaint.setStrokeJoin(Paint.Join.ROUND);
        chatPaint.setStrokeCap(Paint.Cap.ROUND);
        chatPaint.setPathEffect(new CornerPathEffect(50));
        chatPaint.setDither(true);
        chatPaint.setStrokeWidth(radius);
        chatPaint.setColor(Color.WHITE);

        // 阴影paint
        shadowPath = new Path();
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeWidth(1);
        startColor = Color.parseColor("#FF65C4D2");
        endColor = Color.TRANSPARENT;

        // 圆点paint
        outCirclePaint = new Paint();
        outCirclePaint.setStyle(Paint.Style.FILL);
        // The outer dot is transparent, so only the inner dot, later given startColor, is visible
        // at each point.
        outCirclePaint.setColor(Color.TRANSPARENT);
        outCirclePaint.setAntiAlias(true);
        outCircleRadius = DpToPxUtils.dip2px(context, 3) / 3f * density;

        innerCirclePaint = new Paint();
        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setColor(Color.WHITE);
        innerCirclePaint.setAntiAlias(true);
        innerCircleRadius = DpToPxUtils.dip2px(context, 2) / 3f * density;
    }

    /**
     * 赋初值
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both sizes exclude padding, but drawing starts at x = 0, so viewWidth serves as the
        // right end of the grid lines.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run before the other draw steps, which read the oneHeight and textWid values it
        // sets.
        calcXY();
        drawLinesAndTexts(canvas);
        drawXText(canvas);
        // Until setData is called, or after resetData, only the grid and the day axis are drawn.
        if (isSetData)
            drawChat(canvas);
    }

    /**
     * 计算数据点x，y坐标
     */
    private void calcXY() {
        xCoordinate = new float[days];
        yCoordinate = new float[days];

        textWid = DpToPxUtils.getTextWidth(textPaint, String.valueOf(maxPoint));
        // Pixels per unit of value; e.g. a 600 px view with margins summing to 100 px and the
        // range 0..290 gives 500 / 290 ≈ 1.72 px per unit. maxPoint must differ from minPoint.
        oneHeight = (viewHeight - topMargin - bottomMargin) / (maxPoint - minPoint);

        // Higher values sit nearer the top: with the range 0..290 and 2 px per unit, a value of
        // 100 lands at (290 - 100) * 2 + topMargin = 380 px + topMargin.
        for (int i = 0; i < days; i++) {
            // Values above the axis top are written back clamped; values below the bottom are only
            // drawn at the bottom and stay unchanged in the array.
            if (pointDatas[i] > maxPoint) pointDatas[i] = maxPoint;
            // 一个点
            yCoordinate[i] = (maxPoint - (pointDatas[i] < minPoint ? minPoint : pointDatas[i])) * oneHeight + topMargin;
        }

        // Spreads days points so the first sits just right of the labels and the last at viewWidth
        // - leftMargin; e.g. width 1000, leftMargin 10, textWid 40 and 30 days give (1000 - 20 -
        // 40) / 29 ≈ 32.4 px. days must be at least 2.
        oneWidth = (viewWidth - leftMargin * 2 - textWid) / (days - 1);
        for (int i = 0; i < days; i++) {
            xCoordinate[i] = i * oneWidth + leftMargin + textWid;
        }
    }

    /**
     * 画线画圆点
     */
    private void drawChat(Canvas canvas) {
        innerCirclePaint.setColor(startColor);
        chatPaint.setColor(startColor);

        // The loop variable advances inside the body: each pass draws one segment from index1 to
        // index2 and restarts the search at index2, so consecutive segments share an endpoint and
        // the dot there is drawn twice.
        for (int i = 0; i < pointDatas.length; ) {

            // 找不到下一组有效点就结束
            int index1 = IndexUtils.findEffectPoint(i, pointDatas);
            int index2 = IndexUtils.findEffectPoint(index1 + 1, pointDatas);
            // Stops when either search returns HAS_NO_DATA or the second index reaches days, so no
            // segment ends beyond the computed x positions.
            if (index1 != IndexUtils.HAS_NO_DATA && index2 != IndexUtils.HAS_NO_DATA && index2 < days) {
                i = index2;
            } else {
                break;
            }

            // 画线
            canvas.drawLine(xCoordinate[index1], yCoordinate[index1], xCoordinate[index2], yCoordinate[index2], chatPaint);
            canvas.drawCircle(xCoordinate[index1], yCoordinate[index1], outCircleRadius, outCirclePaint);
            canvas.drawCircle(xCoordinate[index1], yCoordinate[index1], innerCircleRadius, innerCirclePaint);
            canvas.drawCircle(xCoordinate[index2], yCoordinate[index2], outCircleRadius, outCirclePaint);
            canvas.drawCircle(xCoordinate[index2], yCoordinate[index2], innerCircleRadius, innerCirclePaint);
        }
    }

    /**
     * 画线与Y轴刻度文字
     */
    private void drawLinesAndTexts(Canvas canvas) {
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        textPaint.setTextSize(textSize);

        Path path = new Path();
        DashPathEffect effect = new DashPathEffect(new float[]{12, 6}, 0);
        linePaint.setPathEffect(effect);
        for (int i = 0; i < Ypoints.length; i++) {
            path.reset();
            // Uses the same value-to-pixel formula as the data points, so each grid line sits at
            // the height where a reading of that value is drawn.
            float y = (maxPoint - Ypoints[i]) * oneHeight + topMargin;
            String data = String.valueOf(Ypoints[i]);
            float txtHeight = DpToPxUtils.getTextHeight(textPaint, data);
            // Labels start at the view's left edge; adding height / 2.4 lowers the baseline so the
            // text sits roughly centred on its line.
            canvas.drawText(data, 0, y + txtHeight / 2.4f, textPaint);
            // The first, lowest value gets a solid line as the chart baseline; every other value
            // gets a dashed line, drawn as a Path carrying the 12-on, 6-off dash effect.
            linePaint.setPathEffect(i == 0 ? null : effect);
            if (i == 0) canvas.drawLine(leftMargin + textWid - 0, y, viewWidth, y, linePaint);
            else {
                path.moveTo(leftMargin + textWid, y);
                path.lineTo(viewWidth, y);
                canvas.drawPath(path, linePaint);
            }
        }
    }

    /**
     * 画X轴刻度与文字
     */
    private void drawXText(Canvas canvas) {
        float startX = 0;
        float startY = 0;
        // Matches oneWidth in calcXY, so each tick lines up under its day's data point.
        float tickSpacing = (viewWidth - leftMargin * 2 - textWid) / (days - 1);
        for (int i = 0; i < days; i++) {
            startX = i * tickSpacing + leftMargin + textWid;
            // The baseline is the y of minPoint, which is also where the lowest grid line is
            // drawn.
            startY = (maxPoint - minPoint) * oneHeight + topMargin;

            float textHeight = DpToPxUtils.getTextHeight(textPaint, String.valueOf(i + 1));
            float textWid = DpToPxUtils.getTextWidth(textPaint, String.valueOf(i + 1));
            // Labels day 1 and every sixth day (6, 12, 18, 24, 30 for 30 days) with a long tick;
            // every other day gets only a short tick.
            if (i == 0 || (i + 1) % 6 == 0) {
                String text = String.valueOf(i + 1);
                // The last label moves left by two thirds of its width instead of half, leaning it
                // further left than the centred labels.
                if (i == days - 1) {
                    canvas.drawText(text, startX - textWid / 1.5f, startY + shortHeightScale + textHeight, textPaint);
                } else {
                    canvas.drawText(text, startX - textWid / 2, startY + shortHeightScale + textHeight, textPaint);
                }
                // Ticks are stroked with textPaint, so they take the label colour and its default
                // stroke width.
                canvas.drawLine(startX, startY, startX, startY + longHeightScale, textPaint);
                continue;
            }
            canvas.drawLine(startX, startY, startX, startY + shortHeightScale, textPaint);
        }
    }

    // 填满数据
    private void fillData() {
        // Clearing this flag is what hides the line after resetData; Ypoints and pointDatas are
        // rebuilt only when null or empty, so arrays that are already set are kept.
        isSetData = false;
        if (Ypoints == null || Ypoints.length == 0) {
            Ypoints = new int[days];
            for (int i = 0; i < Ypoints.length; i++) {
                Ypoints[i] = i * 10;
            }
        }
        if (pointDatas == null || pointDatas.length == 0) {
            pointDatas = new int[days];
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
