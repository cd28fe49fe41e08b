/*
 * Draws a line chart on a custom view: horizontal scale lines with their values in a left column,
 * a gradient polyline of the point values, an optional row of colored signal segments along the
 * bottom scale line, and hour and ten-minute ticks with labels under the chart. Construction loads
 * a placeholder scale and random points, so the view can render before any data arrives; setY,
 * setData and setTime replace them. Each onDraw first runs calcXY to rebuild the coordinate
 * arrays, oneHeight and textWid from the current size, scale and points. The drawing steps then
 * read those values, so they must run after it.
 */
package com.welnelix.viewlibs.views;

import android.content.Context;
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
import android.util.Log;
import android.view.View;

import com.welnelix.viewlibs.model.PointModel;
import com.welnelix.viewlibs.util.DpToPxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/******************************************
 * 功 能：画出折线图基本界面，设置数据
 ******************************************/
public class HeartLineChat extends View {

	private static final String TAG = "ESAppView";

	private float viewWidth;
	private float viewHeight;
	private boolean small = true;
	/**
	 * Gates drawing of the polyline, signal row and time axis; either setData sets it and fillData
	 * clears it.
	 */
	private boolean isSetData = false;
	/**
	 * 短横线线长度
	 */
	private float shortHeightScale = 0;
	/**
	 * 长横线长度
	 */
	private float longHeightScale = 0;
	/**
	 * 时间距离两边距离
	 */
	private float padding = 0;
	/**
	 * 屏幕Densit(密度)
	 */
	private float density;
	private Context mContext;
	/**
	 * 要画的点总数
	 */
	public int drawPoint = 0;
	/**
	 * Y轴最大值
	 */
	private int maxPoint = 0;
	/**
	 * Lowest scale value, taken from the first entry of Ypoints; with maxPoint it fixes the
	 * vertical range, and point values are clamped into it.
	 */
	private int minPoint = 0;
	/**
	 * 显示点数据
	 */
	private List<PointModel> pointDatas =new ArrayList<>();
	/*SpO2、BMP 信号和signalColor一一对应，列表中的值即是signalColor中颜色的索引*/
	private List<Integer> spo2BMPSignal =new ArrayList<>();
	/**
	 * 点显示，分开显示x，y，坐标数据，
	 */
	private float[] xCoordinate = new float[0];
	/**
	 * Sized like xCoordinate and filled with the same positions; signal segment i spans from entry
	 * i to entry i+1.
	 */
	private float[] xCoordinateSignal = new float[0];// 信号 x轴坐标
	/**
	 * Pixel y of each point; only the first pointDatas.size() entries are filled, even when there
	 * are more slots.
	 */
	private float[] yCoordinate;

	/**
	 * y轴信息，折线数据显示
	 */
	private int[] Ypoints;
	private Paint linePaint;
	private Paint textPaint;
	private Path linePath;
	private Paint chatPaint;// 折线画笔
	private Paint signalPaint;
	/**
	 * 轴线颜色
	 */
	private int mLineColor = Color.parseColor("#ffDADADA");
	/**
	 * 折线线宽
	 */
	private float radius;
	private float topMargin;// 上边界
	private float bottomMargin;// 下边界
	private float lineWidth;// 线宽
	/**
	 * x轴上刻度值每段值
	 */
	private float oneWidth;

	/**
	 * y轴上刻度每段值
	 */
	private float oneHeight;

	/**
	 * y轴的文字的宽度
	 */
	private float textWid;
	private float r;
	/**
	 * 左边界
	 */
	private float leftMargin;

	/**
	 * 字体大小
	 */
	private float textSize;
	/**
	 * 开始时间
	 */
	private String start = null;
	/**
	 * 结束时间
	 */
	private String end = null;
	/*显示几分钟的曲线*/
	private int minuteCount = 0;

	/**信号颜色*/
	private String[] signalColor = new String[]{"#ff0400","#ff2a00","#ff5b00","#ff9400","#ffc200","#ffe900","#f0ff01","#c6ff05","#90ff0a","#6eff0e","#26ff14",};

	/**
	 * Polyline gradient colors, running from the top of the view to its bottom in drawChat.
	 */
	private int colorLineTop=Color.parseColor("#FF251B");
	private int colorLineBottom=Color.parseColor("#FE8124");

	/**
	 * The two shorter constructors chain into this one, so init runs once whichever constructor is
	 * used.
	 */
	public HeartLineChat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		init(context);
	}
	public HeartLineChat(Context context) {
		this(context, null);
		mContext=context;
	}


	public HeartLineChat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext=context;
	}

	/**
	 * 设置显示的时间
	 * @param start
	 * @param end
	 * @param minutes
	 */
	public void setTime(String start,String end,int minutes){
		// drawXText splits start on ':' and parses both parts as integers, so it must hold an hour
		// and a minute.
		this.start=start;
		this.end=end;
		minuteCount=minutes;
		// Two x slots per minute: 60 minutes gives drawPoint 120, and calcXY uses the larger of
		// this and the point count as its slot count.
		drawPoint=minutes*2;
		invalidate();
	}

	public void setLineColorTop(int lineColor){
		this.colorLineTop =lineColor;
	}
	public void setLineColorBottom(int lineColor){
		this.colorLineBottom=lineColor;
	}

	/**
	 * Keeps the caller's list itself; calcXY later clamps values in place, so the caller's
	 * PointModel objects change.
	 */
	public void setData(List<PointModel> datas) {
		pointDatas = datas;
		isSetData= true;
		invalidate();
	}

	public void setData(List<PointModel> pointModels,List<Integer> signalDatas){
		pointDatas = pointModels;
		// A null signal list keeps the previous signals; a non-null one is copied.
		if (signalDatas != null) {
			this.spo2BMPSignal = new ArrayList<>(signalDatas);
		}
		isSetData = true;
		invalidate();
	}

	/**
	 * 重新填充默认数据并重绘
	 */
	public void resetData() {
		// fillData only replaces a scale or point list that is missing or empty, but it always
		// clears isSetData, so the next draw shows only the scale.
		fillData();
		invalidate();
	}
	/**
	 * 设置Y轴数据源以及Y轴的计数，用于修改Y轴显示方式
	 * @param y
	 */
	public void setY(int[] y) {
		// Entries are read as ascending: the first is the bottom of the range and the last the
		// top. This does not invalidate, and an empty array throws.
		Ypoints =y;
		maxPoint = y[y.length - 1];
		minPoint =y[0];
	}

	private void init(Context context) {

		// Must run before the maxPoint and minPoint lookup below, which reads Ypoints.
		fillData();// 初始化 Y轴 数据源
		density = context.getResources().getDisplayMetrics().density;
// 线宽 = 线粗0.5 /三分
		lineWidth = 0.5f / 3f * this.density;
		topMargin = DpToPxUtils.dip2px(context, 10) / 3.0f * this.density;
		bottomMargin = DpToPxUtils.dip2px(context, 30);
		leftMargin =  DpToPxUtils.dip2px(context, 4) / 3.0f * this.density;
		textSize =  DpToPxUtils.dip2px(context, 12);
		radius = DpToPxUtils.dip2px(context, 1) / 3.0f * this.density;
		r = DpToPxUtils.dip2px(context, 10) / 3.0f * this.density;
		// At density 3.0 these come to 20, 30 and 10 px; at 1.5 to 10, 15 and 5 px.
		shortHeightScale = 20f / 3.0f * this.density;
		longHeightScale = 30f / 3.0f * this.density;
		padding = 10f / 3.0f * this.density;

		// 最大最小值获取
		maxPoint = Ypoints[Ypoints.length - 1];
		minPoint = Ypoints[0];

		// 显示轴线条大小
		linePaint = new Paint();
		linePaint.setAntiAlias(true);// 抗锯齿处理
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setColor(mLineColor);// 线颜色
		// 显示文本字体大小
		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.parseColor("#FF282D34"));//轴文字显示颜色
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);//加粗对齐
		textPaint.setAntiAlias(true);
		// 显示一条线条之后画布设置
		linePath = new Path();

		// 画折线图
		// 折线图设置
		chatPaint = new Paint();
		chatPaint.setAntiAlias(true);// 消除锯齿
		chatPaint.setStyle(Paint.Style.STROKE);
		chatPaint.setStrokeJoin(Paint.Join.ROUND);// 圆角
		chatPaint.setStrokeCap(Paint.Cap.ROUND);
		// A corner radius of 50 rounds the joins between successive point segments.
		chatPaint.setPathEffect(new CornerPathEffect(50));
		chatPaint.setDither(true);// 防抖动
		chatPaint.setStrokeWidth(radius);// 大小

		signalPaint = new Paint();
		signalPaint.setAntiAlias(true);// 消除锯齿
		signalPaint.setStyle(Paint.Style.STROKE);
		float signalLineSize = 1f * this.density;
		signalPaint.setStrokeWidth(signalLineSize);// 大小
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Sizes exclude padding and stay 0 until the first size change.
		viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Coordinates are rebuilt on every draw from the current size, scale and points.
		calcXY();
		// 设置显示XY刻度等信息
		drawLinesAndTexts(canvas);
			// Without data, only the scale lines and their labels are drawn.
			if (isSetData) {
					// 画折线图
					drawChat(canvas);
					drawXText(canvas);
			}
	}

	/**
	 * 计算XY 的目标值
	 */
	private void calcXY() {
		// The slot count is the larger of drawPoint and the point count. Example: 30 points with a
		// 60-minute span give 120 slots, and the line covers only the first quarter of the width.
		int totalY = Math.max(drawPoint, pointDatas.size());
		xCoordinate = new float[totalY];
		xCoordinateSignal = new float[totalY];
		yCoordinate = new float[totalY];

		// Measure at the same size the left texts are drawn with.
		textPaint.setTextSize(Ypoints.length >= 10 ? DpToPxUtils.dip2px(mContext, 9) : textSize);
		// The width of the left label column comes from the text of maxPoint alone, and the x axis
		// starts after it.
		textWid = DpToPxUtils.getTextWidth(textPaint, String.valueOf(maxPoint));

// （View高减上下边界） 除以 （最大值减最小值）
		oneHeight = (viewHeight - topMargin - bottomMargin) / (maxPoint - minPoint);
		for (int i = 0; i < pointDatas.size(); i++) {
			// Out-of-range values are written back, clamped, into the shared PointModel objects.
			if (pointDatas.get(i).getData() > maxPoint) {
				pointDatas.get(i).setData(maxPoint);
			}
			if (pointDatas.get(i).getData() < minPoint) {
				pointDatas.get(i).setData(minPoint);
			}
			// Higher values sit nearer the top: maxPoint maps to topMargin. With the example
			// above, value 25 lands at (50-25)*7.2+10 = 190.
			yCoordinate[i] = ( maxPoint -  pointDatas.get(i).getData()) * oneHeight + topMargin;
		}

		float XcoordinateEnd =  viewWidth;
		float XcoordinateStart = leftMargin + textWid;

		// Slot spacing over the width left after both margins, the label column and the stroke
		// width. Example: (300-8-20-1)/29 ≈ 9.34 px for viewWidth 300, leftMargin 4, textWid 20,
		// radius 1 and 30 slots.
		oneWidth = (viewWidth - 2 *  leftMargin - textWid - radius) / (totalY - 1);
		xCoordinate[0] = XcoordinateStart;
		// The last slot is pinned to the right edge, so the final step is wider than the others by
		// leftMargin plus radius.
		xCoordinate[totalY - 1] = XcoordinateEnd;
		for (int i = 1; i <= totalY - 2; i++) {
			xCoordinate[i] = i * oneWidth + leftMargin + textWid;
		}
		// The signal row gets the same positions; this guard skips a single-slot axis.
		if (xCoordinateSignal.length > 1) {
			oneWidth = (viewWidth - 2 * leftMargin - textWid - radius) / (totalY - 1);
			xCoordinateSignal[0] = XcoordinateStart;
			xCoordinateSignal[totalY - 1] = XcoordinateEnd;
			for (int i = 1; i <= totalY - 2; i++) {
				xCoordinateSignal[i] = i * oneWidth + leftMargin + textWid;
			}
		}
	}

	/**
	 * 画折线图
	 *
	 * @param canvas
	 */
	private void drawChat(Canvas canvas) {
		chatPaint.setStyle(Paint.Style.STROKE);
		// 将老的path数据清空
		linePath.reset();
		// 创建X、Y点坐标
		for (int i = 0; i < pointDatas.size(); i++) {
			// Only the first pointDatas.size() slots are connected; the remaining slots up to
			// drawPoint stay empty.
			if (i == 0) {// 先创建开始位置点
				linePath.moveTo(xCoordinate[0], yCoordinate[0]);
			} else {// 依次创建接下来的点
				linePath.lineTo(xCoordinate[i], yCoordinate[i]);
			}
		}
		// The gradient spans the full view height, so the line color follows vertical position,
		// not point order.
		chatPaint.setShader(new LinearGradient(0, 0, 0,this.getHeight(), new int[]{colorLineTop, colorLineBottom}, null, Shader.TileMode.CLAMP));
		canvas.drawPath(linePath, chatPaint);

		if (spo2BMPSignal !=null && spo2BMPSignal.size()>0) {
			for (int i = 0; i < spo2BMPSignal.size()-1; i++) {
				// Segment i joins slots i and i+1, so it is drawn only while both have a point;
				// the loop bound also stops one short of the signal count.
				if (i>=pointDatas.size()-1) continue;    //每段线连到下一个点，所以要-1，少画一个
				int colorIndex = spo2BMPSignal.get(i);
				// Color indexes out of range are logged and replaced by the last color.
				if (colorIndex >= signalColor.length  ||  colorIndex< 0 ) {
					Log.e("ESAppView", "ERR: ArrayIndexOutOfBounds, signal color index = " + colorIndex);
					colorIndex = signalColor.length - 1;    //array size -1 代表最大的color index
				}
				signalPaint.setColor(Color.parseColor(signalColor[colorIndex]));
				// Every segment lies on the line of Ypoints[0], the bottom scale line.
				canvas.drawLine(xCoordinateSignal[i], (maxPoint - Ypoints[0]) * oneHeight + topMargin, xCoordinateSignal[i + 1],(maxPoint - Ypoints[0]) * oneHeight + topMargin , signalPaint);
			}
		}

	}

	private void drawXText(Canvas canvas) {

		// Time labels need a start text, an end text and a nonzero duration.
		if (start != null && end != null && minuteCount != 0) {


			textPaint.setTextSize(textSize);
			float startTextHeight = DpToPxUtils.getTextHeight(textPaint, start);
			linePaint.setStrokeWidth(0.5f * density);
			linePaint.setColor(Color.GRAY);//x轴短线显示颜色
			String[] cTime=start.split(":");
			// Minutes from start to the next full hour: 22:40 gives 20, and a start on the hour
			// gives 60.
			int minute=60-Integer.valueOf(cTime[1]);//起始时间在这个小时还有多少分钟
			// Pixels per minute across the plot width: 271 px over 60 minutes is about 4.52.
			float pxPerMin=(viewWidth-2*leftMargin-textWid-radius)/minuteCount;
			// Tick marks start one pixel below the bottom scale line.
			float shortEnd=(maxPoint-minPoint)*oneHeight+topMargin+1f;
			int hours;//到这个小时在跨几多个小时
			// Example: 150 minutes from 22:40 is not a multiple of 60 and not in 60 to 119, so
			// hours = (150-20)/60 = 2. Spans of 60 to 119 minutes give 1, and 45 minutes give
			// (45-20)/60 = 0, which means no hour ticks.
			if(minuteCount%60==0)
				hours=(minuteCount)/60;
			else if((minuteCount)/60==1)
				hours=1;
			else
				hours=(minuteCount-minute)/60;
			if (hours>0) {//到这个小时还有多少分钟及1小时或多小时的分钟数
				int hoursPos;
				// The first hour label is the hour after start once the span reaches 60 minutes;
				// otherwise it is the start hour.
				if (minuteCount/60>0) {
					hoursPos=Integer.valueOf(cTime[0])+1;
				}else {
					hoursPos=Integer.valueOf(cTime[0]);
				}

				for (int i = 0; i <=hours; i++) {
					// Hour marks fall minute+60*i minutes after start. For 22:40 over 150 minutes
					// they fall at 20, 80 and 140, labeled 23, 0 and 1.
					if (minute+i*60 > minuteCount) break;
					canvas.drawLine(leftMargin+textWid+((minute+i*60)*pxPerMin), shortEnd, leftMargin+textWid+((minute+i*60)*pxPerMin), shortEnd+shortHeightScale, linePaint);//画点点线，标识时间点
					String time=String.valueOf((hoursPos+i)%24);//标识的时间
					float width=DpToPxUtils.getTextWidth(textPaint, time);//标识文字的宽度
					float distance = 0f;
					// Two-digit labels shift left by a share of their width: a quarter on the
					// first mark, 62 percent on the last and 40 percent elsewhere. One-digit
					// labels stay unshifted.
					if (i==0) {
						if (time.length()>=2) {
							distance=width*0.25f;
						}
					}else if(i==hours){
						if (time.length()>=2) {
							distance=width*0.62f;
						}
					}else {
						if (time.length()>=2) {
							distance=width*0.4f;
						}
					}
					canvas.drawText(time, textWid+(minute+i*60)*pxPerMin - distance , shortEnd+startTextHeight+shortHeightScale, textPaint);

				}
				//画点点线，标识每10分钟间隔
				int tenMin=(minuteCount-minute)/10;//小时后时间内，每十分钟间隔点数
				if (tenMin>0) {
					for (int i = 0; i <= tenMin; i++) {
						canvas.drawLine(leftMargin+textWid+((minute+i*10)*pxPerMin), shortEnd, leftMargin+textWid+((minute+i*10)*pxPerMin), shortEnd+shortHeightScale-10, linePaint);
					}
				}
				//画点点线
				int aboveHr=minute/10;//每小时前时间内，每十分钟间隔点数
				if (aboveHr>0) {
					for (int i = aboveHr; i >0; i--) {
						canvas.drawLine(leftMargin+textWid+((minute-(10*i))*pxPerMin), shortEnd, leftMargin+textWid+((minute-(10*i))*pxPerMin), shortEnd+shortHeightScale-10, linePaint);
					}
				}
			}
			// Spans up to an hour also get the start and end texts at both ends and long boundary
			// ticks.
			if (minuteCount<=60) {
				canvas.drawText(start, xCoordinate[0]+padding, (maxPoint-minPoint)*oneHeight+topMargin+startTextHeight+shortHeightScale, textPaint);// 第一个点坐标
				float endWidth=DpToPxUtils.getTextWidth(textPaint,end);
				float endHeight=DpToPxUtils.getTextHeight(textPaint,end);
				canvas.drawText(end, viewWidth-endWidth-padding, (maxPoint-minPoint)*oneHeight+topMargin+endHeight+shortHeightScale, textPaint);// 最后一个点坐标
				canvas.drawLine(leftMargin+textWid, shortEnd, leftMargin+textWid, shortEnd+longHeightScale, linePaint);
				canvas.drawLine(viewWidth, shortEnd, viewWidth, shortEnd+longHeightScale, linePaint);
			}

		}
	}


	/**
	 * 画轴线，刻度文字显示等基本画坐标
	 * 线和刻度 修改
	 */

	private void drawLinesAndTexts(Canvas canvas) {
		// drawXText changes the width and color of the shared linePaint, so the thin axis style is
		// restored here.
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setColor(mLineColor);
		//如果点是10个及以上则字体缩小，避免重叠
		if (Ypoints.length >= 10){
			textPaint.setTextSize(DpToPxUtils.dip2px(mContext,9));
		}else {
			textPaint.setTextSize(textSize);
		}
		// 显示横的虚线
		Path horPath = new Path();

		 // 12 px dashes with 6 px gaps.
		 DashPathEffect dashPath = new DashPathEffect(new float[]{12,6}, 0);//画虚线方法
		linePaint.setPathEffect(dashPath);
		for (int i = 0; i < Ypoints.length; i++) {
			horPath.reset();
			// 刻度虚线
			float Y = (maxPoint - Ypoints[i]) * oneHeight + topMargin;
			String yNode = String.valueOf(Ypoints[i]);//标记线的值
			canvas.drawText(yNode, 0, Y + DpToPxUtils.getTextHeight(textPaint,yNode)/2.4f, textPaint);//左侧文字， 2.4f将左侧数字拉低
			// Index 0, the bottom line, is drawn solid; all other lines use the dash effect.
			linePaint.setPathEffect(i == 0 ? null : dashPath);
			if (i == 0) {// 第一条线
				canvas.drawLine(leftMargin + textWid, Y, viewWidth, Y, linePaint);//画线
			} else {// 其余线
				horPath.moveTo(leftMargin + textWid, Y);
				horPath.lineTo(viewWidth, Y);
				canvas.drawPath(horPath, linePaint);
			}
		}
	}

	/**
	 * 没有设置数据时先APP测试时测试使用本地数据
	 */
	private void fillData() {
		// After this, only the scale is drawn until setData runs again.
		isSetData = false;
		if (Ypoints == null || Ypoints.length == 0) {
			// 模拟数据
			Ypoints = new int[6];
			for (int i = 0; i < Ypoints.length; i++) {
				Ypoints[i] = i * 10; // 折线数据值
			}
		}
		// Placeholder: 30 random points, with drawPoint set to 30 so they span the whole axis.
		if (pointDatas == null || pointDatas.size() ==0) {
			pointDatas = new ArrayList<>();
			for (int i = 0; i <30; i++) {
				PointModel pointModel = new PointModel();
				pointModel.setData(getRandom(0, 50)); //随机数据
				pointModel.setTime("t" + i);
				pointDatas.add(pointModel);
			}
			drawPoint=pointDatas.size();
		}
	}

	private static int getRandom(int min, int max) {
		// For min 0 and max 50 this returns 0 to 49, since nextInt(50) stays below 50.
		Random random = new Random();
		return random.nextInt(max) % (max - min + 1) + min;
	}
}
