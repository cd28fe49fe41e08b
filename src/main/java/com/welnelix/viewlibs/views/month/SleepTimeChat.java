/*
 * Draws monthly sleep as one stacked bar per day, each bar split into sleep stages whose durations
 * arrive in seconds and are plotted against a y axis in hours. Construction fills a default hour
 * scale and sample stage data, then builds the paints from screen density. Each onDraw rebuilds
 * bar geometry in calcXY, draws the dashed hour grid with labels and the day ticks, and draws the
 * bars only once setData has raised isSetData. The stacking in calcXY reaches up to four stages by
 * fixed position, so data rows need four entries in the order the colors array follows.
 */
package com.welnelix.viewlibs.views.month;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.welnelix.viewlibs.util.DpToPxUtils;

//月睡眠时长
public class SleepTimeChat extends View {
    public SleepTimeChat(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the array itself, so changes made through it affect the next draw.
     */
    public int[] getColors() {
        return colors;
    }

    /**
     * Needs at least as many colors as stages, since drawChat reads colors[j] for each stage; no
     * redraw is requested.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public SleepTimeChat(Context context) {
        this(context, null);
    }

    public SleepTimeChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // x短轴刻度
    private float shortHeightScale = 0;
    // x长轴刻度
    private float longHeightScale = 0;
    // 数据填充标志
    private boolean isSetData = false;
    // 各项总的睡眠时间/3600 （转换成小时）
    private int Hour2Sec = 3600;

    /**
     * Rows are days and columns are stage durations in seconds; calcXY clamps each entry in place,
     * changing the caller's array.
     */
    private int[][] pointDatas;// 数据区间

    /**
     * Ascending hour values; the first is the baseline and the last the top of the scale.
     */
    private int[] Ypoints;// y 轴数据：0 2 4 6 8 .. max

    /**
     * Gap in pixels between adjacent bars, set in init.
     */
    private float padding = 0;
    private float[] xCoordinate;// x上点坐标

    private float[][] yCoordinate;// y上点坐标

    /**
     * One color per stage, chosen by stage index.
     */
    private int[] colors = new int[]{Color.parseColor("#FF65C4D2"), Color.parseColor("#FF52B0BE"), Color.parseColor("#FF52B0BE"), Color.parseColor("#FF86DBE8")};

    /**
     * The first days rows and types columns of point are read; the stacking code assumes types is
     * 4.
     */
    public void setData(int[][] point, int days, int types) {
        pointDatas = point;
        this.days = days;
        this.types = types;
        isSetData = true;
        invalidate();
    }

    /**
     * Stops drawing the bars by clearing isSetData; existing non-empty arrays are kept because
     * fillData only fills null or empty ones.
     */
    public void resetData() {
        fillData();
        invalidate();
    }

    /**
     * The scale is read from the first and last entries; there is no invalidate, and an empty
     * array throws.
     */
    public void setY(int[] y) {
        Ypoints = y;
        maxPoint = y[y.length - 1];
        minPoint = y[0];
    }

    /**
     * 初始化
     */
    private void init(Context ctx) {
        // Runs first because Ypoints is null until fillData builds the default scale.
        fillData();

        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        density = dm.density;
        lineWidth = density / 6;
        topMargin = DpToPxUtils.dip2px(ctx, 10f) / 3 * density;
        bottomMargin = DpToPxUtils.dip2px(ctx, 30f);
        leftMargin = DpToPxUtils.dip2px(ctx, 4f) / 3 * density;
        textSize = DpToPxUtils.dip2px(ctx, 12f);
        shortHeightScale = density / 0.3f;
        longHeightScale = density / 0.15f;
        // With the default scale of 2-hour steps this gives 58 and 0.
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
        chatPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        chatPaint.setDither(true);
        // Bar gap scales with density, for example 5 px at density 3.
        padding = density * 5f / 3;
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
    private RectF mRectF = new RectF();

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
    private int days = 30;//天数
    private int types = 4;//睡眠阶段总数

    /*
     * (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry is rebuilt every frame from the current size, scale and data.
        calcXY();
        drawLinesAndTexts(canvas);
        drawXText(canvas);
        if (isSetData)
            drawChat(canvas);
    }

    private void calcXY() {
        xCoordinate = new float[days];
        yCoordinate = new float[days][types];
        textWid = DpToPxUtils
                .getTextWidth(textPaint, maxPoint + "h");
        // Pixels per hour; maxPoint must differ from minPoint. If the plot height after margins is
        // 580 px and the scale runs 0 to 58 hours, this is 10 px per hour.
        oneHeight = ((viewHeight - topMargin - bottomMargin))
                / (maxPoint - minPoint);
        for (int i = 0; i < days; i++) {
            // Walking stages from last to first means the later stages summed into stage j's top
            // are already clamped.
            for (int j = types - 1; j >= 0; j--) {
                // Each stage is clamped on its own to the hour range expressed in seconds.
                pointDatas[i][j] = pointDatas[i][j] > maxPoint * Hour2Sec ? maxPoint * Hour2Sec : pointDatas[i][j];
                pointDatas[i][j] = pointDatas[i][j] < minPoint * Hour2Sec ? minPoint * Hour2Sec : pointDatas[i][j];
                // 各阶段向上堆叠：第j段顶部 = 其上方各段之和
                if (j == 3) {
                    // Dividing oneHeight by Hour2Sec turns seconds into pixels. At 10 px per hour
                    // on a 0 to 58 scale, the default 4620 s is about 1.283 h, so this top lands
                    // at (58 − 1.283) × 10 + topMargin, about 567.2 + topMargin.
                    yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j]) * (oneHeight / Hour2Sec)
                            + topMargin;
                } else if (j == 2) {
                    yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j + 1] - pointDatas[i][j]) * (oneHeight / Hour2Sec)
                            + topMargin;
                } else if (j == 1) {
                    yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j + 1] - pointDatas[i][j + 2] - pointDatas[i][j]) * (oneHeight / Hour2Sec)
                            + topMargin;
                } else {
                    yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j + 1] - pointDatas[i][j + 2] - pointDatas[i][j + 3] - pointDatas[i][j]) * (oneHeight / Hour2Sec)
                            + topMargin;
                }
            }
        }
        // Bar width after taking out the gaps; bar i starts at leftMargin + textWid + i ×
        // (oneWidth + padding), so the last bar ends at viewWidth − leftMargin.
        oneWidth = (viewWidth - 2 * leftMargin - textWid - (days - 1) * padding)/ days;
        for (int i = 0; i < days; i++) {
            xCoordinate[i] = oneWidth * i + leftMargin + textWid + padding * i;
        }
    }

    private void drawChat(Canvas canvas) {
        for (int i = 0; i < days; i++) {
            for (int j = types - 1; j >= 0; j--) {
                // The last stage spans from its top down to the baseline; each other stage spans
                // from its top to the top of the next stage, so the segments touch without
                // overlap.
                if(j == types - 1){
                    mRectF.set(xCoordinate[i], yCoordinate[i][j], oneWidth + xCoordinate[i], (maxPoint - minPoint) * oneHeight + topMargin);
                }else{
                    mRectF.set(xCoordinate[i], yCoordinate[i][j], oneWidth + xCoordinate[i], yCoordinate[i][j + 1]);
                }
                // Colors follow stage index, so colors needs at least types entries.
                chatPaint.setColor(colors[j]);
                canvas.drawRect(mRectF, chatPaint);
            }
        }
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
        float[] values = new float[]{12, 6};
        DashPathEffect dashEffect = new DashPathEffect(values, 0);
        linePaint.setPathEffect(dashEffect);
        // 画坐标线
        for (int i = 0; i < Ypoints.length; i++) {
            path.reset();
            float y = (maxPoint - Ypoints[i]) * oneHeight + topMargin;
            String text = String.valueOf(Ypoints[i]);
            float height = DpToPxUtils.getTextHeight(textPaint, text);
            // The zero label is drawn bare; the rest get an h suffix for hours.
            if (i == 0) {
                canvas.drawText(text, 0, y + height / 2.4f, textPaint);
            } else {
                canvas.drawText(text + "h", 0,
                        y + height / 2.4f,
                        textPaint);
            }
            // The first line is solid; the others are dashed, 12 px on and 6 px off.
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
        // Divides by days rather than days minus one, so tick i sits at the left edge of slot i.
        float averageWidth = (viewWidth - 2 * leftMargin - textWid)
                / days;
        for (int i = 0; i < days; i++) {
            float x = averageWidth * i + leftMargin + textWid;
            float y = (maxPoint - minPoint) * oneHeight + topMargin;
            float textHeight = DpToPxUtils.getTextHeight(textPaint,
                    String.valueOf(i + 1));
            float textWid = DpToPxUtils.getTextWidth(textPaint,
                    String.valueOf(i + 1));
            // Day 1 and every sixth day carry a number and a long tick; the other days get only a
            // short tick.
            if (i == 0 || (i + 1) % 6 == 0) {
                // The final label sits two thirds of its width left of the tick, keeping it inside
                // the right edge.
                if (i == days - 1) {
                    canvas.drawText(String.valueOf(i + 1), x - textWid / 1.5f,
                            y + textHeight + shortHeightScale, textPaint);
                } else {
                    canvas.drawText(String.valueOf(i + 1), x - textWid / 2,
                            y + textHeight + shortHeightScale, textPaint);
                }
                canvas.drawLine(x, y, x, y + longHeightScale, textPaint);
            } else {
                canvas.drawLine(x, y, x, y + shortHeightScale, textPaint);
            }
        }
    }

    private void fillData() {
        isSetData = false;
        if (Ypoints == null || Ypoints.length == 0) {
            // Default scale has one entry per day, 30 values from 0 to 58 in steps of 2.
            Ypoints = new int[days];
            for (int i = 0; i < Ypoints.length; i++) {
                Ypoints[i] = i * 2;
            }
        }
        if (pointDatas == null || pointDatas.length == 0) {
            // Default sample gives every day the same four stage durations, totalling 13950 s,
            // about 3.9 hours.
            pointDatas = new int[days][types];
            for (int i = 0; i < days; i++) {
                pointDatas[i][0] = 1860;
                pointDatas[i][1] = 3300;
                pointDatas[i][2] = 4170;
                pointDatas[i][3] = 4620;
            }
        }
    }
}
