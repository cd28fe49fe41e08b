/*
 * Draws a line chart of integer scores over a horizontal grid of labelled y values, with
 * day-number ticks along the bottom. Construction fills a default scale and sample data through
 * fillData, then builds the paints from screen density. Each onDraw recomputes point positions in
 * calcXY from the current view size, y range and data. It then draws the grid and y labels and the
 * x ticks, and only after setData has raised isSetData, the white polyline with a gradient fill
 * beneath it. The y range comes from the first and last y values, so callers supply them in
 * ascending order.
 */
package com.welnelix.viewlibs.views.month;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.welnelix.viewlibs.util.DpToPxUtils;

// 评分统计折线图
public class ScoreLineChat extends View {
    /**
     * Both shorter constructors chain here, so init runs once for every instance.
     */
    public ScoreLineChat(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScoreLineChat(Context context) {
        this(context, null);
    }

    public ScoreLineChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private float paddingLeft = 0;
    // x短轴刻度
    private float shortHeightScale = 0;
    // x长轴刻度
    private float longHeightScale = 0;
    // 数据填充标志
    private boolean isSetData = false;

    /**
     * Holds the same reference passed to setData; calcXY clamps its entries into the y range in
     * place, so the caller's array is changed too.
     */
    private int[] pointDatas;// 数据区间

    /**
     * The first entry is taken as the bottom of the scale and the last as the top, so the values
     * must ascend and the array must not be empty.
     */
    private int[] Ypoints;// y 轴数据：0 10 20 30 40 ...

    private float[] xCoordinate;// x上点坐标

    private float[] yCoordinate;// y上点坐标

    /**
     * Needs at least two values, because calcXY divides the width by the length minus one. A
     * redraw is requested and the line is shown from then on.
     */
    public void setData(int[] point) {
        pointDatas = point;
        isSetData = true;
        invalidate();
    }

    /**
     * Clears isSetData so the line and fill are no longer drawn; fillData replaces the arrays only
     * when they are null or empty, so previously set data stays in place.
     */
    public void resetData() {
        fillData();
        invalidate();
    }

    /**
     * Does not call invalidate, so the new scale shows on the next redraw; an empty array throws
     * on the index lookup.
     */
    public void setY(int[] y) {
        Ypoints = y;
        maxPoint = y[y.length - 1];
        minPoint = y[0];
    }

    /**
     * Top and bottom colors of the vertical gradient under the line; they take effect on the next
     * drawChat because the shader is rebuilt there.
     */
    public void setColor(int startcolor, int endcolor) {
        startColor = startcolor;
        endColor = endcolor;
    }

    /**
     * 初始化
     */
    private void init(Context ctx) {
        // Must run before the max and min lookups below, since Ypoints is still null until
        // fillData creates the default scale.
        fillData();

        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        density = dm.density;
        lineWidth = density / 6;
        topMargin = DpToPxUtils.dip2px(ctx, 10f) / 3 * density;
        bottomMargin = DpToPxUtils.dip2px(ctx, 30f);
        leftMargin = DpToPxUtils.dip2px(ctx, 4f) / 3 * density;
        textSize = DpToPxUtils.dip2px(ctx, 12f);
        radius = DpToPxUtils.dip2px(ctx, 1f) / 3 * density;
        // Tick lengths scale with density; at density 3 the short tick is 10 px and the long one
        // 20 px.
        shortHeightScale = density / 0.3f;
        longHeightScale = density / 0.15f;
        // With the default scale this gives maxPoint 290 and minPoint 0.
        maxPoint = Ypoints[Ypoints.length - 1];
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
        chatPaint.setStyle(Paint.Style.STROKE);
        chatPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        chatPaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too
        chatPaint.setPathEffect(new CornerPathEffect(50)); // set the path effect when they join.
        chatPaint.setDither(true);
        chatPaint.setStrokeWidth(radius);
        chatPaint.setColor(Color.WHITE);
        paddingLeft = 2 * density;
        shadowPath = new Path();
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeWidth(1);
        startColor = Color.parseColor("#3281ff");
        // Zero as an ARGB color is fully transparent, so by default the fill fades from the start
        // color to nothing toward the bottom.
        endColor = 0;
    }

    // 视图宽度
    private float viewWidth;
    // 视图高度
    private float viewHeight;
    // 线段粗细
    private float lineWidth;
    // 顶部间隔
    private float topMargin;
    // 底部间隔
    private float bottomMargin;
    // 左边间隔
    private float leftMargin;
    // 坐标值字体大小
    private float textSize;
    // 画笔
    private Paint linePaint;
    private Paint textPaint;
    private Paint chatPaint;
    // 数据点半径
    private float radius;
    // y轴数据点的最小值和最大值
    private int maxPoint, minPoint;

    // 文字宽度
    private float textWid;
    // y轴区间值高度
    private float oneHeight;
    // x区间值宽度
    private float oneWidth;

    private float density;

    /*
     * (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {


        super.onSizeChanged(w, h, oldw, oldh);
        // 计算绘图主区域宽高
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

    }

    // 设置线条画笔颜色
    private int mLineColor = Color.parseColor("#ffDADADA");
    private Paint shadowPaint;
    private Path shadowPath;
    private int startColor, endColor;

    /*
     * (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Positions are recomputed on every frame, so new data or a new size needs no other update
        // step.
        calcXY();
        drawLinesAndTexts(canvas);
        drawXText(canvas);
        if (isSetData)
            drawChat(canvas);
    }

    private void calcXY() {
        xCoordinate = new float[pointDatas.length];
        yCoordinate = new float[pointDatas.length];
        textWid = DpToPxUtils
                .getTextWidth(textPaint, String.valueOf(maxPoint));
        // Pixels per y unit; maxPoint must differ from minPoint. Example: view height 600, top
        // margin 30, bottom margin 90 and range 0 to 290 give 480 / 290, about 1.655 px per unit.
        oneHeight = ((viewHeight - topMargin - bottomMargin))
                / (maxPoint - minPoint);
        for (int i = 0; i < pointDatas.length; i++) {
            pointDatas[i] = pointDatas[i] > maxPoint ? maxPoint : pointDatas[i];
            pointDatas[i] = pointDatas[i] < minPoint ? minPoint : pointDatas[i];
            // Larger values sit higher: maxPoint maps to topMargin and minPoint to the baseline.
            // Continuing the example, a value of 100 lands at 190 × 1.655 + 30, about 344.5.
            yCoordinate[i] = (maxPoint - pointDatas[i]) * oneHeight + topMargin;
        }
        // Spreads the points so the first sits just right of the y labels at leftMargin + textWid
        // and the last at viewWidth − leftMargin.
        oneWidth = (viewWidth - 2 * leftMargin - textWid)
                / (pointDatas.length - 1);
        for (int i = 0; i < pointDatas.length; i++) {
            xCoordinate[i] = oneWidth * i + leftMargin + textWid;
        }
    }

    private void drawChat(Canvas canvas) {
        shadowPath.reset();
        for (int i = 0; i < xCoordinate.length - 1; i++) {
            // The visible line is drawn segment by segment with the white chatPaint before the
            // fill outline is built.
            canvas.drawLine(xCoordinate[i], yCoordinate[i], xCoordinate[i + 1],
                    yCoordinate[i + 1], chatPaint);
        }
        // The fill outline follows the points, drops from the last point to the baseline at
        // minPoint, runs back along it to the first point's x, and closes upward.
        shadowPath.moveTo(xCoordinate[0], yCoordinate[0]);
        for (int i = 1; i < xCoordinate.length; i++) {
            shadowPath.lineTo(xCoordinate[i], yCoordinate[i]);
            if (i == xCoordinate.length - 1) {
                shadowPath.lineTo(xCoordinate[i], (maxPoint - minPoint) * oneHeight + topMargin);
                shadowPath.lineTo(textWid + leftMargin, (maxPoint - minPoint) * oneHeight + topMargin);
                shadowPath.close();
            }
        }
        // The gradient spans the whole view height from y 0, not just the plotted area, so the end
        // color is reached below the baseline.
        shadowPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawPath(shadowPath, shadowPaint);
    }

    /**
     * 画线条和文字
     *
     * @param canvas
     */
    private void drawLinesAndTexts(Canvas canvas) {
        // 设置画笔
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        textPaint.setTextSize(textSize);
        Path path = new Path();
        // Dash pattern of 12 px drawn and 6 px gap, used for every grid line except the first.
        float[] values = new float[]{12, 6};
        DashPathEffect dashEffect = new DashPathEffect(values, 0);
        linePaint.setPathEffect(dashEffect);
        // 画坐标线
        for (int i = 0; i < Ypoints.length; i++) {
            path.reset();
            float y = (maxPoint - Ypoints[i]) * oneHeight + topMargin;
            String text = String.valueOf(Ypoints[i]);
            // Labels start at x 0; moving the baseline down by part of the text height roughly
            // centres each label on its grid line.
            canvas.drawText(text, 0,
                    y + DpToPxUtils.getTextHeight(textPaint, text) / 2.4f,
                    textPaint);
            // The first line, at Ypoints[0], is solid and drawn directly; the rest are dashed and
            // drawn as a path from the label edge to viewWidth.
            linePaint.setPathEffect(i == 0 ? null : dashEffect);
            if (i == 0) {
                canvas.drawLine(leftMargin + textWid, y, viewWidth, y,
                        linePaint);
            } else {
                path.moveTo(leftMargin + textWid, y);
                path.lineTo(viewWidth, y);
                canvas.drawPath(path, linePaint);
            }
        }
    }

    /**
     * 画X轴坐标
     *
     * @param canvas
     */
    private void drawXText(Canvas canvas) {
        // Same spacing as oneWidth in calcXY, so each tick sits under its data point.
        float averageWidth = (viewWidth - 2 * leftMargin - textWid)
                / (pointDatas.length - 1);
        for (int i = 0; i < pointDatas.length; i++) {
            float x = averageWidth * i + leftMargin + textWid;
            float y = (maxPoint - minPoint) * oneHeight + topMargin;
            float textHeight = DpToPxUtils.getTextHeight(textPaint,
                    String.valueOf(i + 1));
            float textWid = DpToPxUtils.getTextWidth(textPaint,
                    String.valueOf(i + 1));
            // Day 1 and every sixth day (6, 12, 18, 24, 30 for 30 points) get a number and a long
            // tick; the rest get only a short tick.
            if (i == 0 || (i + 1) % 6 == 0) {
                // The last label is pulled further left, by two thirds of its width instead of
                // half, so it stays inside the right edge.
                if (i == pointDatas.length - 1) {
                    canvas.drawText(String.valueOf(i + 1), x - textWid / 1.5f,
                            y + textHeight + shortHeightScale, textPaint);
                } else {
                    canvas.drawText(String.valueOf(i + 1), x - textWid / 2,
                            y + textHeight + shortHeightScale, textPaint);
                }
                // Ticks are drawn with textPaint, so they take the label color rather than the
                // grid style.
                canvas.drawLine(x, y, x, y + longHeightScale, textPaint);
            } else {
                canvas.drawLine(x, y, x, y + shortHeightScale, textPaint);
            }
        }
    }

    private void fillData() {
        isSetData = false;
        // Default scale of 30 steps of 10, from 0 to 290.
        if (Ypoints == null || Ypoints.length == 0) {
            Ypoints = new int[30];
            for (int i = 0; i < Ypoints.length; i++) {
                Ypoints[i] = i * 10;
            }
        }
        if (pointDatas == null || pointDatas.length == 0) {
            // Default sample of 30 points; only the first seven are set and the rest stay 0, which
            // sits on the baseline.
            pointDatas = new int[30];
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
