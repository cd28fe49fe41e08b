/*
 * Draws a line chart with a gradient-filled area under it, dashed Y grid lines with value labels,
 * and an optional hour/ten-minute time axis below the baseline. The constructors call init, which
 * puts placeholder ticks and random points in place (fillData) before it reads the tick range and
 * builds the paints. On each onDraw, calcXY first recomputes the shared point arrays, textWid and
 * oneHeight, which the other draw methods then read. Only after setData has been called are the
 * line, the fill and the time axis drawn, and setTime must be called for the time axis to appear.
 */
package com.welnelix.viewlibs.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.welnelix.viewlibs.model.PointModel;
import com.welnelix.viewlibs.util.DpToPxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShadowLineChat extends View {

    //开始渐变色
    private int startColor = Color.parseColor("#99f1c748");
    //结束的渐变色
    private int endColor = Color.parseColor("#33fff5d7");
    //坐标线颜色
    private int mLineColor = Color.parseColor("#ffDADADA");

    //数据
    private List<PointModel> pointDatas;
    /**
     * False until setData is called; fillData clears it again, so onDraw then draws only the axes.
     */
    private boolean isSetData = false;
    //画笔工具类
    private Paint linePaint, textPaint, chatPaint, shadowPaint;
    //坐标轴矩形区域宽、高
    private float viewWidth, viewHeight;
    //坐标轴左、上、下间隔
    private float leftMargin, topMargin, bottomMargin;
    //每个矩阵的间距
    private float oneWidth, oneHeight;
    //每个点的横纵坐标
    private float[] xCoordinate, yCoordinate;
    //折线的线型
    private Path linePath;
    //阴影的线型
    private Path shadowPath;
    //文字的宽
    private float textWid;
    //线条的粗细值
    private float lineWidth, chatWidth;
    //字体大小
    private float textSize;
    //Y轴刻度值
    private int[] Ypoints;
    //最短高度
    private float shortHeightScale = 0F;
    //最长高度
    private float longHeightScale = 0F;
    //左右的边距值
    private float padding = 0F;
    //密度
    private float density;
    /**
     * Expected as "H:mm": drawXText parses the text after the colon as the start minute and the
     * text before it as the start hour.
     */
    private String start = null;
    private String end = null;
    //分钟数
    private int minuteCount = 0;
    /**
     * Lower bound on the number of x slots: fillData sets it to 30 for placeholder data, and
     * setTime sets it to twice the minute count.
     */
    private int drawPoint = 0;
    /**
     * Taken from the last and first tick, so Ypoints is read as ascending, with maxPoint at the
     * top of the plot.
     */
    private int maxPoint = 0;
    private int minPoint = 0;

    public ShadowLineChat(Context context) {
        this(context,null);
    }

    public ShadowLineChat(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * init runs fillData before it reads Ypoints, so the default ticks exist even when setY was
     * never called.
     */
    public ShadowLineChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setTime(String start,String end,int minutes){
        this.start = start;
        this.end = end;
        minuteCount = minutes;
        // Gives two x slots per minute; e.g. minutes 30 gives 60 slots. calcXY spaces points by the
        // larger of this and the data size, so fewer data points leave the line short of the right
        // edge.
        drawPoint = minuteCount*2;
        invalidate();
    }

    /**
     * 设置数据
     * @param pointDatas
     */
    public void setData(List<PointModel> pointDatas){
        // The list is kept by reference: calcXY clamps values by calling setData on these same
        // PointModel objects.
        this.pointDatas = pointDatas;
        isSetData = true;
        invalidate();
    }

    public void resetData(){
        // fillData only regenerates points when the list is null or empty, so a list given earlier
        // stays; isSetData becomes false, so only the axes are drawn until setData is called
        // again.
        fillData();
        invalidate();
    }

    /**
     * must not null
     */
    public void setY(int[] y){
        // An empty array throws on y[y.length-1]. No invalidate is called here, so the new ticks
        // show on the next draw.
        Ypoints = y;
        maxPoint = y[y.length-1];
        minPoint = y[0];
    }

    private void init(Context context){
        fillData();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        // Scales by density/3, so a density-3 screen gets a 0.5 px grid line.
        lineWidth = 0.5f / 3 * density;
        chatWidth = DpToPxUtils.dip2px(context,1) / 3.0f * density;
        topMargin = DpToPxUtils.dip2px(context,10) / 3.0f * density;
        // Leaves room under the baseline for the tick marks and the hour labels drawn by
        // drawXText.
        bottomMargin = DpToPxUtils.dip2px(context,30);
        leftMargin = DpToPxUtils.dip2px(context,4) / 3.0f *  density;
        textSize = DpToPxUtils.dip2px(context,12);
        shortHeightScale = 6.6666665f * density;
        longHeightScale = 10f * density;
        padding = 3.3333333f * density;
        // Right after fillData these are 50 and 0 when the default ticks 0,10..50 are in use.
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
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.parseColor("#FF282D34"));
        textPaint.setAntiAlias(true);
        linePath = new Path();
        chatPaint = new Paint();
        chatPaint.setAntiAlias(true);
        chatPaint.setStyle(Paint.Style.STROKE);
        chatPaint.setStrokeJoin(Paint.Join.ROUND);
        chatPaint.setStrokeCap(Paint.Cap.ROUND);
        chatPaint.setDither(true);
        chatPaint.setStrokeWidth(chatWidth);
        chatPaint.setColor(Color.parseColor("#FFF1C748"));
        shadowPath = new Path();
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeWidth(1);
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

        //先算出每个关键点的横纵坐标
        calcXY();
        //画坐标轴
        drawLinesAndTexts(canvas);
        if(!isSetData) return;
        //根据数据源画区域图
        drawChat(canvas);
        drawXText(canvas);
    }

    /**
     * 求出每个关键点的横纵坐标
     */
    private void calcXY(){
        // Takes the larger of the slot count and the data size; e.g. 30 points with setTime(…, 30)
        // give 60 slots, so the line covers about the left half.
        int maxNum = drawPoint > pointDatas.size()? drawPoint : pointDatas.size();
        xCoordinate = new float[maxNum];
        yCoordinate = new float[maxNum];
        //获取每个文字的宽
        textWid = DpToPxUtils.getTextWidth(textPaint,String.valueOf(maxPoint));
        //求出每一个矩形的宽、高
        oneHeight = (viewHeight - topMargin - bottomMargin) / (maxPoint - minPoint);
        //计算Y坐标
        for(int i = 0; i < pointDatas.size(); i++){
            if(pointDatas.get(i).getData() > maxPoint){
                pointDatas.get(i).setData(maxPoint);
            }
            if(pointDatas.get(i).getData() < minPoint){
                pointDatas.get(i).setData(minPoint);
            }
            // Y is inverted: with the numbers above, a value of 50 maps to topMargin and 0 maps to
            // topMargin + 300.
            yCoordinate[i] = (maxPoint - pointDatas.get(i).getData()) * oneHeight + topMargin;
        }
        // Interior slots are evenly spaced over maxNum-1 gaps starting at leftMargin+textWid, and
        // the last slot is pinned to viewWidth, where the grid lines end.
        oneWidth = (viewWidth - leftMargin * 2 - textWid)/ (maxNum - 1);
        xCoordinate[0] = leftMargin + textWid;
        xCoordinate[maxNum - 1] = viewWidth;
        //求出每个点的X轴坐标
        for(int i = 1; i <= maxNum - 2; i++){
            xCoordinate[i] = i * oneWidth + leftMargin + textWid;
        }
    }

    /**
     * 根据矩阵坐标画数据源折线
     * @param canvas
     */
    private void drawChat(Canvas canvas){
        //重置、清空路径
        linePath.reset();
        shadowPath.reset();
        for(int i = 0; i < pointDatas.size(); i++){
            //画的第一个点的位置
            if(i == 0){
                linePath.moveTo(xCoordinate[0],yCoordinate[0]);
                // The shadow path follows the same points as the line so its top edge matches the
                // stroke.
                shadowPath.moveTo(xCoordinate[0],yCoordinate[0]);
            }else{
                linePath.lineTo(xCoordinate[i],yCoordinate[i]);
                shadowPath.lineTo(xCoordinate[i],yCoordinate[i]);
                if(i==pointDatas.size()-1){
                    // After the last point the shadow drops to the baseline y (the y of the lowest
                    // tick) and runs back to the plot's left edge, and close() completes the fill
                    // region. With a single point no region is formed.
                    shadowPath.lineTo(xCoordinate[i],(maxPoint - minPoint) * oneHeight + topMargin);
                    shadowPath.lineTo(leftMargin + textWid,(maxPoint - minPoint) * oneHeight + topMargin);
                    shadowPath.close();
                }
            }
        }
        shadowPaint.setColor(startColor);
        // The gradient spans the whole view height from y 0, so the fill colour at a pixel depends
        // on its absolute height, not on how high the line is.
        shadowPaint.setShader(new LinearGradient(0, 0, 0, getHeight(),startColor, endColor, Shader.TileMode.CLAMP));
        // The fill is drawn before the stroke so the line stays on top.
        canvas.drawPath(shadowPath, shadowPaint);
        canvas.drawPath(linePath, chatPaint);
    }

    //设置底部时间刻度
    private void drawXText(Canvas canvas) {
        // Without setTime (or with zero minutes) no time axis is drawn.
        if(null==start||null==end||minuteCount==0) return;
        float textHeight = DpToPxUtils.getTextHeight(textPaint, start);
        // This changes the shared linePaint; drawLinesAndTexts sets the width and colour back at
        // the start of each draw.
        linePaint.setStrokeWidth(0.5f *density);
        linePaint.setColor(Color.GRAY);
        String[] startTime = start.split(":");
        //距下一个整点的分钟数
        int minStart = 60 - Integer.valueOf(startTime[1]);
        //每分钟对应的宽度
        float pxPerMinute = (viewWidth - leftMargin*2 - textWid)/ (float)minuteCount;
        // One pixel below the baseline, so tick marks hang under the solid bottom line.
        float lineTopY = (maxPoint - minPoint) * oneHeight + topMargin + 1;
        int drawHour = 0;
        // drawHour bounds the index of the last hour tick. E.g. 150 minutes from 22:35 gives
        // (150-25)/60 = 2, so ticks fall at minutes 25, 85 and 145.
        if(minuteCount%60==0){
            drawHour =  minuteCount/60;
        }else{
            if(minuteCount/60==1){
                drawHour = 1;
            }else{
                drawHour = (minuteCount-minStart)/60;
            }
        }
        if(drawHour > 0){
            int startHour = 0;
            if(minuteCount/60>0){
                // The first tick is the next full hour, so its label is the start hour plus one.
                // (startHour+i)%24 wraps past midnight.
                startHour = Integer.valueOf(startTime[0])+1;
            }else{
                startHour = Integer.valueOf(startTime[0]);
            }

            // The loop also stops once a tick would pass the span: 120 minutes from 22:35 gives
            // ticks at 25 and 85, and 145 fails the bound.
            for(int i=0;i<=drawHour && minStart + 60*i <= minuteCount;i++){
                //绘制刻度线
                float oneLineX1 = leftMargin + textWid + pxPerMinute*(minStart + 60*i);
                float oneLineX2 = (leftMargin + textWid) + pxPerMinute*(60*i + minStart);
                canvas.drawLine(oneLineX1, lineTopY, oneLineX2, (lineTopY + shortHeightScale), linePaint);
                //两位数文字的左移量
                float textOffset = 0f;
                //绘制刻度线上的文字
                String tempCh = String.valueOf((startHour+i)%24);
                float wd = DpToPxUtils.getTextWidth(textPaint, tempCh);
                // Two-digit labels are shifted left by a share of their width (25% for the first,
                // 62% at index drawHour, 40% otherwise); single-digit labels are not shifted.
                if(i==0){
                    if(tempCh.length()>=2){
                        textOffset = wd*0.25f;
                    }
                }else if(i==drawHour){
                    if(tempCh.length()>=2){
                        textOffset = wd*0.62f;
                    }
                }else{
                    if(tempCh.length()>=2) {
                        textOffset = wd*0.4f;
                    }
                }
                // The label sits under its tick, with its baseline one text height below the end
                // of the tick.
                canvas.drawText(tempCh, textWid + pxPerMinute*(60*i + minStart) - textOffset, (lineTopY + textHeight + shortHeightScale), textPaint);

            }
            //绘制中间小刻度线
            int minCount = (minuteCount-minStart)/10;
            if(minCount>0){
                for(int i=0;i<=minCount;i++){
                    //绘制刻度线
                    float oneLineX1 = leftMargin + textWid + pxPerMinute*(10*i + minStart);
                    float oneLineX2 = (leftMargin + textWid) + pxPerMinute*(10*i + minStart);
                    canvas.drawLine(oneLineX1, lineTopY, oneLineX2, (lineTopY + shortHeightScale-10), linePaint);
                }
            }
            //绘制第一个整点前的小刻度线
            int index = minStart/10;
            if(index>0){
                while(index>0){
                    //绘制刻度线
                    float oneLineX1 = leftMargin + textWid + pxPerMinute*(minStart - index*10);
                    float oneLineX2 = (leftMargin + textWid) + pxPerMinute*(minStart - index*10);
                    canvas.drawLine(oneLineX1, lineTopY, oneLineX2, (lineTopY + shortHeightScale-10), linePaint);
                    index--;
                }
            }
        }
        //如果刻度的分钟数 小于 1小时
        if(minuteCount <= 60){
            canvas.drawText(start, xCoordinate[0] + padding, (maxPoint - minPoint) * oneHeight + topMargin + textHeight + shortHeightScale, textPaint);
            float textWidth = DpToPxUtils.getTextWidth(textPaint, end);
            float textHeight1 = DpToPxUtils.getTextHeight(textPaint, end);
            canvas.drawText(end, viewWidth - textWidth - padding, (maxPoint - minPoint) * oneHeight + topMargin + textHeight1 + shortHeightScale, textPaint);
            //绘制左右刻度线
            canvas.drawLine(leftMargin + textWid, lineTopY, leftMargin + textWid, lineTopY + longHeightScale, linePaint);
            canvas.drawLine(viewWidth, lineTopY, viewWidth,lineTopY + longHeightScale, linePaint);
        }
    }


    /**
     * 绘制左边单位，绘制横轴
     * @param canvas
     */
    private void drawLinesAndTexts(Canvas canvas){
        // Restores the width and colour that drawXText changed on the previous draw.
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(mLineColor);
        Path mpath = new Path();
        // 12 px on and 6 px off.
        PathEffect effect2 = new DashPathEffect(new float[] { 12, 6 }, 0);
        linePaint.setPathEffect(effect2);
        for(int i = 0; i < Ypoints.length; i++){
            mpath.reset();
            // Uses the same value-to-y mapping as calcXY so grid lines match the data.
            float y = (maxPoint - Ypoints[i])* oneHeight + topMargin;
            //绘制文字
            String tempCh = String.valueOf(Ypoints[i]);
            float tempHeight = DpToPxUtils.getTextHeight(textPaint, tempCh);
            // Labels start at x 0, and the tempHeight/2.5 offset moves the text down toward the
            // line's height.
            canvas.drawText(tempCh, 0, tempHeight/2.5f + y, textPaint);
            // The first tick, which is the lowest when ticks ascend, gets a solid baseline, and
            // the rest are dashed.
            if(i == 0){
                //绘制底线
                linePaint.setPathEffect(null);
                canvas.drawLine(leftMargin + textWid, y, viewWidth, y, linePaint);
                linePaint.setPathEffect(effect2);
            }else{
                //绘制横轴虚线
                mpath.moveTo(leftMargin + textWid, y);
                mpath.lineTo(viewWidth, y);
                canvas.drawPath(mpath, linePaint);
            }
        }
        // Cleared so that drawXText's ticks on the same paint come out solid.
        linePaint.setPathEffect(null);
    }

    /**
     * 如果外部没有数据，自动填充一些 假数据
     * Y轴方向
     * X轴 方向
     */
    private void fillData(){
        // Placeholder points are never drawn, because onDraw checks this flag.
        isSetData = false;
        if(Ypoints ==null || Ypoints.length == 0){
            Ypoints = new int[6];
            for(int i = 0; i < Ypoints.length; i++){
                Ypoints[i] = i * 10;
            }
        }
        if(pointDatas == null|| pointDatas.size() == 0){
            pointDatas = new ArrayList<PointModel>();
            for(int i = 0; i < 30; i++){
                PointModel pointModel = new PointModel();
                // getRandom(10, 50) yields 10..50, so after subtracting 20 and clamping, values
                // fall in 0..30.
                int data = getRandom(10, 50) - 20;
                if(data<0) data=0;
                pointModel.setData(data);
                pointModel.setTime(i + "");
                pointDatas.add(pointModel);
            }
            // Placeholder data fills every slot, so the points span the full width.
            drawPoint = pointDatas.size();
        }
    }

    private static int getRandom(int min, int max){
        Random random = new Random();
        // nextInt(50) gives 0..49; modulo 41 gives 0..40; adding min gives 10..50 for these
        // arguments. A new Random is created on every call.
        return random.nextInt(max)%(max - min + 1) + min;
    }
}
