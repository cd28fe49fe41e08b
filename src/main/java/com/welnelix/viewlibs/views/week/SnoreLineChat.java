/*
 * Draws a weekly line chart: seven values plotted as dots joined by straight lines, over a left
 * axis with dashed grid lines and day labels below it. setY fixes the axis range, setData supplies
 * the values and setColor sets the line and dot color; of these, only setData requests a redraw.
 * Each onDraw first runs calcXY, which derives pixel scales from the current size and range and
 * clamps the values, then draws the grid, the labels and, once setData has been called, the
 * segments. drawChat uses IndexUtils.findSnoreEffectPoint to decide which indices are joined.
 */
package com.welnelix.viewlibs.views.week;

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

import com.welnelix.viewlibs.Config;
import com.welnelix.viewlibs.util.DpToPxUtils;
import com.welnelix.viewlibs.views.IndexUtils;

public class SnoreLineChat extends View {

    /**
     * Stroke width of the data line in pixels; calcXY also subtracts it from the column space.
     */
    private float radius;
    private float density;
    private float lineWidth;
    private float topMargin;
    private float bottomMargin;
    private float leftMargin;
    private float textSize;
    private float textWid;
    private float viewWidth;
    private float viewHeight;

    /**
     * Gap in pixels between the axis bottom and the day labels, added in drawXText.
     */
    private float shortHeightScale = 0;

    private boolean isSetData = false;

    private Paint textPaint;
    private Paint linePaint;
    private Paint chatPaint;
    private float[] xCoordinate;
    private float[] yCoordinate;
    private float oneWidth;
    private float oneHeight;
    /**
     * Dot radii. Each joined point gets an outer circle, filled with the transparent color of
     * outCirclePaint, under a smaller inner circle in startColor.
     */
    private float outCircleRadius;
    private float innerCircleRadius;
    private Paint outCirclePaint;
    private Paint innerCirclePaint;
    /**
     * Axis values read as ascending: the first entry becomes minPoint and the last becomes
     * maxPoint.
     */
    private int[] Ypoints;
    /**
     * Values in axis units. calcXY reads the first number of them on every draw, so an array
     * passed to setData needs at least seven; any entries beyond that are only seen by the search
     * in drawChat.
     */
    private float[] pointDatas = new float[7];
    private float padding = 0;
    /**
     * Left offset added to every x in calcXY.
     */
    private float paddingLeft = 0;
    private int maxPoint = 0;
    private int minPoint = 0;
    private int startColor;
    private int endColor;
    private int number = 7;
    private Paint shadowPaint;
    private Path shadowPath;
    private int mLineColor = Color.parseColor("#ffDADADA");

    public SnoreLineChat(Context context) {
        this(context, null);
    }

    public SnoreLineChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnoreLineChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Stores the array as given. calcXY later lowers values above maxPoint in place, so the
     * caller's array changes.
     */
    public void setData(float[] pointDatas) {
        this.pointDatas = pointDatas;
        isSetData = true;
        invalidate();
    }

    /**
     * Clears isSetData, so only the grid and labels draw. fillData keeps the current arrays unless
     * they are null or empty, so data set earlier stays stored.
     */
    public void resetData() {
        fillData();
        invalidate();

    }

    /**
     * No invalidate here: the new range and clamp first apply on the next draw.
     */
    public void setY(int[] points) {
        this.Ypoints = points;
        maxPoint = points[points.length - 1];
        minPoint = points[0];
    }

    /**
     * Takes effect on the next draw, where drawChat applies startColor to the line and the inner
     * dots.
     */
    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    private void init(Context context) {
        // fillData has to come first: the Ypoints reads below need its default axis when setY has
        // not been called.
        fillData();
        density = context.getResources().getDisplayMetrics().density;
        lineWidth = 0.5f * density / 3;
        topMargin = DpToPxUtils.dip2px(context, 10) * density / 3;
        bottomMargin = DpToPxUtils.dip2px(context, 30);
        leftMargin = DpToPxUtils.dip2px(context, 4) * density / 3;
        textSize = DpToPxUtils.dip2px(context, 12);
        radius = DpToPxUtils.dip2px(context, 1) * density / 3;
        shortHeightScale = 6.6666665f * density;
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
        //chatPaint
        chatPaint = new Paint();
        chatPaint.setAntiAlias(true);
        chatPaint.setStyle(Paint.Style.STROKE);
        chatPaint.setStrokeJoin(Paint.Join.ROUND);
        chatPaint.setStrokeCap(Paint.Cap.ROUND);
        chatPaint.setPathEffect(new CornerPathEffect(50));
        chatPaint.setDither(true);
        chatPaint.setStrokeWidth(radius);
        chatPaint.setColor(Color.WHITE);

        padding = 10f * density;
        paddingLeft = 21.333334f * density;
        shadowPath = new Path();
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeWidth(1f);

        startColor = Color.parseColor("#FF6BC656");
        endColor = Color.TRANSPARENT;

        //outCirclePaint
        outCirclePaint = new Paint();
        outCirclePaint.setStyle(Paint.Style.FILL);
        outCirclePaint.setColor(Color.TRANSPARENT);
        outCirclePaint.setAntiAlias(true);
        outCircleRadius = DpToPxUtils.dip2px(context, 4) * density / 3;
        //innerCirclePaint
        innerCirclePaint = new Paint();
        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setColor(Color.WHITE);
        innerCirclePaint.setAntiAlias(true);
        innerCircleRadius = DpToPxUtils.dip2px(context, 3) * density / 3;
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
        if (isSetData)
            drawChat(canvas);
    }


    private void calcXY() {
        xCoordinate = new float[number];
        yCoordinate = new float[number];
        textWid = DpToPxUtils.getTextWidth(textPaint, String.valueOf(maxPoint));
        // Pixels per axis unit: the drawable height spread over the axis range. With the default
        // Ypoints 0 to 60, the range is 60.
        oneHeight = (viewHeight - topMargin - bottomMargin) / (maxPoint - minPoint);
        for (int i = 0; i < number; i++) {
            // Values above the axis top are written back as maxPoint. Values below minPoint are
            // raised only for the y computed here and keep their stored value. With the defaults,
            // 80 and 100 become 60 and land on topMargin, while 20 lands 40 units of oneHeight
            // lower.
            if (pointDatas[i] > maxPoint) {
                pointDatas[i] = maxPoint;
            }
            yCoordinate[i] = topMargin + (maxPoint - (pointDatas[i] < minPoint ? minPoint : pointDatas[i])) * oneHeight;
        }
        // Column width excludes both margins, the label width measured from maxPoint and the
        // line's stroke width.
        oneWidth = (viewWidth - 2 * leftMargin - textWid - radius) / number;
        for (int i = 0; i < number; i++) {
            // Every point is shifted right by paddingLeft past the axis labels.
            xCoordinate[i] = paddingLeft + leftMargin + textWid + i * oneWidth;
        }

    }

    private void drawChat(Canvas canvas) {
        innerCirclePaint.setColor(startColor);
        chatPaint.setColor(startColor);

        // Each segment's end point becomes the start point of the next segment
        int i = 0;
        // point is the index the search returns when started from i. The next search starts just
        // after point, and its result becomes both this segment's end and the start of the
        // following search.
        while (i < pointDatas.length) {
            int point = IndexUtils.findSnoreEffectPoint(i, pointDatas);
            i = IndexUtils.findSnoreEffectPoint(point + 1, pointDatas);
            // Stops when either search reports HAS_NO_DATA or returns an index past the seven
            // coordinates. This keeps the xCoordinate and yCoordinate lookups in range when
            // pointDatas is longer than number.
            if (point == IndexUtils.HAS_NO_DATA || i == IndexUtils.HAS_NO_DATA || point >= number || i >= number) {
                break;
            }
            // The dots are drawn after the line so they cover its ends.
            canvas.drawLine(xCoordinate[point], yCoordinate[point], xCoordinate[i], yCoordinate[i], chatPaint);
            //外  点
            canvas.drawCircle(xCoordinate[point], yCoordinate[point], outCircleRadius, outCirclePaint);
            //内 点
            canvas.drawCircle(xCoordinate[point], yCoordinate[point], innerCircleRadius, innerCirclePaint);
            //外  点
            canvas.drawCircle(xCoordinate[i], yCoordinate[i], outCircleRadius, outCirclePaint);
            //内 点
            canvas.drawCircle(xCoordinate[i], yCoordinate[i], innerCircleRadius, innerCirclePaint);
        }
    }

    /**
     * 画线
     *
     * @param canvas
     */
    private void drawLinesAndTexts(Canvas canvas) {
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        textPaint.setTextSize(textSize);
        Path path = new Path();
        DashPathEffect dash = new DashPathEffect(new float[]{12, 6}, 0);
        linePaint.setPathEffect(dash);
        for (int i = 0; i < Ypoints.length; i++) {
            path.reset();
            // Maps an axis value to pixels: maxPoint lands on topMargin and minPoint on the axis
            // bottom.
            float y = topMargin + (maxPoint - Ypoints[i]) * oneHeight;
            String text = String.valueOf(Ypoints[i]);
            float h = DpToPxUtils.getTextHeight(textPaint, text);
            if (i == 0) {
                // Moves the baseline below the grid line by part of the text height, so the label
                // roughly centres on the line.
                canvas.drawText(text, 0, y + h / 2.4f, textPaint);
            } else {
                //时间带h单位
                canvas.drawText(text + "h", 0, y + h / 2.4f, textPaint);
            }
            // The first grid line is the solid axis bottom; every later one uses the 12-on, 6-off
            // dash.
            linePaint.setPathEffect(i == 0 ? null : dash);
            if (i == 0) {
                canvas.drawLine(leftMargin + textWid, y, viewWidth, y, linePaint);
            } else {
                path.moveTo(leftMargin + textWid, y);
                path.lineTo(viewWidth, y);
                canvas.drawPath(path, linePaint);
            }
        }
    }

    private void drawXText(Canvas canvas) {
        //X轴文本间距
        float d = (viewWidth - 2 * leftMargin - textWid) / 7;
        for (int i = 0; i < Config.days.length; i++) {
            float h = DpToPxUtils.getTextHeight(textPaint, Config.days[i]);
            // Labels sit below the axis bottom by their own height plus shortHeightScale.
            canvas.drawText(Config.days[i], leftMargin + textWid + i * d + padding, topMargin + (maxPoint - minPoint) * oneHeight + h + shortHeightScale, textPaint);
        }
    }


    /**
     * Fills defaults only where an array is null or empty: an axis of 0 to 60 in steps of 10, and
     * seven sample values. It also clears isSetData, so the sample values feed calcXY but no line
     * is drawn.
     */
    private void fillData() {
        isSetData = false;
        if (Ypoints == null || Ypoints.length == 0) {
            Ypoints = new int[7];
            for (int i = 0; i < Ypoints.length; i++) {
                Ypoints[i] = i * 10;
            }
        }
        if (pointDatas == null || pointDatas.length == 0) {
            pointDatas = new float[number];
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
