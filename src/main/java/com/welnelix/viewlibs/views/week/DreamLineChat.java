/*
 * Draws a fixed-count line chart made of labelled horizontal grid lines for the y-axis values, day
 * labels along the bottom, and, once data has been supplied, white segments joining the data
 * points with blue-and-white dot markers. Construction runs init, which fills default axis values
 * and builds every paint from the screen density, and onSizeChanged records the padded drawing
 * area. Each onDraw first runs calcXY to turn values into pixel positions and the per-unit height,
 * then draws the grid, the bottom labels and finally the chart. The axis range is read from the
 * first and last entries of Ypoints, so they are taken as the minimum and maximum.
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

public class DreamLineChat extends View {
    /** 数据点的数量 */
    private int                      number        = 7;
    /** 行数据 */
    private int[]                    pointDatas    = new int[number];

    /** y轴上对应的点的数值 */
    private int[]                    Ypoints;
    /** 基线颜色 */
    private int                      mLineColor    = Color.parseColor("#ffDADADA");
    /** 线宽 */
    private float                    lineWidth;
    /** 顶部间隔 */
    private float                    topMargin;
    /** 底部间隔 */
    private float                    bottomMargin;
    /** 左边间隔 */
    private float                    leftMargin;
    /** 文字大小 */
    private float                    textSize;
    /** 折线线宽 */
    private float                    radius;
    /** y轴最高点 */
    private int                      maxPoint      = 0;
    /** y轴最低点 */
    private int                      minPoint      = 0;
    /** 除去上下的空余，view可用的高度  */
    private float                    viewHeight;
    /** 除去左右的空余，view可用的宽度 */
    private float                    viewWidth;

    /** 底部文字适当向下偏移 */
    private float                    shortHeightScale = 0f;
    /** 数据pointDatas的实际x坐标值 */
    private float[]                  xCoordinate;
    /** 数据pointDatas的实际y坐标值 */
    private float[]                  yCoordinate;
    /** 画笔 */
    private Paint                    linePaint;
    /**
     * Bold dark paint shared by the axis labels and the day labels; its size also decides textWid,
     * the width of the label column.
     */
    private Paint                    textPaint;
    /**
     * Stroke paint for the data segments, white and radius wide.
     */
    private Paint                    chatPaint;
    /** 阴影 */
    private Path shadowPath;
    private Paint shadowPaint;

    /** 参照Y轴的固定值换算出来的每一份 */
    private float                    oneHeight;


    /** 渐变的开始色 */
    private int                      startColor;
    /** 渐变的结束色 */
    private int                      endColor;

    /** 折点外部圆圈的画笔 */
    private Paint outPaint;
    /** 折点内部圆圈的画笔 */
    private Paint innerCirclePaint;
    /** 折点外部圆圈的半径 */
    private float outRadius;
    /** 折点内部圆圈的半径 */
    private float innerCircleRadius;

    /** 手机比例 */
    private float density;
    /** Y轴坐标最长文字长度 */
    private float textWid;
    /** X轴每一份的平均宽度 */
    private float oneWidth;

    /** 是否已经填充数据 */
    private boolean isSetData          = false;
    /** 折线左偏移量 */
    private float   paddingLeft;
    /** 底部文字左偏移量 */
    private float   padding;

    /**
     * The other two constructors delegate here, so init runs exactly once per instance, before any
     * size or draw callback.
     */
    public DreamLineChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DreamLineChat(Context context) {
        this(context, null);
    }

    public DreamLineChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * 设置数据
     *
     * */
    public void setData( int[] pointDatas){
        // The caller's array is stored itself, not a copy, so calcXY's clamping of values above
        // maxPoint writes back into that array; only the first number entries get coordinates.
        this.pointDatas=pointDatas;
        // Enables drawChat in onDraw; invalidate schedules the redraw that shows the new values.
        isSetData =true;
        invalidate();
    }
    /**
     *  重置数据
     * */
    public void resetData(){
        // fillData clears isSetData, so the next draw shows only grid and labels; the current
        // values stay unless the array is null or empty, in which case defaults replace it.
        fillData();
        invalidate();
    }
    /**
     * 设置y轴坐标
     *
     */
    public void setY(int[] Y) {
        // Kept by reference and not sorted: the last entry becomes maxPoint and the first
        // minPoint, e.g. {0, 20, 40} gives a 0..40 range. No redraw is requested, so the change
        // shows on the next invalidate.
        Ypoints = Y;
        maxPoint = Ypoints[Ypoints.length-1];
        minPoint = Ypoints[0];
    }



    /**
     * 数据,画笔等初始化
     *
     */
    private void init(Context context) {
        // Must precede the max/min reads below: Ypoints starts null, so fillData sets it to 0, 10,
        // ..., 60, giving maxPoint 60 and minPoint 0.
        fillData();
        density = context.getResources().getDisplayMetrics().density;

        // Sizes below scale with density; at density 3 the grid line is 0.5 px wide.
        lineWidth = 0.5f / 3 * density;
        topMargin = (DpToPxUtils.dip2px(context, 10) / 3f) * density;
        bottomMargin = DpToPxUtils.dip2px(context,30);
        leftMargin = (DpToPxUtils.dip2px(context, 4) / 3f) * density;
        textSize = DpToPxUtils.dip2px(context, 12);
        radius = DpToPxUtils.dip2px(context, 1) / 3f * density;
        // Extra drop of the day labels below the lowest grid line, 20 px at density 3.
        shortHeightScale = 6.6666666f * density;

        maxPoint = Ypoints[Ypoints.length-1];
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

        // 画线条的画笔
        chatPaint =new Paint();
        chatPaint.setAntiAlias(true);
        chatPaint.setStyle(Paint.Style.STROKE);
        chatPaint.setStrokeJoin(Paint.Join.ROUND); // 通过将样式设置为圆形将连接处变得平滑
        chatPaint.setStrokeCap(Paint.Cap.ROUND); // 形状和样式变得平滑
        chatPaint.setPathEffect(new CornerPathEffect(50)); // 通过将样式设置为圆形将连接处变得平滑
        chatPaint.setDither(true);
        chatPaint.setStrokeWidth(radius);
        chatPaint.setColor(Color.WHITE);

        // padding shifts the day labels and paddingLeft the data points right of the label column;
        // at density 3 they are 30 px and 64 px.
        padding =10*density;
        paddingLeft =21.333334f*density;

        // 阴影
        shadowPath = new Path();
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeWidth(1);
        // 默认起始色
        startColor = Color.parseColor("#3281ff");
        // 默认全透明
        endColor = 0;

        // 外部圆环的画笔
        outPaint = new Paint();
        outPaint.setStyle(Paint.Style.FILL);
        outPaint.setColor(Color.WHITE);
        outPaint.setAntiAlias(true);
        // outRadius uses 4 dip against 3 dip for innerCircleRadius, so each point shows as a blue
        // dot inside a white ring.
        outRadius = (DpToPxUtils.dip2px(context, 4) / 3f) * density;
        // 内部圆环的画笔
        innerCirclePaint = new Paint();
        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setColor(Color.parseColor("#3281ff"));
        innerCirclePaint.setAntiAlias(true);
        innerCircleRadius = (DpToPxUtils.dip2px(context, 3) / 3f) * density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only layout padding is removed here; topMargin, bottomMargin and leftMargin are applied
        // later inside this area.
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // calcXY has to run first because all three drawing steps read oneHeight, textWid or the
        // coordinate arrays it sets.
        super.onDraw(canvas);
        // 通过y轴的最大值和最小值计算出数据pointDatas的实际x,y坐标.
        calcXY();
        // Grid and labels are drawn before the chart so segments and dots land on top of them.
        drawLinesAndTexts(canvas);
        // 绘制底部文字
        drawXText(canvas);
        // 画折线点和圆
        if (isSetData) {
            drawChat(canvas);
        }
    }

    /**
     * 通过y轴的最大值和最小值计算出数据pointDatas的实际x,y坐标
     *
     */
    private void calcXY() {
        // New arrays on every draw, sized by number rather than by the data length.
        xCoordinate = new float[number];
        yCoordinate = new float[number];
        // 计算y轴坐标标记的最大宽度
        textWid = DpToPxUtils.getTextWidth(textPaint,String.valueOf(maxPoint));
        oneHeight = (viewHeight - topMargin - bottomMargin) / (maxPoint - minPoint);
        // Example with viewHeight 1000, topMargin 30, bottomMargin 90 and axis 0..60: oneHeight is
        // 880 / 60 ≈ 14.67, so value 30 lands at (60 - 30) × 14.67 + 30 = 470 and value 60 at 30.
        // Values below minPoint are drawn at minPoint but not changed in the array.
        for (int i = 0; i < number; i++) {
            /***控制异常数据***/
            int point=pointDatas[i];
            // A value above maxPoint is overwritten in pointDatas, e.g. the default 100 becomes 60
            // under the default axis.
            if(point>maxPoint){
                pointDatas[i]=maxPoint;
            }
            // 花式定位Y坐标,y的正向运动和Android坐标系中反向,所以反运动
            yCoordinate[i] = ((maxPoint - (pointDatas[i] < minPoint ? minPoint : pointDatas[i])) * oneHeight) + topMargin;
        }
        // 计算X坐标
        oneWidth = (viewWidth - 2 * leftMargin -textWid-radius) / (number);
        // Example: viewWidth 1000, leftMargin 4, textWid 30, radius 1 gives oneWidth 961 / 7 ≈
        // 137.3; point i sits at 34 + paddingLeft + i × 137.3.
        for (int i = 0; i < number; i++) {
            xCoordinate[i] = i * oneWidth +  leftMargin+textWid+paddingLeft;
        }
    }

    /**
     * 绘制连接的线条和拐点的圆圈
     * @param canvas
     */
    private void drawChat(Canvas canvas) {
        // index walks the data; front is what findEffectPoint returns from index and next what it
        // returns from front + 1.
        int index=0;
        while (true){
            if(index>=pointDatas.length){
                return;
            }
            int front=IndexUtils.findEffectPoint(index,pointDatas);
            int next=IndexUtils.findEffectPoint(front+1,pointDatas);
            // The loop ends when either lookup gives HAS_NO_DATA, or at the top once index reaches
            // the array length.
            if(front==IndexUtils.HAS_NO_DATA||next==IndexUtils.HAS_NO_DATA){
                break;
            }else {
                // Dots are drawn after the segment so they cover its ends; a point shared by two
                // segments gets its dots drawn twice.
                canvas.drawLine(xCoordinate[front], yCoordinate[front], xCoordinate[next], yCoordinate[next], chatPaint);
                // 白色的圆 x  y  半径
                canvas.drawCircle(xCoordinate[front], yCoordinate[front], outRadius, outPaint);
                // 蓝色的圆 x  y  半径
                canvas.drawCircle(xCoordinate[front], yCoordinate[front], innerCircleRadius, innerCirclePaint);

                // 白色的圆 x  y  半径
                canvas.drawCircle(xCoordinate[next], yCoordinate[next], outRadius, outPaint);
                // 蓝色的圆 x  y  半径
                canvas.drawCircle(xCoordinate[next], yCoordinate[next], innerCircleRadius, innerCirclePaint);
            }
            // The next pass starts from next, so consecutive segments share that endpoint.
            index=next;
        }
    }

    /** 绘制y轴坐标线和坐标点文字*/
    private void drawLinesAndTexts(Canvas canvas) {
        // 重置画笔
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        textPaint.setTextSize(textSize);
        Path path = new Path();
        // 绘制网格线
        DashPathEffect effects = new DashPathEffect(new float[]{12, 6}, 0);
        // Each grid line gets its own path effect at the start of the loop body below.
        linePaint.setPathEffect(effects);
        for (int i = 0; i < Ypoints.length; i++) {
            // 每次path都重置
            path.reset();
            // 花式定位Y坐标,y轴的正向运动和Android坐标系中反方向,所以反运动
            float y = ((maxPoint - Ypoints[i]) * oneHeight) + topMargin;
            String text = String.valueOf(Ypoints[i]);
            // The text y is the baseline, so adding height / 2.4 lowers the label to sit around
            // its line; a 24 px label moves down 10 px. Labels start at x 0, left of the
            // leftMargin.
            canvas.drawText(text, 0, y+(DpToPxUtils.getTextHeight(textPaint,text)/2.4f), textPaint);// 写文字
            // The first entry, the minimum, is a solid baseline; every later one is dashed, 12 px
            // on and 6 px off.
            linePaint.setPathEffect(i == 0 ? null : effects);
            if(i == 0){
                // 水平线
                canvas.drawLine(leftMargin+textWid,y,viewWidth,y,linePaint);
            }else {
                // 水平虚线
                path.moveTo(leftMargin + textWid, y);
                path.lineTo(viewWidth,y);
                canvas.drawPath(path, linePaint);
            }
        }
    }

    /** 绘制x轴底部坐标点文字 */
    private void drawXText(Canvas canvas) {
        // Seven equal columns with no radius term, slightly wider than oneWidth in calcXY.
        float width = (viewWidth - 2 * leftMargin - textWid) / 7;
        // One label per Config.days entry, whatever its length.
        for (int i = 0; i < Config.days.length; i++) {
            float textheight=DpToPxUtils.getTextHeight(textPaint,Config.days[i]);
            // (maxPoint - minPoint) × oneHeight + topMargin is the baseline's y, 910 in the calcXY
            // example, so each label sits one text height plus shortHeightScale below it, inside
            // the bottomMargin band.
            canvas.drawText(Config.days[i], width * i + leftMargin+textWid+padding, (maxPoint-minPoint)*oneHeight + topMargin + textheight + shortHeightScale, textPaint);// 写文字
        }
    }

    /**
     * 初始化默认数据
     */
    private void fillData() {
        // Called from init and resetData, so both leave the chart hidden until setData.
        isSetData =false;
        // Defaults are 0, 10, ..., 60; the last entry becomes maxPoint.
        if(Ypoints==null||Ypoints.length==0){
            Ypoints = new int[7];
            for(int i=0; i<Ypoints.length;i++){
                Ypoints[i] = 10 * i;
            }
        }
        // A null or empty array gets seven sample values; those above 60 are clamped to 60 by
        // calcXY under the default axis.
        if(pointDatas==null||pointDatas.length==0){
            pointDatas = new int[number];
            pointDatas[0]=0;
            pointDatas[1]=80;
            pointDatas[2]=60;
            pointDatas[3]=100;
            pointDatas[4]=40;
            pointDatas[5]=80;
            pointDatas[6]=20;
        }
    }
}
