/*
 * Holds a value that setValue animates over 300 ms, redrawing the view on every frame, and
 * measures itself with a 400 px default size. Only the two-argument constructor prepares paintBg:
 * a round-capped stroke of widthArc pixels shaded by a black-to-white sweep gradient centered at
 * the middle of the bottom edge.
 */
package com.welnelix.umindsleep.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class ScoreView extends View {
    /**
     * Pixel size used by measure when the parent does not give an exact size.
     */
    private static final int DEFAULT_MIN_WIDTH = 400;
    private int[] doughnutColors = {0xFF01E7F8, 0xFF1096EB, 0xFF1E45DE};
    private int width;
    private int height;
    private float currentValue = 0;
    private Paint paint = new Paint();
    private Paint paintBg = new Paint();
    /**
     * Stroke width in pixels; the gradient center is also raised by half of it.
     */
    private int widthArc = 30;
    private int corner = 3;
    private int[] colors = {Color.BLACK, Color.WHITE};

    public ScoreView(Context context) {
        super(context);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPaint() {
        paintBg.setAntiAlias(true);
        paintBg.setStyle(Paint.Style.STROKE);
        paintBg.setStrokeWidth(widthArc);
        paintBg.setStrokeCap(Paint.Cap.ROUND);

        // The center sits half a stroke above the bottom edge; with widthArc 30 that is 15 px up.
        // The sizes come from getWidth and getHeight at the moment this runs.
        SweepGradient sweepGradient = new SweepGradient(getWidth() / 2.0f, getHeight() - widthArc / 2.0f, colors, null);
        paintBg.setShader(sweepGradient);
    }

    /**
     * Animates from the value currently held to the new one, for example from 20 to 80 over 300
     * ms. A call made mid-animation starts from the in-between value.
     */
    public void setValue(float currentValue) {
        ValueAnimator anim = ValueAnimator.ofFloat(this.currentValue, currentValue);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated value and requests a redraw on the UI thread.
                ScoreView.this.currentValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.start();

    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec));
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps 400 at the limit (limit 300 gives 300), and any
     * other mode gives 400.
     */
    private int measure(int origin) {
        int result = DEFAULT_MIN_WIDTH;
        int specMode = MeasureSpec.getMode(origin);
        int specSize = MeasureSpec.getSize(origin);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            } else {
                result = DEFAULT_MIN_WIDTH;
            }
        }
        return result;
    }
}
