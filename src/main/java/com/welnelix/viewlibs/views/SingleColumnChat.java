/*
 * Draws a single-series column chart inside a View: horizontal grid lines labelled with the Y-axis
 * values, one thin gradient bar per data point rising from the lowest grid line, and an optional
 * time axis built from a start time, an end time and a minute count. The constructors call init,
 * which seeds a default axis and 30 random points, so the view shows something before setData is
 * called. Each onDraw first runs calcXY, which recomputes the per-unit height, the column spacing
 * and every bar's coordinates from the current size and data. The three drawing methods then read
 * those shared fields, so calcXY must stay first.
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

import com.welnelix.viewlibs.model.PointModel;
import com.welnelix.viewlibs.util.DpToPxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SingleColumnChat extends View {

    /**
     * 默认曲线的颜色
     */
    private int mLineColor = Color.parseColor("#ffDADADA");
    /**
     * 矩形绘制
     */
    private RectF mRectF = new RectF();
    /**
     * X 轴坐标
     */
    private float[] xCoordinate;
    /**
     * Y 轴坐标
     */
    private float[] yCoordinate;
    /**
     * Y 轴的分段值
     */
    private int[] Ypoints;
    /**
     * viewHeight  viewWidth 可绘制区域的高度宽度
     * <p>
     * topMargin  上边空出来的距离
     * bottomMargin 底部空出来的距离
     * leftMargin 左边空出来的距离
     * textSize 文本的大小
     * textWid 文本的占幅
     * <p>
     * lineWidth Line 线的宽度
     * radius 圆点的宽度
     */
    private float viewHeight, viewWidth, topMargin, bottomMargin, leftMargin, textSize, textWid, lineWidth, radius, oneHeight, oneWidth;
    /**
     * 曲线路径
     */
    private Path linePath;
    private Path shadowPath;

    private Paint linePaint;
    private Paint textPaint;
    private Paint chatPaint;
    private Paint shadowPaint;
    private float r;
    /**
     * 是否设置了数据
     */
    private boolean isSetData = false;

    /**
     * shortHeightScale is the length of hour ticks on the time axis (10-minute ticks are 10 px
     * shorter), longHeightScale is the length of the start and end ticks, and padding is the inset
     * of the start and end labels; all scale with screen density.
     */
    private float shortHeightScale = 0, longHeightScale = 0, density, padding = 0;
    /**
     * Number of horizontal slots on the X axis; calcXY uses the larger of this and the data size,
     * so fewer points leave empty space on the right.
     */
    private int drawPoint = 0;//绘制点数
    /**
     * Gradient stops for the bars, spread from the top of the view (first color) to its bottom
     * (last); a bar's colors therefore depend on where it sits on screen, not on its length.
     */
    private int[] colors = new int[]{
            Color.parseColor("#1e45de"),
            Color.parseColor("#1096eb"),
            Color.parseColor("#01e7f8")
    };

    public int[] getColors() {
        return colors;
    }

    /**
     * The new array is only read on the next draw, when drawChat builds its gradient; no
     * invalidate is called here.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public SingleColumnChat(Context context) {
        this(context, null);
    }

    public SingleColumnChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleColumnChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置起止时间及分钟数
     * 分钟数决定 x 轴的分段
     */
    public void setTime(String start, String end, int minuteCount) {
        this.start = start;
        this.end = end;
        this.minuteCount = minuteCount;
        // Two slots per minute, e.g. a 30-minute span gives 60 slots, so 30 data points fill only
        // the left half of the chart.
        this.drawPoint = minuteCount * 2;
        invalidate();
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<PointModel> data) {
        // The list must not be null, because calcXY reads its size on every draw; calcXY also
        // clamps each model's value into the axis range in place, changing the caller's objects.
        pointDatas = data;
        isSetData = true;
        invalidate();
    }

    /**
     * 重画数据 用于清除数据
     */
    public void resetData() {
        // fillData clears isSetData so bars stop being drawn, but it only swaps in random defaults
        // when the current list is null or empty; a previously set list is kept and just hidden.
        fillData();
        invalidate();
    }

    /**
     * Y 轴的分段数量及值
     *
     * @param points
     */
    public void setY(int[] points) {
        Ypoints = points;
        // The axis range comes from the last and first entries, so the array must be non-empty and
        // ascending; no invalidate is called, so the new axis appears on the next draw.
        maxPoint = Ypoints[Ypoints.length - 1];
        minPoint = Ypoints[0];
    }

    /**
     * Top and bottom values of the Y axis; calcXY divides the plot height by their difference.
     */
    private int maxPoint = 0, minPoint = 0;

    /**
     * 初始化
     */
    private void init(Context context) {
        // fillData must come first because maxPoint and minPoint below are read from the Ypoints
        // array it fills in.
        fillData();

        density = context.getResources().getDisplayMetrics().density;
        // One sixth of the density, e.g. 0.5 px at density 3.
        lineWidth = density * 0.16666667f;//线宽
        topMargin = DpToPxUtils.dip2px(context, 10) / 3f * density;
        bottomMargin = DpToPxUtils.dip2px(context, 30);
        leftMargin = DpToPxUtils.dip2px(context, 4) / 3f * density;
        textSize = DpToPxUtils.dip2px(context, 12);//文本大小
        radius = DpToPxUtils.dip2px(context, 2) / 3f * density;
        r = DpToPxUtils.dip2px(context, 10) / 3f * density;
        shortHeightScale = 20 / 3f * density;
        longHeightScale = 10 * density;
        padding = 10 / 3f * density;
        maxPoint = Ypoints[Ypoints.length - 1];
        minPoint = Ypoints[0];
        //坐标颜色线条画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setDither(true);
        linePaint.setShader(null);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);

        //文本画笔
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#FF282D34"));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);


        linePath = new Path();
        chatPaint = new Paint();
        chatPaint.setAntiAlias(true);
        chatPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        chatPaint.setDither(true);
        chatPaint.setColor(Color.parseColor("#1A5BCD"));

        shadowPath = new Path();
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeWidth(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the drawable size is stored; calcXY recomputes all coordinates from it on the next
        // draw.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run before every drawing step, since they all use oneHeight, textWid and the
        // coordinate arrays it sets.
        calcXY();
        drawLinesAndTexts(canvas);
        drawXText(canvas);
        // Bars are skipped before setData and after resetData, leaving only the grid and axis
        // text.
        if (isSetData) {
            drawChat(canvas);
        }
    }

    private List<PointModel> pointDatas;

    /**
     * X Y 轴的计算
     */
    private void calcXY() {
        // Arrays are sized to the larger of slot count and data size, so index i stays in range
        // for every data point.
        xCoordinate = new float[drawPoint > pointDatas.size() ? drawPoint : pointDatas.size()];
        yCoordinate = new float[drawPoint > pointDatas.size() ? drawPoint : pointDatas.size()];

        textWid = DpToPxUtils.getTextWidth(textPaint, String.valueOf(maxPoint));
        // Pixels per Y unit, e.g. 240 px of plot height over a 0..100 axis gives 2.4 px per unit.
        oneHeight = (viewHeight - topMargin - bottomMargin) / (maxPoint - minPoint);
        // Width left after the margins, one dot radius and the widest Y label, split into one gap
        // fewer than the slot count, so the first slot sits just right of the labels.
        oneWidth = ((viewWidth - leftMargin * 2 - radius - textWid) / (drawPoint > pointDatas.size() ? (drawPoint - 1) : (pointDatas.size() - 1)));

        for (int i = 0; i < pointDatas.size(); i++) {
            // Values are clamped into minPoint..maxPoint so no bar rises above the top grid line
            // or drops below the baseline.
            if (pointDatas.get(i).getData() > maxPoint) {
                pointDatas.get(i).setData(maxPoint);
            }
            if (pointDatas.get(i).getData() < minPoint) {
                pointDatas.get(i).setData(minPoint);
            }
            xCoordinate[i] = leftMargin + (i * oneWidth) + textWid;//图表主体按照固定比例显示
            // Larger values sit higher: with maxPoint 100 and oneHeight 2.4, a value of 40 lands
            // at topMargin + 144.
            yCoordinate[i] = topMargin + (maxPoint - pointDatas.get(i).getData()) * oneHeight;
        }
    }

    private void drawChat(Canvas canvas) {
        for (int i = 0; i < pointDatas.size(); i++) {
            // Each bar is one pixel wide, from the point's y down to the baseline at the minPoint
            // grid line.
            mRectF.set(xCoordinate[i], yCoordinate[i], xCoordinate[i] + 1, topMargin + (maxPoint - minPoint) * oneHeight);
            chatPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), colors, null, Shader.TileMode.CLAMP));
            canvas.drawRect(mRectF, chatPaint);
        }
    }

    private String start, end;
    private int minuteCount = 0;

    /**
     * 画底部的图表说明 10 分钟的分段标记
     * 1小时的分段标记
     * 起点的说明
     * 终点的说明
     */
    private void drawXText(Canvas canvas) {
        // The time axis is drawn only after setTime has supplied both strings and a non-zero
        // minute count.
        if (start != null && end != null && minuteCount != 0) {
            textPaint.setTextSize(textSize);
            float x1Height = DpToPxUtils.getTextHeight(textPaint, start);
            linePaint.setStrokeWidth(0.5f * density);
            linePaint.setColor(Color.GRAY);
            // start must have the form hour:minute, since both parts are parsed as integers.
            String[] xTxt = start.split(":");
            // E.g. a start of 13:20 gives 40 minutes to the first full hour; 13:00 gives 60, so
            // the first hour tick is a full hour in.
            int minutesToNextHour = 60 - Integer.valueOf(xTxt[1]);
            // Pixels per minute across the same width calcXY uses for the bars; e.g. 120 minutes
            // over 600 px gives 5 px.
            float pxPerMinute = (viewWidth - leftMargin * 2 - textWid - radius) / minuteCount;
            float moveDis = 0;
            float tickTop = (maxPoint - minPoint) * oneHeight + topMargin + 1;
            // The last hour tick stays within the span. Hour ticks appear only for spans of an hour
            // or more.
            int drawHour = (minuteCount - minutesToNextHour) / 60;
            // Hour ticks and 10-minute ticks are drawn only for spans of at least 60 minutes.
            if (minuteCount >= 60) {
                // minuteCount is at least 60 here, so the first label is the start hour plus one,
                // e.g. 14 for a 13:20 start.
                int hour = (minuteCount / 60 > 0) ? Integer.valueOf(xTxt[0]) + 1 : Integer.valueOf(xTxt[0]);
                for (int i = 0; i <= drawHour; i++) {
                    canvas.drawLine(leftMargin + textWid + (minutesToNextHour + 60 * i) * pxPerMinute, tickTop, leftMargin + textWid + (minutesToNextHour + 60 * i) * pxPerMinute, tickTop + shortHeightScale, linePaint);
                    // Labels wrap past midnight, so 23 + 1 reads 0.
                    String txt = String.valueOf((hour + i) % 24);
                    float tWidth = DpToPxUtils.getTextWidth(textPaint, txt);
                    // 两位数的小时文本向左偏移
                    moveDis = 0;
                    if (i == 0) {
                        if (txt.length() >= 2)
                            moveDis = tWidth * 0.25f;
                    } else if (i == drawHour) {
                        if (txt.length() >= 2)
                            moveDis = tWidth * 0.62f;
                    } else {
                        if (txt.length() >= 2)
                            moveDis = tWidth * 0.4f;
                    }
                    canvas.drawText(txt, textWid + (minutesToNextHour + 60 * i) * pxPerMinute - moveDis, tickTop + x1Height + shortHeightScale, textPaint);
                }
                // Forward 10-minute ticks from the first full hour to the end: 120 minutes from
                // 13:20 gives (120 - 40) / 10 = 8, so ticks at offsets 40, 50, ... 120, both ends
                // included.
                int min10 = (minuteCount - minutesToNextHour) / 10;
                if (min10 > 0) {
                    for (int i = 0; i <= min10; i++) {
                        canvas.drawLine(textWid + leftMargin + (minutesToNextHour + 10 * i) * pxPerMinute, tickTop, textWid + leftMargin + (minutesToNextHour + 10 * i) * pxPerMinute, tickTop + shortHeightScale - 10, linePaint);
                    }
                }

                // Backward ticks between the start and the first full hour: 40 / 10 = 4 gives
                // offsets 0, 10, 20 and 30, i.e. 13:20 through 13:50.
                min10 = minutesToNextHour / 10;
                if (min10 > 0) {
                    while (min10 > 0) {
                        canvas.drawLine(textWid + leftMargin + (minutesToNextHour - min10 * 10) * pxPerMinute, tickTop, textWid + leftMargin + (minutesToNextHour - min10 * 10) * pxPerMinute, tickTop + shortHeightScale - 10, linePaint);
                        min10--;
                    }
                }
            }
            // Short spans get start and end labels and long end ticks instead; at exactly 60
            // minutes both this and the hour ticks are drawn.
            if (minuteCount <= 60) {
                // The start label sits just right of the first bar; the end label is right-aligned
                // against viewWidth with the same padding.
                canvas.drawText(start, xCoordinate[0] + padding, topMargin + (maxPoint - minPoint) * oneHeight + x1Height + shortHeightScale, textPaint);
                float eWidth = DpToPxUtils.getTextWidth(textPaint, end);
                float eHeight = DpToPxUtils.getTextHeight(textPaint, end);
                canvas.drawText(end, viewWidth - eWidth - padding, topMargin + (maxPoint - minPoint) * oneHeight + eHeight + shortHeightScale, textPaint);
                canvas.drawLine(leftMargin + textWid, tickTop, leftMargin + textWid, tickTop + longHeightScale, linePaint);
                canvas.drawLine(viewWidth, tickTop, viewWidth, tickTop + longHeightScale, linePaint);
            }
        }
    }

    //画虚线以及左边的 Y 值
    private void drawLinesAndTexts(Canvas canvas) {
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        Path path;
        path = new Path();
        // Dashes of 12 px with 6 px gaps.
        DashPathEffect effects = new DashPathEffect(new float[]{12, 6}, 0);
        linePaint.setPathEffect(effects);
        for (int i = 0; i < Ypoints.length; i++) {
            path.reset();
            // Grid lines use the same scale as the bars, so the line for Ypoints[i] passes through
            // the top of any bar with that value.
            float y = topMargin + oneHeight * (maxPoint - Ypoints[i]);
            String txt = String.valueOf(Ypoints[i]);
            float h = DpToPxUtils.getTextHeight(textPaint, txt);
            // Labels start at x = 0; putting the baseline h / 2.5 below the line roughly centers
            // the text on it.
            canvas.drawText(txt, 0, h / 2.5f + y, textPaint);
            // Only the first entry, the baseline at minPoint, is solid; the effect is set on every
            // pass because the paint is shared.
            linePaint.setPathEffect(i == 0 ? null : effects);
            if (i == 0) {
                canvas.drawLine(leftMargin + textWid, y, viewWidth, y, linePaint);
            } else {
                path.moveTo(leftMargin + textWid, y);
                path.lineTo(viewWidth, y);
                canvas.drawPath(path, linePaint);
            }
        }
    }

    /**
     * 填充默认数据 方便观察
     */
    private void fillData() {
        isSetData = false;
        if (Ypoints == null || Ypoints.length == 0) {
            Ypoints = new int[6];
            for (int i = 0; i < Ypoints.length; i++) {
                Ypoints[i] = i * 20;
            }
        }
        // Preview data: 30 random values in 0..30, with drawPoint matched to their count so they
        // span the full width.
        if (pointDatas == null || pointDatas.size() == 0) {
            pointDatas = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                PointModel model = new PointModel();
                // getRandom(10, 50) returns 10..50; subtracting 20 and clamping at zero gives
                // 0..30.
                int num = getRandom(10, 50) - 20;
                if (num < 0) {
                    num = 0;
                }
                model.setData(num);
                model.setTime(i + "");
                pointDatas.add(model);
            }
            drawPoint = pointDatas.size();
        }
    }

    private static int getRandom(int min, int max) {
        Random rand = new Random();
        int ran = rand.nextInt(max);
        // nextInt(max) yields 0..max-1 and the modulo folds it into min..max; with 10 and 50,
        // 0..40 map to 10..50 and 41..49 wrap to 10..18.
        return ran % (max - min + 1) + min;
    }


}
