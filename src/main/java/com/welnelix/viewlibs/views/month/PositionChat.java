/*
 * Draws a month of stacked bars, one bar per day, where each day holds several durations in
 * seconds plotted against an axis labelled in hours. Each onDraw first runs calcXY, which clamps
 * every value into the axis range and turns running sums into the top edge of each stacked
 * segment. It then draws the hour grid, the day ticks and, once setData has run, the bars. Segment
 * types - 1 sits at the bottom of each bar and segment 0 on top, each filled with the matching
 * entry of colors. setY and setColors store values without requesting a redraw.
 */
package com.welnelix.viewlibs.views.month;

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

import com.welnelix.viewlibs.util.DpToPxUtils;

/**
 * 体位月度堆叠柱状图
 */
public class PositionChat extends View {

    private float viewWidth, viewHeight; // 控件宽，控件高

    private Paint chatPaint; // 矩形
    private Paint textPaint, linePaint; // 左侧数字与横线

    private float density;//屏幕密度
    private float lineWidth;//线宽
    private float textSize;//字体大小
    private float textWid;//Y轴字体宽度
    private float oneWidth;//一个矩形的宽度
    private float oneHeight;//每小时对应的高度
    private float leftMargin;//左边
    private float topMargin;//上边
    private float bottomMargin;//下面
    private float shortHeightScale = 0;//最短线段高度
    private float longHeightScale = 0;//最长线段高度
    private boolean isSetData = false;//是否设置数据
    /**
     * Seconds per hour: converts the hour-based axis values to the seconds held in pointDatas.
     */
    private int Hour2Sec = 3600;

    /**
     * Horizontal gap between neighbouring bars, set to 1.67 * density in init.
     */
    private float padding = 0;  // 间距
    /**
     * Indexed by type: entry j fills segment j, so the array needs at least types entries.
     */
    private int[] colors = {
            Color.parseColor("#FF3195EB"),
            Color.parseColor("#FF97CFFF"),
            Color.parseColor("#FF2770DD"),
            Color.parseColor("#FF77ADDC")};
    private RectF mRectF = new RectF();

    private int maxPoint = 0;//最大的数据
    private int minPoint = 0;//最小的数据
    private int days = 30;//一个月的天数
    private int types = 4;//数据的类型
    /**
     * Null until fillData supplies defaults; rows are days and columns are per-type durations in
     * seconds.
     */
    private int[][] pointDatas;//数据
    private int[] Ypoints;// 轴上点
    private int mLineColor = Color.parseColor("#ffDADADA"); // 背景线颜色

    private float[] xCoordinate; // x轴上点
    private float[][] yCoordinate; // y轴上点

    public PositionChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** 柱状图颜色 */
    public int[] getColors() {
        // Returns the field itself, so changes to its entries show at the next redraw.
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public PositionChat(Context context) {
        this(context, null);
    }

    public PositionChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps the caller's array, which calcXY clamps in place; it needs at least days rows, and
     * each row at least four entries, because the offsets in calcXY reach j + 3.
     */
    public void setData(int[][] pointDatas, int days, int types) {
        this.pointDatas = pointDatas;
        this.days = days;
        this.types = types;
        isSetData = true;
        invalidate();
    }

    public void resetData() {
        fillData();
        invalidate();
    }

    public void setY(int[] Ypoints) {
        this.Ypoints = Ypoints;
        maxPoint = Ypoints[Ypoints.length - 1];
        minPoint = Ypoints[0];
    }

    // 初始化 paint
    private void init(Context context) {
        fillData();
        density = context.getResources().getDisplayMetrics().density;
        lineWidth = 0.16666667f * density;
        topMargin = DpToPxUtils.dip2px(context, 10) / 3f * density;
        bottomMargin = DpToPxUtils.dip2px(context, 30);
        leftMargin = (DpToPxUtils.dip2px(context, 4)) / 3f * density;
        textSize = DpToPxUtils.dip2px(context, 12);

        shortHeightScale = 3.3333333f * density;
        longHeightScale = 6.6666665f * density;
        // Relies on fillData above: Ypoints starts null, so it becomes 0, 2, ..., 58 hours and the
        // range is 0 to 58.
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

        // 矩形Paint
        chatPaint = new Paint();
        chatPaint.setAntiAlias(true);
        chatPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        chatPaint.setDither(true);

        padding = 1.6666666f * density;
    }

    /**
     * 赋初值
     */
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
        if (isSetData) drawChat(canvas);
    }

    /** 计算数据点x，y坐标 */
    private void calcXY() {
        xCoordinate = new float[days];
        yCoordinate = new float[days][types];

        // The width reserved for labels is measured on the top value including its "h" suffix.
        textWid = DpToPxUtils.getTextWidth(textPaint, maxPoint + "h");
        // Pixels per hour; the segment tops scale seconds by oneHeight / Hour2Sec.
        oneHeight = (viewHeight - topMargin - bottomMargin) / (maxPoint - minPoint);

        for (int i = 0; i < days; i++) {

            for (int j = types - 1; j >= 0; j--) {
                // Each single value is clamped into the axis range converted to seconds, and the
                // result is written back to the array.
                if (pointDatas[i][j] > maxPoint * Hour2Sec) pointDatas[i][j] = maxPoint * Hour2Sec;
                if (pointDatas[i][j] < minPoint * Hour2Sec) pointDatas[i][j] = minPoint * Hour2Sec;
                // Each top edge subtracts the running total from this segment down to segment 3,
                // which makes segment 3 the bottom of the stack. With minPoint 0 and the default
                // day of 1860, 3300, 4170 and 4620 s, the tops of segments 3, 2, 1 and 0 sit 4620,
                // 8790, 12090 and 13950 s (about 1.28, 2.44, 3.36 and 3.88 h) above the baseline.
                if (j == 3) // 第1个点
                {
                    yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;
                } else if (j == 2) // 第2个点
                {
                    yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j + 1] - pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;
                } else if (j == 1) // 第3个点
                {
                    yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j + 1] - pointDatas[i][j + 2] - pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;
                } else  // 第4个点
                {
                    yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j + 1] - pointDatas[i][j + 2] - pointDatas[i][j + 3] - pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;
                }
            }
        }

        // Splits the plot width into days bars and days - 1 gaps; e.g. width 1000, leftMargin 10,
        // textWid 40, padding 5 and 30 days give (1000 - 20 - 40 - 145) / 30 = 26.5 px bars, so
        // bar i starts at 50 + 31.5 * i.
        oneWidth = (viewWidth - leftMargin * 2 - textWid - (days - 1) * padding) / days;
        for (int i = 0; i < days; i++) {
            xCoordinate[i] = i * oneWidth + leftMargin + textWid + i * padding;
        }
    }

    /**
     * 画柱状图
     */
    private void drawChat(Canvas canvas) {
        for (int i = 0; i < days; i++) {
            for (int j = types - 1; j >= 0; j--) {
                if (j == types - 1) {
                    // The bottom segment runs down to the baseline, the y of minPoint; each higher
                    // segment ends at the top edge of the segment below it.
                    mRectF.set(xCoordinate[i], yCoordinate[i][j], xCoordinate[i] + oneWidth, (maxPoint - minPoint) * oneHeight + topMargin);
                } else {
                    mRectF.set(xCoordinate[i], yCoordinate[i][j], xCoordinate[i] + oneWidth, yCoordinate[i][j + 1]);
                }

                chatPaint.setColor(colors[j]);
                canvas.drawRect(mRectF, chatPaint);
            }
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
            float y = (maxPoint - Ypoints[i]) * oneHeight + topMargin;
            String data = String.valueOf(Ypoints[i]);
            float txtHeight = DpToPxUtils.getTextHeight(textPaint, data);

            // The lowest label is drawn bare; every other label gets an hour suffix.
            if (i == 0) {
                canvas.drawText(data, 0, y + txtHeight / 2.4f, textPaint);
            } else {
                canvas.drawText(data + "h", 0, y + txtHeight / 2.4f, textPaint);
            }

            // Solid line for the baseline, dashed Path for the other grid lines.
            linePaint.setPathEffect(i == 0 ? null : effect);
            if (i == 0) canvas.drawLine(leftMargin + textWid - 0, y, viewWidth, y, linePaint);
            else {
                path.moveTo(leftMargin + textWid, y);
                path.lineTo(viewWidth, y);
                canvas.drawPath(path, linePaint);
            }
        }
    }

    /** 画X轴刻度与文字 */
    private void drawXText(Canvas canvas) {
        float startX = 0;
        float startY = 0;
        // Unlike oneWidth, this spacing ignores padding and divides by the row count, so tick i
        // sits i / rows of the way across the plot width past the labels.
        float tickSpacing = (viewWidth - leftMargin * 2 - textWid) / pointDatas.length;
        for (int i = 0; i < pointDatas.length; i++) {
            startX = i * tickSpacing + leftMargin + textWid;
            startY = (maxPoint - minPoint) * oneHeight + topMargin;

            float textHeight = DpToPxUtils.getTextHeight(textPaint, String.valueOf(i + 1));
            float textWid = DpToPxUtils.getTextWidth(textPaint, String.valueOf(i + 1));
            // Day 1 and every sixth day get a label and a long tick; every other day gets only a
            // short tick.
            if (i == 0 || (i + 1) % 6 == 0) {
                String text = String.valueOf(i + 1);
                // The last row's label moves left by two thirds of its width, leaning it further
                // left than the centred labels.
                if (i == pointDatas.length - 1) {
                    canvas.drawText(text, startX - textWid / 1.5f, startY + shortHeightScale + textHeight, textPaint);
                } else {
                    canvas.drawText(text, startX - textWid / 2, startY + shortHeightScale + textHeight, textPaint);
                }
                canvas.drawLine(startX, startY, startX, startY + longHeightScale, textPaint);
                continue;
            }
            canvas.drawLine(startX, startY, startX, startY + shortHeightScale, textPaint);
        }
    }

    // 填满数据
    private void fillData() {
        // Cleared so the bars stop drawing after resetData; existing arrays are kept unless they
        // are null or empty.
        isSetData = false;
        if (Ypoints == null || Ypoints.length == 0) {
            Ypoints = new int[days];
            for (int i = 0; i < Ypoints.length; i++) {
                Ypoints[i] = i * 2;
            }
        }
        if (pointDatas == null || pointDatas.length == 0) {
            // Default data: every day gets the same four durations, 1860, 3300, 4170 and 4620 s.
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
