/*
 * Draws a weekly stacked bar chart: seven columns, each split into four colored segments whose
 * heights come from per-day durations in seconds, over a left axis labelled in hours. setY fixes
 * the axis values and setData supplies the bars. Each onDraw recomputes every coordinate through
 * calcXY from the current view size, axis range and data, then draws the grid, the day labels and,
 * only once setData has been called, the bars. init runs fillData first, so default arrays exist
 * before maxPoint and minPoint are read from Ypoints. Neither setY nor setColors requests a
 * redraw.
 */
package com.welnelix.viewlibs.views.week;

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

import com.welnelix.viewlibs.Config;
import com.welnelix.viewlibs.util.DpToPxUtils;

public class SleepChat extends View{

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
	private float[][] yCoordinate;
	private float oneWidth;
	private float oneHeight;
	/**
	 * Axis values in hours, read as ascending: the first entry becomes minPoint and the last
	 * becomes maxPoint.
	 */
	private int[] Ypoints;
	/**
	 * Durations in seconds indexed [day][segment]. calcXY reads number rows of types entries on
	 * every draw, even before setData, so the default array from fillData has to be in place.
	 */
	private int[][] pointDatas;
	/**
	 * Seconds per hour, used to convert the data's seconds into the axis's hour units.
	 */
	private int Hour2Sec = 3600;
	private float padding = 0;
	/**
	 * Extra offset from the column start to each bar's left edge, applied in calcXY.
	 */
	private float paddingTemp = 0;
	/**
	 * Fill colors indexed by segment. drawChat reads colors[0] to colors[3], so an array passed to
	 * setColors needs at least types entries.
	 */
	private int[] colors = new int[]{
			Color.parseColor("#FF65C4D2"),
			Color.parseColor("#FF52B0BE"),
			Color.parseColor("#FF52B0BE"),
			Color.parseColor("#FF86DBE8")};
	private RectF mRectF = new RectF();
	private int maxPoint = 0;
	private int minPoint = 0;

	private int types = 4;
	private int number = 7;
	private int mLineColor = Color.parseColor("#ffDADADA");

	public int[] getColors() {
		return colors;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public SleepChat(Context context) {
		this(context, null);
	}

	public SleepChat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SleepChat(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setData(int[][] pointDatas) {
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
	 * No invalidate here: the new range first applies on the next draw, including the clamp in
	 * calcXY.
	 */
	public void setY(int[] points) {
		this.Ypoints = points;
		maxPoint = points[points.length - 1];
		minPoint = points[0];
	}

	private void init(Context context) {
		fillData();
		density = context.getResources().getDisplayMetrics().density;
		lineWidth = 0.5f * density / 3;
		topMargin = DpToPxUtils.dip2px(context, 10) * density / 3;
		bottomMargin = DpToPxUtils.dip2px(context, 30);
		leftMargin = DpToPxUtils.dip2px(context, 4) * density / 3;
		textSize = DpToPxUtils.dip2px(context, 12);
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

		chatPaint = new Paint();
		chatPaint.setAntiAlias(true);
		chatPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		chatPaint.setDither(true);
		padding = 10f * density;
		paddingTemp = 16.666666f * density;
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
		yCoordinate = new float[number][types];
		textWid = DpToPxUtils.getTextWidth(textPaint, maxPoint + "h");
		// Pixels per hour of axis: the drawable height spread over the axis range. With the
		// default Ypoints 0 to 12, the range is 12 hours.
		oneHeight = (viewHeight - topMargin - bottomMargin) / (maxPoint - minPoint);
		for (int i = 0; i < number; i++) {
			// Runs from types-1 downward, so the higher-index values that each segment sums are
			// already clamped when they are used.
			for (int j = types - 1; j >= 0; j--) {
				// Each value is clamped on its own to zero and the axis top in seconds, and the clamped
				// value is written back into the array passed to setData.
				if (pointDatas[i][j] > maxPoint * Hour2Sec) {
					pointDatas[i][j] = maxPoint * Hour2Sec;
				}
				if (pointDatas[i][j] < 0) {
					pointDatas[i][j] = 0;
				}
				// Each y is the top of a segment. It is the axis top (maxPoint hours, in seconds)
				// minus the sum of this segment and every higher-index one, so index 3 sits lowest
				// and index 0 on top. With the defaults and maxPoint 12, index 3 gives 43200 -
				// 4620 = 38580 s, about 10.72 hours of oneHeight below topMargin; index 0 gives
				// 43200 - 13950, 8.125 hours below.
				if (j == 3) {
					yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;
					continue;
				}
				if (j == 2) {
					yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j + 1] - pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;
					continue;
				}
				if (j == 1) {
					yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j + 1] - pointDatas[i][j + 2] - pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;
					continue;
				}

				yCoordinate[i][j] = (maxPoint * Hour2Sec - pointDatas[i][j + 1] - pointDatas[i][j + 2] - pointDatas[i][j + 3] - pointDatas[i][j]) * (oneHeight / Hour2Sec) + topMargin;

			}
		}
		// Column width spreads the space right of the axis labels over number columns.
		oneWidth = (viewWidth - 2 * leftMargin - textWid) / number;
		for (int i = 0; i < number; i++) {
			xCoordinate[i] = leftMargin + textWid + i * oneWidth + paddingTemp;
		}

	}

	private void drawChat(Canvas canvas) {
		for (int i = 0; i < number; i++) {
			for (int j = types - 1; j >= 0; j--) {
				if (j != types - 1) {
					// The bottom edge is the top of the next-higher index, so the segments stack
					// without gaps. Each bar is a fixed 50 pixels wide.
					mRectF.set(xCoordinate[i], yCoordinate[i][j], xCoordinate[i] + 50, yCoordinate[i][j + 1]);
				} else {
					// The highest index reaches down to the axis bottom, the same y as the first
					// grid line.
					mRectF.set(xCoordinate[i], yCoordinate[i][j], xCoordinate[i] + 50, topMargin + (maxPoint - minPoint) * oneHeight);
				}
				chatPaint.setColor(colors[j]);
				canvas.drawRect(mRectF, chatPaint);
			}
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
		float d = (viewWidth - 2 * leftMargin - textWid) / (7);
		for (int i = 0; i < Config.days.length; i++) {
			float h = DpToPxUtils.getTextHeight(textPaint, Config.days[i]);
			// Labels sit below the axis bottom by their own height plus shortHeightScale.
			canvas.drawText(Config.days[i], leftMargin + textWid + i * d + padding, topMargin + (maxPoint - minPoint) * oneHeight + h + shortHeightScale, textPaint);
		}
	}


	/**
	 * Fills defaults only where an array is null or empty: an axis of 0 to 12 in steps of 2, and
	 * the same four durations for every day. It also clears isSetData, so these defaults feed
	 * calcXY but are never drawn as bars.
	 */
	private void fillData() {
		isSetData = false;
		if (Ypoints == null || Ypoints.length == 0) {
			Ypoints = new int[7];
			for (int i = 0; i < Ypoints.length; i++) {
				Ypoints[i] = i * 2;
			}
		}
		if (pointDatas == null || pointDatas.length == 0) {
			pointDatas = new int[number][types];
			for (int i = 0; i < number; i++
					) {
				pointDatas[i][0] = 1860;
				pointDatas[i][1] = 3300;
				pointDatas[i][2] = 4170;
				pointDatas[i][3] = 4620;
			}
		}
	}

}
