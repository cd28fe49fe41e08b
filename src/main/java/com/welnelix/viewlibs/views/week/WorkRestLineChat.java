/*
 * Draws a weekly chart of two series, sleep-onset points and wake points, each as a polyline with
 * dots, over horizontal guide lines with hour labels and a row of day labels along the bottom.
 * Construction runs init, which first fills default ticks and points through fillData and then
 * derives the scale bounds, margins and paints. onSizeChanged stores the content size, and every
 * onDraw recomputes point coordinates in calcXY before drawing the grid, the day labels and, once
 * setData has been called, both series. Bean values share one vertical scale with the Ypoints
 * ticks, which are multiplied by MAGNIFY before comparison.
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
import com.welnelix.viewlibs.model.SleepAwakeBean;
import com.welnelix.viewlibs.util.DpToPxUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkRestLineChat extends View {
    public static int HAS_NO_DATA = -1;
    private float viewWidth;
    private float viewHeight;
    private float padding = 0;
    private float paddingLeft;
    /**
     * Bottom and top of the vertical scale in bean-data units, taken from Ypoints' first and last
     * entries times MAGNIFY; the default ticks 0..60 give 0 and 6000.
     */
    private int maxPoint = 0;
    private int minPoint = 0;
    /**
     * Pixels per data unit vertically and per day column horizontally, both recomputed by calcXY
     * on each draw.
     */
    private float oneHeight;
    private float oneWidth;
    private float topMargin;
    private float bottomMargin;
    private float leftMargin;
    /**
     * Number of day columns the content width is divided into.
     */
    private int number = 7;
    /**
     * Pixel width of the top tick's label, reserved to the left of the plot.
     */
    private float textWid;
    private int mLineColor = Color.parseColor("#ffDADADA");
    private List<SleepAwakeBean> startPointDatas = new ArrayList<>();//入睡时间
    private List<SleepAwakeBean> awakePointDatas = new ArrayList<>();//醒来时间
    /**
     * Pixel positions parallel by index to startPointDatas and awakePointDatas; calcXY rebuilds
     * them and the draw methods read them.
     */
    private List<Float> xStartCoordinate;
    private List<Float> yStartCoordinate;
    private List<Float> xAwakeCoordinate;
    private List<Float> yAwakeCoordinate;
    /**
     * Column order of the week; a bean's time string is matched against these entries to pick its
     * column.
     */
    private List<String> weekDate=new ArrayList<>();

    private Paint linePaint;
    private Paint chatPaint;
    private Paint textPaint;

    private float textSize;
    private float shortHeightScale = 0;    //X轴文字的竖直偏移
    private float lineWidth;
    private float radius;
    private Paint outCirclePaint;
    private Paint innerCirclePaint;
    private float outCircleRadius;     //外圈圆的半径
    private float innerCircleRadius;//内圈圆的半径
    private boolean isSetData = false; //是否设置数据

    private float density;
    /**
     * Factor that turns a Ypoints tick into bean-data units.
     */
    private int MAGNIFY =100;
    /**
     * Tick values from bottom to top, taken as ascending since the first gives minPoint and the
     * last maxPoint; each tick's label is the yPointStr entry at the same index, so at most seven
     * ticks can be labelled.
     */
    private int[] Ypoints;
    private String[] yPointStr ={"18","22","02","06","10","14","18"};

    public WorkRestLineChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WorkRestLineChat(Context context) {
        this(context, null);
    }

    public WorkRestLineChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the dates and both point lists by reference and turns series drawing on; coordinates
     * are worked out on the next onDraw.
     */
    public void setData(List<String> weekStr,List<SleepAwakeBean> startPointList,List<SleepAwakeBean> awakePointList) {
        this.weekDate = weekStr;
        this.startPointDatas = startPointList;
        this.awakePointDatas = awakePointList;
        isSetData = true;
        invalidate();
    }


    /**
     * Turns series drawing off again; fillData only replaces lists that are null or empty, so data
     * given to setData stays in place but is hidden until setData runs again.
     */
    public void resetData() {
        fillData();
        invalidate();
    }

    /**
     * Installs new ticks and recomputes the bounds, e.g. {0,...,60} gives minPoint 0 and maxPoint
     * 6000; it does not invalidate, so the picture changes only on the next redraw.
     */
    public void setY(int[] y) {
        this.Ypoints = y;
        maxPoint = y[y.length - 1] * MAGNIFY;
        minPoint = y[0] * MAGNIFY;
    }
    /**
     * 初始化方法
     */
    private void init(Context context) {
        // Has to run first: Ypoints stays null until fillData supplies the default ticks, and the
        // bounds below read it.
        fillData(); //先填入一些数据
        density = context.getResources().getDisplayMetrics().density;
        //初始换各种宽高
        lineWidth = (1 / 6f)*density;//线宽
        // Top and left margins are converted from dp through DpToPxUtils and then scaled by
        // density/3; the bottom margin skips that scaling.
        topMargin = DpToPxUtils.dip2px(context, 10f)/3*density; //上方留出的空间
        bottomMargin = DpToPxUtils.dip2px(context, 30f);//下方要留出30dp的空间
        leftMargin = DpToPxUtils.dip2px(context, 4f)/3*density; //左方要留出的空间
        textSize = DpToPxUtils.dip2px(context, 12f);//文字大小
        shortHeightScale = 6.6666665f*density;//X轴文字的竖直偏移
        // From the default ticks: 60*100 = 6000 and 0*100 = 0.
        maxPoint = Ypoints[Ypoints.length - 1] * MAGNIFY;
        minPoint = Ypoints[0] * MAGNIFY;
        linePaint = new Paint();
        //设置为在内容的边缘试试用抗锯齿，可以让绘制的图线更圆滑
        linePaint.setAntiAlias(true);
        //设置绘制方式
        linePaint.setStyle(Paint.Style.STROKE);
        //线宽
        linePaint.setStrokeWidth(lineWidth);
        //设置颜色
        linePaint.setColor(mLineColor);
        //设置文字大小
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        //设置绘制风格
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        //设置颜色
        textPaint.setColor(Color.parseColor("#FF282D34"));//深灰色
        textPaint.setAntiAlias(true);//设置为在内容的边缘试试用抗锯齿，可以让文字不那么刺眼
        radius = DpToPxUtils.dip2px(context, 1f)/3*density; //曲线的线宽
        chatPaint = new Paint();
        chatPaint.setAntiAlias(true);
        chatPaint.setStyle(Paint.Style.STROKE);
        chatPaint.setStrokeJoin(Paint.Join.ROUND);// 设置拐角的样式为圆角
        chatPaint.setStrokeCap(Paint.Cap.ROUND);
        chatPaint.setPathEffect(new CornerPathEffect(50));  //数字越大，路径越平缓
        chatPaint.setStrokeWidth(radius);   //线条的宽度
        chatPaint.setDither(true);//设置画笔抗抖动
        // padding shifts the day labels to the right, paddingLeft shifts the points.
        padding =10 * density;
        paddingLeft=(64 / 3f)*density;

        outCirclePaint = new Paint();
        //必须设置画笔的绘制方式
        outCirclePaint.setStyle(Paint.Style.FILL);
        //外圈使用透明色
        outCirclePaint.setColor(Color.TRANSPARENT);
        outCirclePaint.setAntiAlias(true);
        innerCirclePaint = new Paint();
        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setAntiAlias(true);
        //点的大小
        outCircleRadius = DpToPxUtils.dip2px(context, 4f)/3*density;
        innerCircleRadius = DpToPxUtils.dip2px(context, 3f)/3*density;
    }

    @Override
    protected void onSizeChanged(int w,int h,int oldw,int oldh){
        super.onSizeChanged(w,h,oldw,oldh);
        //计算主图区域宽高，方便应用
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    }
    /**
     * 重写此方法实现数据绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every frame so coordinates follow size, tick and data changes made since
        // the last one.
        calcXY();

        //1.画线 2.画出文字
        drawLinesAndTexts(canvas);

        drawXText(canvas);
        if (isSetData) {
            //绘制入睡和醒来点
            drawChat(canvas);
        }
    }

    /**
     * Linear search for a date's column; a date missing from weekDate, or an empty weekDate,
     * yields 0, so such points land in the first column.
     */
    private int findIndex(String date) {
        for(int i=0;i<weekDate.size();i++){
            if(date.equals(weekDate.get(i))){
                return i;
            }
        }
        return 0;
    }
    /**
     * 计算数据
     */
    private void calcXY() {
        // Room kept for the axis labels, measured from the top tick's text, e.g. "60".
        textWid = DpToPxUtils.getTextWidth(textPaint, String.valueOf(maxPoint/MAGNIFY));
        // Example: 540 px of drawable height over a range of 6000 gives 0.09 px per unit.
        oneHeight = (viewHeight - topMargin - (bottomMargin)) / (maxPoint - minPoint);//单位刻度的高度
        oneWidth =((viewWidth - leftMargin * 2) - textWid) / number;
        //点的坐标位置
        xStartCoordinate = new ArrayList<>();
        yStartCoordinate = new ArrayList<>();
        for (int i = 0; i < startPointDatas.size(); i++) {
            int index = findIndex(startPointDatas.get(i).getTime());
            // Column index to pixels: index columns right of the label area, shifted further by
            // paddingLeft.
            xStartCoordinate.add(index * oneWidth + leftMargin + textWid+paddingLeft);
            float data = startPointDatas.get(i).getData();
            // Values are clamped into [minPoint, maxPoint] so points stay inside the plot; with
            // 0.09 px per unit and a topMargin of 10, a value of 3000 maps to (6000-3000)*0.09+10
            // = 280.
            if (data > maxPoint) {
                data = maxPoint;
            }
            yStartCoordinate.add((maxPoint - (data < minPoint ? minPoint : data)) * oneHeight + topMargin);
        }
        //点的坐标位置
        xAwakeCoordinate = new ArrayList<>();
        yAwakeCoordinate = new ArrayList<>();
        // Same mapping for the wake points, kept in their own lists so the two series are drawn
        // independently.
        for (int i = 0; i < awakePointDatas.size(); i++) {
            int index = findIndex(awakePointDatas.get(i).getTime());
            xAwakeCoordinate.add(index * oneWidth + leftMargin + textWid+paddingLeft);
            float data = awakePointDatas.get(i).getData();
            if (data > maxPoint) {
                data = maxPoint;
            }
            yAwakeCoordinate.add((maxPoint - (data < minPoint ? minPoint : data)) * oneHeight + topMargin);
        }
    }

    /**
     * 画 睡眠和醒来 曲线，并且标注出点
     */
    private void drawChat(Canvas canvas) {
        // Each series sets the shared line and dot paint colours itself before drawing, so neither
        // call depends on the other's colour.
        drawStartChat(canvas);//draw 入睡
        drawAwakeChat(canvas);//draw 醒来
    }

    private void drawStartChat(Canvas canvas){
        //绘制入睡
        chatPaint.setColor(Color.parseColor("#FF65C4D2"));
        innerCirclePaint.setColor(Color.parseColor("#FF65C4D2"));
        // One pass per segment: n points give n-1 lines, and a single point draws nothing. Both
        // ends of each segment get dots, so interior points are drawn twice, on top of the line
        // ends.
        for (int i = 0; i < startPointDatas.size() - 1; i++) {
            float x = xStartCoordinate.get(i);
            float y = yStartCoordinate.get(i);
            canvas.drawLine(x, y, xStartCoordinate.get(i + 1), yStartCoordinate.get(i + 1), chatPaint);
            //画点，先画外圈
            canvas.drawCircle(xStartCoordinate.get(i), yStartCoordinate.get(i), outCircleRadius, outCirclePaint);
            //画内圈
            canvas.drawCircle(xStartCoordinate.get(i), yStartCoordinate.get(i), innerCircleRadius, innerCirclePaint);
            //把下一个点也画出来
            canvas.drawCircle(xStartCoordinate.get(i + 1), yStartCoordinate.get(i + 1), outCircleRadius, outCirclePaint);
            canvas.drawCircle(xStartCoordinate.get(i + 1), yStartCoordinate.get(i + 1), innerCircleRadius, innerCirclePaint);
        }
    }

    private void drawAwakeChat(Canvas canvas){
        //绘制醒来
        chatPaint.setColor(Color.parseColor("#FF5C81E1"));
        innerCirclePaint.setColor(Color.parseColor("#FF5C81E1"));
        // Same segment-and-dots loop, reading the wake coordinates built in calcXY.
        for (int i = 0; i < awakePointDatas.size() - 1; i++) {
            float x = xAwakeCoordinate.get(i);
            float y = yAwakeCoordinate.get(i);
            canvas.drawLine(x, y, xAwakeCoordinate.get(i + 1), yAwakeCoordinate.get(i + 1), chatPaint);
            //画点，先画外圈
            canvas.drawCircle(xAwakeCoordinate.get(i), yAwakeCoordinate.get(i), outCircleRadius, outCirclePaint);
            //画内圈
            canvas.drawCircle(xAwakeCoordinate.get(i), yAwakeCoordinate.get(i), innerCircleRadius, innerCirclePaint);
            //把下一个点也画出来
            canvas.drawCircle(xAwakeCoordinate.get(i + 1), yAwakeCoordinate.get(i + 1), outCircleRadius, outCirclePaint);
            canvas.drawCircle(xAwakeCoordinate.get(i + 1), yAwakeCoordinate.get(i + 1), innerCircleRadius, innerCirclePaint);
        }
    }
    /**
     * 画线 和 文字
     *
     * @param canvas 画布
     */
    private void drawLinesAndTexts(Canvas canvas) {

        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        textPaint.setTextSize(textSize);

        // One Path serves every dashed line and is reset each pass; without the reset each
        // drawPath would repaint all earlier lines too.
        Path path = new Path();
        DashPathEffect effects = new DashPathEffect(new float[]{12,6}, 0);
        linePaint.setPathEffect(effects);
        //画横线
        for (int i = 0; i < Ypoints.length; i++) {//Y轴刻度总数
            path.reset();
            // Tick to pixel: with maxPoint 6000 and 0.09 px per unit, tick 20 gives
            // (6000-2000)*0.09 + topMargin = 360 + topMargin.
            float hei = (maxPoint-Ypoints[i]*MAGNIFY) * oneHeight + topMargin;//以刻度值对应为高度
            String value = String.valueOf(yPointStr[i]);
            if (value.length() < 2) {
                value = "0" + value;
            }
            // Label at the left edge, baseline lowered by text height/2.4 so it sits about level
            // with its line.
            canvas.drawText(value, 0, DpToPxUtils.getTextHeight(textPaint, value)/2.4f + hei, textPaint);
                // The bottom tick gets a solid line and each other tick the 12-on, 6-off dash.
                linePaint.setPathEffect(i == 0 ? null : effects);
                if (i == 0) {//绘制第一条线
                    canvas.drawLine(leftMargin + textWid, hei, viewWidth, hei, linePaint);
                } else {//绘制其他大格虚线
                    path.moveTo(leftMargin + textWid, hei);
                    path.lineTo(viewWidth, hei);
                    canvas.drawPath(path, linePaint);
                }
        }
    }

    private void drawXText(Canvas canvas) {
        // Same column width as oneWidth, worked out again from the current size.
        float xlength = (viewWidth - (leftMargin * 2) - textWid) / 7;
        for (int i = 0; i < Config.days.length; i++) {
            String value = Config.days[i];
            float hei = DpToPxUtils.getTextHeight(textPaint, value);
            // One label per Config.days entry, placed below the bottom grid line: that line's y,
            // (maxPoint-minPoint)*oneHeight+topMargin, plus the text height and shortHeightScale.
            canvas.drawText(value, (i * xlength)+leftMargin+textWid + padding, (maxPoint - minPoint) * oneHeight + topMargin + hei + shortHeightScale, textPaint);
        }
    }

    /**
     * 填充默认数据
     */
    private void fillData() {
        // Cleared so the default points are not drawn.
        isSetData = false;
        //用于默认值
        if (Ypoints == null|| Ypoints.length == 0) {
            // Default ticks 0, 10, ..., 60, one per yPointStr label.
            Ypoints = new int[7];
            for (int i = 0; i < Ypoints.length; i++) {
                Ypoints[i] = i*10;
            }
        }
        //用于默认值
        if (startPointDatas == null || startPointDatas.size() == 0) {
            // Both lists are rebuilt only when the onset list is empty, giving seven points per
            // series with values 0, 20, ..., 120 and one fixed date.
            startPointDatas = new ArrayList<>();
            awakePointDatas = new ArrayList<>();
            for (int i = 0; i < number; i++) {
                startPointDatas.add(new SleepAwakeBean("1978-12-10", i*20));
                awakePointDatas.add(new SleepAwakeBean("1978-12-10", i*20));
            }
        }
    }
}
