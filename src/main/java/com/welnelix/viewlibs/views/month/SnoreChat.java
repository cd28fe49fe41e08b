/*
 * A custom Android view that plots one value per day for a month as a line chart, against a list
 * of y-axis tick values. The constructor runs init, which fills in placeholder ticks and sample
 * points, derives sizes from screen density and builds the paints. onSizeChanged stores the
 * content size. Each onDraw rebuilds every coordinate in calcXY, then draws the grid lines with
 * their labels and the day ticks, and draws the data line only after setData. setY and setColor do
 * not trigger a redraw, and setY treats its first and last entries as the range, so it expects
 * ascending values.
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

public class SnoreChat extends View {

	private Paint linePaint;
	private Paint chatPaint;
	private Paint textPaint;
	private Path shadowPath;

	/**
	 * The tick values for the y axis. The first entry becomes minPoint and the last becomes
	 * maxPoint.
	 */
	private int[] Ypoints;// y轴数据
	
	private Paint shadowPaint;

	private float viewWidth, viewHeight;// 控件内容部分的宽高

	private float density;

	private float topMargin, leftMargin, bottomMargin;
	private float lineWidth, textSize, textWid, oneWidth, oneHeight;
	private float radius, shortHeightScale = 0f, longHeightScale = 0f;

	private float[] xCoordinate;
	private float[] yCoordinate;

	private boolean isSetData = false;
	private int maxPoint = 0;
	private int minPoint = 0;
	private int days = 30;
	private float[] pointDatas = new float[days];

	private Paint outCirclePaint;
	private Paint innerCirclePaint;
	private float outCircleRadius;
	private float innerCircleRadius;
	private int startColor;
	private int endColor;
	private int mLineColor = Color.parseColor("#ffDADADA"); 

	public SnoreChat(Context context) {
		this(context, null);
		
	}

	public SnoreChat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SnoreChat(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * The array is stored by reference, so the clamping in calcXY writes into the caller's array.
	 * It must hold at least days entries, because calcXY reads indices 0 to days-1.
	 */
	public void setData(float[] datas, int days) {
		this.pointDatas = datas;
		this.days = days;
		isSetData = true;
		invalidate();
	}
	
	/**
	 * Once both arrays hold values, fillData leaves them unchanged and only clears isSetData, so
	 * the next draw hides the data line.
	 */
	public void resetData() {
		fillData();
		invalidate();
	}

	/**
	 * An empty array throws here, because index length-1 is -1.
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

	private void init(Context context) {
		fillData();
		density = context.getResources().getDisplayMetrics().density;
		// At density 3 this gives a 0.5 px stroke.
		lineWidth = 0.5f / 3 * density;
		textSize = DpToPxUtils.dip2px(context, 12);
		topMargin = (DpToPxUtils.dip2px(context, 10) / 3f) * density;
		leftMargin = (DpToPxUtils.dip2px(context, 4) / 3f) * density;
		bottomMargin = DpToPxUtils.dip2px(context, 30);
		radius = (DpToPxUtils.dip2px(context, 1) / 3f) * density;
		shortHeightScale = (1 * (10f / 3f)) * density;
		longHeightScale = (2 * (10f / 3f)) * density;

		// With the defaults from fillData (days 30), the ticks are 0, 10, …, 290, so minPoint is 0
		// and maxPoint is 290.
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
		chatPaint.setStrokeJoin(Paint.Join.ROUND);
		chatPaint.setStrokeCap(Paint.Cap.ROUND);
		chatPaint.setPathEffect(new CornerPathEffect(50));
		chatPaint.setDither(true);
		chatPaint.setStrokeWidth(radius);
		chatPaint.setColor(Color.WHITE);
		
		//绘制阴影
		shadowPath = new Path();
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setStrokeWidth(1);

		startColor = Color.parseColor("#01E7F8");
		endColor = Color.TRANSPARENT;

		outCirclePaint = new Paint();
		outCirclePaint.setStyle(Paint.Style.FILL);
		// The outer ring is transparent by default, so only the inner dot shows.
		outCirclePaint.setColor(Color.TRANSPARENT);
		outCirclePaint.setAntiAlias(true);
		outCircleRadius = (DpToPxUtils.dip2px(context, 3) / 3f) * density;

		innerCirclePaint = new Paint();
		innerCirclePaint.setStyle(Paint.Style.FILL);
		innerCirclePaint.setColor(Color.WHITE);
		innerCirclePaint.setAntiAlias(true);
		innerCircleRadius =  (DpToPxUtils.dip2px(context, 2) / 3f) * density;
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
		if (isSetData) {
			drawChat(canvas);
		}
	}

	/**
	 * Recomputed on every draw, so a change to size, days or range takes effect without any extra
	 * call. oneHeight is pixels per data unit. For example, a 290-unit range with 290 px of usable
	 * height gives 1 px per unit, so the value 80 lands at 210 + topMargin.
	 */
	private void calcXY() {
		xCoordinate = new float[days];
		yCoordinate = new float[days];
		textWid = DpToPxUtils.getTextWidth(textPaint, String.valueOf(maxPoint) + "h");

        //计算y轴的坐标
		oneHeight = (viewHeight - topMargin - bottomMargin)
				/ (maxPoint - minPoint);
		for (int i = 0; i < days; i++) {
			if( pointDatas[i] > maxPoint){
				pointDatas[i] = maxPoint;
			}
			// Values above the range were already clamped, and values below minPoint are drawn at
			// minPoint. The result is that every point stays between the top and bottom grid
			// lines.
			yCoordinate[i] = (maxPoint - (pointDatas[i] < minPoint ? minPoint : pointDatas[i])) * oneHeight + topMargin;
		}

		// days points span days-1 gaps. Width 600, leftMargin 4 and textWid 40 give (600-8-40)/29
		// ≈ 19.03 px per day.
		oneWidth = (viewWidth - (leftMargin * 2) - textWid) / (days - 1);  //获取坐标轴x轴 横坐标的步长
		for (int i = 0; i < days; i++) {
			xCoordinate[i] = leftMargin + (oneWidth * i) + textWid;
		}
	}
	
	private void drawChat(Canvas canvas) { 
		//绘制
		innerCirclePaint.setColor(startColor);
		chatPaint.setColor(startColor);

		// Each pass asks IndexUtils for a start index from i and an end index after start. It
		// draws a segment with a dot at both ends, then continues from end, so the segments chain
		// together. The loop stops as soon as either lookup returns HAS_NO_DATA.
		for (int i = 0; i < pointDatas.length; ) {
			int start = IndexUtils.findSnoreEffectPoint(i, pointDatas);
			int end = IndexUtils.findSnoreEffectPoint(start + 1, pointDatas);
			i = end;
			if( start == IndexUtils.HAS_NO_DATA || end == IndexUtils.HAS_NO_DATA) break;
			canvas.drawLine(xCoordinate[start], yCoordinate[start], xCoordinate[end], yCoordinate[end], chatPaint);
			canvas.drawCircle(xCoordinate[start], yCoordinate[start], outCircleRadius, outCirclePaint);
			canvas.drawCircle(xCoordinate[start], yCoordinate[start], innerCircleRadius, innerCirclePaint);
			canvas.drawCircle(xCoordinate[end], yCoordinate[end], outCircleRadius, outCirclePaint);
			canvas.drawCircle(xCoordinate[end], yCoordinate[end], innerCircleRadius, innerCirclePaint);
		}
	}
	
	/**
	 * One horizontal line per tick, at the same y formula calcXY uses, so the grid matches the
	 * data. The first tick (the bottom line) is solid and its label has no "h" suffix. All other
	 * ticks are dashed and labelled with "h".
	 */
	private void drawLinesAndTexts(Canvas canvas) {
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setColor(mLineColor);
		textPaint.setTextSize(textSize);
		float top, baseLineY, x1, y1, x2, y2;
		Path p = new Path();
		// The dash pattern is 12 px drawn, then 6 px blank.
		float[] intervals = new float[] { 12, 6 };
		DashPathEffect dashEffect = new DashPathEffect(intervals, 0f);  //虚线，等同于前端的 dasharray
		linePaint.setPathEffect(dashEffect);//设置虚线

		for (int i = 0; i < Ypoints.length; i++) {
			p.reset();
			top = (maxPoint - Ypoints[i]) * oneHeight + topMargin;

			String yStr = String.valueOf(Ypoints[i]);
			baseLineY = top;
			float padding = 0;
			if (i == 0) {
				// Moving the baseline down by text height / 2.4 places the label roughly centred
				// on its line.
				baseLineY += (DpToPxUtils.getTextHeight(textPaint, yStr) / 2.4f);
				canvas.drawText(yStr, padding , baseLineY, textPaint);

			} else {
				baseLineY += (DpToPxUtils.getTextHeight(textPaint, yStr) / 2.4f);
				canvas.drawText(yStr + "h", padding, baseLineY, textPaint);
			}
			//绘制虚线
			linePaint.setPathEffect(i == 0 ? null : dashEffect);
			if (i == 0) {
				x1 = leftMargin + textWid;
				y1 = top;
				x2 = viewWidth;
				y2 = top;
				canvas.drawLine(x1, y1, x2, y2, linePaint);

			} else {
				p.moveTo(leftMargin + textWid, top);

				p.lineTo(viewWidth, top);
				canvas.drawPath(p, linePaint);
			}
		}
	}

	private void drawXText(Canvas canvas) {
		float y, x, j;
		// The same step as oneWidth, so the ticks line up with the data points.
		float stepx = (viewWidth - (leftMargin * 2) - textWid) / (days - 1);
		for (int i = 0; i < pointDatas.length; i++) {
			x = leftMargin + (stepx * i) + textWid;
			// Every tick starts at the y of minPoint, which is the bottom grid line.
			y = (maxPoint - minPoint) * oneHeight + topMargin;

			float textHeight = DpToPxUtils.getTextHeight(textPaint,
					String.valueOf((i + 1)));
			float textWidth = DpToPxUtils.getTextWidth(textPaint,
					String.valueOf((i + 1)));
			j = i + 1;
			// With 30 entries, labels and long ticks appear on days 1, 6, 12, 18, 24 and 30. Every
			// other day gets a short tick.
			if (i == 0 || j % 6 == 0) {
				if (i == pointDatas.length - 1) {
					// The last label is shifted left by width / 1.5 instead of width / 2, keeping
					// it closer to the right edge's inside.
					canvas.drawText(String.valueOf((i + 1)), x - textWidth
							/ 1.5f, y + shortHeightScale + textHeight, textPaint);
				} else {
					canvas.drawText(String.valueOf((i + 1)), x - textWidth / 2,
							y + shortHeightScale + textHeight, textPaint);
				}
				canvas.drawLine(x, y, x, y + longHeightScale, textPaint);
			} else {
				canvas.drawLine(x, y, x, y + shortHeightScale, textPaint);
			}

		}
	}

	/**
	 * 自动生成假数据
	 */
	private void fillData() {
		// Clears the data flag every time. The arrays are generated only when they are null or
		// empty: ticks 0, 10, 20, … and seven sample values, with the remaining days left at zero.
		isSetData = false;
		if (Ypoints == null || Ypoints.length == 0) {
			Ypoints = new int[days];
			for (int i = 0; i < Ypoints.length; i++) {
				Ypoints[i] = 10 * i;
			}
		}
		if (pointDatas == null || pointDatas.length == 0) {
			pointDatas = new float[days];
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
