/*
 * Draws a ProgressBar in one of five styles picked by an XML attribute: a continuous arc, an arc
 * split into equal segments, a ring of rotated tick lines, a row of vertical tick lines, or a
 * horizontal bar. The constructor reads the attributes and builds the paints. onMeasure sizes the
 * view from the radius and border width. onSizeChanged builds the arc rectangle that onDraw reads,
 * so onDraw depends on it having run first. setProgressTarget animates the progress from the last
 * animated value to a target, calling setProgress on each frame.
 */
package com.welnelix.umindsleep.view.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.welnelix.umindsleep.R;

/**
 * 自定义进度条
 */
public class ArcProgress extends ProgressBar {
    private String TAG = getClass().getSimpleName();

    //控件的默认宽度 默认为圆弧 时
    private final int DEFAULT_LINEHEIGHT = dp2px(10);
    //控件默认大小 默认控件中点刻度时，线宽
    private final int DEFAULT_mTickWidth = dp2px(2);
    //默认圆环半径
    private final int DEFAULT_mRadius = dp2px(70);
    //默认背景色
    private final int DEFAULT_mUnmProgressColor = Color.TRANSPARENT;
    //默认渐变色的起始和终点色
    private final int DEFAULT_mProgressColor = Color.YELLOW;
    //默认圆环起始角度
    private final int DEFAULT_OFFSETDEGREE = 180;
    //默认 圆环形
    public static final int STYLE_ARC = 0;
    //中线刻度
    public static final int STYLE_TICK = 1;
    //底部刻度
    public static final int STYLE_DASH = 2;
    //横向
    public static final int STYLE_HORI = 3;
    //默认 分割圆环形
    public static final int STYLE_ARC_DASH = 4;
    //控件风格 默认为圆弧
    private int mStylePogress = STYLE_ARC;

    //进度条背景色  无默认 默认透明
    private int mArcbgColor;
    //圆环渐变填充进度条的起始色
    private int mStartColor;
    //圆环渐变填充进度条的终点色
    private int mEndColor;
    //圆环的宽度
    private int mBoardWidth;
    //圆环默认角度
    private int mDegree = 180;
    //STYLE_ARC_DASH 格数之间的空格
    private int mTickDegree;
    //STYLE_TICK 线宽度
    private int mTickWidth;
    //圆环半径
    private float mRadius;
    //STYLE_ARC 起始角度  默认为-180
    private int mStartDegree = -180;
    //进度条的背景画笔
    private Paint mBgPaint;
    //进度条画笔
    private Paint mArcPaint;
    //中点刻度画笔
    private Paint mLinePaint;
    //圆环的矩形区域
    private RectF mArcRectf;
    //进度条的方向 默认是顺时针
    private Boolean mClockwise = true;
    //进度条的图片
    private Bitmap bitmap;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads every styled attribute once and bakes colours, widths and the gradient into the
     * paints, so later changes to these fields would not reach the paints.
     */
    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        //从attr文件获取相应属性值，赋值相应变量
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ArcProgress);
        //获取xml设置的圆环的宽度
        mBoardWidth = typedArray.getDimensionPixelOffset(
                R.styleable.ArcProgress_arc_borderWidth, DEFAULT_LINEHEIGHT);
        //获取xml设置的圆环渐变填充进度条的起始色
        mStartColor = typedArray.getColor(
                R.styleable.ArcProgress_arc_startColor, DEFAULT_mProgressColor);
        //获取xml设置的圆环渐变填充进度条的终点色
        mEndColor = typedArray.getColor(
                R.styleable.ArcProgress_arc_endColor, DEFAULT_mProgressColor);
        //获取xml设置的中点刻度线宽度
        mTickWidth = typedArray.getDimensionPixelOffset(
                R.styleable.ArcProgress_arc_tickWidth, DEFAULT_mTickWidth);

        //获取xml设置的圆环半径
        mRadius = typedArray.getDimensionPixelOffset(
                R.styleable.ArcProgress_arc_radius, DEFAULT_mRadius);
        //获取xml设置的进度的背景色
        mArcbgColor = typedArray.getColor(
                R.styleable.ArcProgress_arc_arcbgColor, DEFAULT_mUnmProgressColor);
        //获取xml设置的圆环的角度
        mDegree = typedArray.getInt(
                R.styleable.ArcProgress_arc_degree, 180);
        //获取setDash的角度
        mTickDegree = typedArray.getInt(R.styleable.ArcProgress_arc_tickDegree, 0);
        //获取xml设置的圆环的起始角度
        mStartDegree = typedArray.getInt(
                R.styleable.ArcProgress_arc_startDegree, mStartDegree);
        //获取xml设置的界面类型
        mStylePogress = typedArray.getInt(
                R.styleable.ArcProgress_arc_progressStyle, STYLE_ARC);
        //获取xml设置的进度图片
        int resourceId = typedArray.getResourceId(R.styleable.ArcProgress_arc_thumb, 0);
        //获取xml设置的圆环端点是否为圆角 默认为圆角 === STYLE_ARC
        boolean isHollowRound = typedArray.getBoolean(R.styleable.ArcProgress_arc_capRound, true);
        //获取xml圆环设置的进度增长的方向 默认为顺时针  === STYLE_ARC
        mClockwise = typedArray.getBoolean(R.styleable.ArcProgress_arc_clockwise, true);
        // Must come after the last attribute read, because the TypedArray cannot be used once
        // recycled.
        typedArray.recycle();
        //进度条画笔属性
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        // The gradient runs horizontally from x 0 to one diameter in canvas coordinates, and
        // MIRROR reflects it beyond that. An arc starting at -180 (the left end) therefore shades
        // from start colour to end colour left to right, whichever way it sweeps.
        mArcPaint.setShader(new LinearGradient(0, 0, mRadius * 2, 0, mStartColor,
                mEndColor, Shader.TileMode.MIRROR));
        //设置进度条两端为圆角
        if (isHollowRound)
            mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is centred on the rectangle's edge, so half of it lies outside mArcRectf;
        // insetting the rectangle by mBoardWidth keeps that half inside the view.
        mArcPaint.setStrokeWidth(mBoardWidth);
        mArcPaint.setStyle(Paint.Style.STROKE);

        //进度条背景画笔
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        // Defaults to transparent, so the unfilled track is invisible unless a background colour
        // is set.
        mBgPaint.setColor(mArcbgColor);
        if (isHollowRound)
            mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgPaint.setStrokeWidth(mBoardWidth);
        mBgPaint.setStyle(Paint.Style.STROKE);
        //线画笔属性
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // No colour is set here, because onDraw sets it per tick before each line.
        mLinePaint.setStrokeWidth(mTickWidth);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        // A resource id of 0 means no thumb; bitmap stays null and every style skips drawing it.
        if (resourceId != 0)
            bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
    }

    /**
     * Each dimension is handled separately: any mode but EXACTLY, including wrap_content, becomes
     * an exact diameter plus two border widths. For example, a radius of 140px and a border of
     * 20px give 280 + 40 = 320px.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取xml保存的测量参数
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMode == MeasureSpec.EXACTLY ? widthMeasureSpec :
                        MeasureSpec.makeMeasureSpec((int) (mRadius * 2 + mBoardWidth * 2), MeasureSpec.EXACTLY),
                heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec :
                        MeasureSpec.makeMeasureSpec((int) (mRadius * 2 + mBoardWidth * 2), MeasureSpec.EXACTLY));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Needed because STYLE_TICK rotates and STYLE_DASH translates the canvas cumulatively; the
        // restore at the end undoes both.
        canvas.save();
        //获取进度位置与最大值之间的压缩比值
        float rate = this.getProgress() * 1.0f / this.getMax();
        //获取圆心的x坐标
        float width = (mArcRectf.right - mArcRectf.left) / 2f + mBoardWidth;
        //获取圆心的y坐标
        float height = (mArcRectf.bottom - mArcRectf.top) / 2f + mBoardWidth;
        //根据进度压缩比 计算当前进度条的进度
        float sweep = rate * mDegree;
        //起始色与终点色的红色差值
        int stepR = (Color.red(mEndColor) - Color.red(mStartColor)) / Math.max(getMax() - 1, 1);
        //起始色与终点色的绿色差值
        int stepG = (Color.green(mEndColor) - Color.green(mStartColor)) / Math.max(getMax() - 1, 1);
        //起始色与终点色的蓝色差值
        int stepB = (Color.blue(mEndColor) - Color.blue(mStartColor)) / Math.max(getMax() - 1, 1);
        if (mStylePogress == STYLE_ARC) {
            //最底层 背景图
            //绘制坐标为起始角度 弧的角度 顺时针，背景与圆心的连接 paint
            canvas.drawArc(mArcRectf, mStartDegree, mDegree, false, mBgPaint);
            //需要显示的是相同进度 顺时针对于正，逆时针对于负
            if (!mClockwise) {
                // Negating the sweep makes drawArc go counter-clockwise from the same start angle,
                // so the same progress fills the other way.
                sweep = -sweep;
            }
            canvas.drawArc(mArcRectf, mStartDegree, sweep, false, mArcPaint);//画外边框一部分
            if (bitmap != null) {
                //得到图片背景的 x 坐标
                float x = width - mRadius * (float) Math.cos(Math.toRadians(mStartDegree + 180 + sweep)) - bitmap.getWidth() / 2.0f;
                //获取图片背景的 y 坐标
                float y = height - mRadius * (float) Math.sin(Math.toRadians(mStartDegree + 180 + sweep)) - bitmap.getHeight() / 2.0f;
                //画图片背景
                canvas.drawBitmap(bitmap, x, y, null);
            }
        } else if (mStylePogress == STYLE_ARC_DASH) {
            // Each segment gets the total angle minus one gap per segment, shared over max
            // segments. With 180°, a 2° gap and max 10, each segment is 16° and each step 18°,
            // leaving the last gap after the final segment.
            float value = (mDegree - mTickDegree * getMax()) * 1.0f / (getMax());
            //每段圆弧加间隔的角度
            float angle = 0;
            //绘制背景
            for (int i = 1; i <= getMax(); i++) {
                //起始角度
                angle = value + mTickDegree;
                float start = mStartDegree + angle * (i - 1);
                canvas.drawArc(mArcRectf, start, value, false, mBgPaint);
            }
            //进度条填充
            for (int i = 1; (i <= getProgress()) && (i <= getMax()); i++) {
                //起始角度
                angle = value + mTickDegree;
                float start = mStartDegree + angle * (i - 1);
                canvas.drawArc(mArcRectf, start, value, false, mArcPaint);
            }
            // The thumb follows the continuous sweep rather than segment edges, and sweep is not
            // negated in this branch.
            if (bitmap != null) {
                //获取图片背景的 x,y 坐标
                float x = width - mRadius * (float) Math.cos(Math.toRadians(mStartDegree + 180 + sweep)) - bitmap.getWidth() / 2.0f;
                float y = height - mRadius * (float) Math.sin(Math.toRadians(mStartDegree + 180 + sweep)) - bitmap.getHeight() / 2.0f;
                //画图片背景
                canvas.drawBitmap(bitmap, x, y, null);
            }
        } else if (mStylePogress == STYLE_TICK) {
            //以圆心旋转到起始角度
            canvas.rotate(mStartDegree, width, height);
            for (int i = 0; i < this.getMax(); i++) {
                if (i < getProgress()) {
                    // Ticks with index below progress take the interpolated colour; the rest take
                    // the background colour.
                    mLinePaint.setColor(Color.rgb(Color.red(mStartColor) + stepR * i,
                            Color.green(mStartColor) + stepG * i, Color.blue(mStartColor)
                                    + stepB * i));
                } else {
                    mLinePaint.setColor(mArcbgColor);
                }
                //绘制刻度线
                canvas.drawLine(width, mBoardWidth + mBoardWidth / 2.0f, width, mBoardWidth
                        - mBoardWidth / 2.0f, mLinePaint);
                //旋转 进度条旋转角度除以 格数，设置的旋转角 以 圆心
                canvas.rotate(mDegree * 1.0f / (this.getMax() - 1), width, height);
            }
        } else if (mStylePogress == STYLE_DASH) {//单刻度线分开形
            //每段的间隔
            float space = (getWidth() - mTickWidth * 2 * 1.0f) / (getMax() - 1);
            //循环画线
            for (int i = 0; i < this.getMax(); i++) {
                //更改刻度线颜色
                if (i < getProgress()) {
                    mLinePaint.setColor(Color.rgb(Color.red(mStartColor) + stepR * i,
                            Color.green(mStartColor) + stepG * i, Color.blue(mStartColor)
                                    + stepB * i));
                } else {
                    mLinePaint.setColor(mArcbgColor);
                }
                //绘制刻度线
                canvas.drawLine(mTickWidth, mTickWidth, mTickWidth, mBoardWidth, mLinePaint);
                //Canvas 整体移动画笔，每画完一根线画笔往右移
                canvas.translate(space, 0);
            }
        } else if (mStylePogress == STYLE_HORI) {
            //横向的
            //刻度的起点  y
            float y = height / 2f;
            //绘制初始背景
            canvas.drawLine(mArcRectf.left, y, mArcRectf.right, y, mBgPaint);
            //根据当前压缩比，计算当前进度需要的长度
            float progressX = mArcRectf.left + (mArcRectf.right - mArcRectf.left) * (getProgress()) / (getMax());
            //绘制进度线
            canvas.drawLine(mArcRectf.left, y, progressX, y, mArcPaint);
            if (bitmap != null) {
                // Centres the thumb on the end of the filled bar.
                canvas.drawBitmap(bitmap, progressX - bitmap.getWidth() / 2.0f, y - bitmap.getHeight() / 2.0f, null);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The new w and h are ignored; the rectangle depends only on radius and border, so a
        // larger exact size leaves the arc in the top-left corner.
        super.onSizeChanged(w, h, oldw, oldh);
        //根据 xml属性，进度条圆环宽度 ，和圆环直径 初始化 圆环的矩形区域
        mArcRectf = new RectF(
                mBoardWidth,
                mBoardWidth,
                mBoardWidth + mRadius * 2,
                mBoardWidth + mRadius * 2);

    }

    /**
     * Used by the field initializers above; these run after the super constructor, when
     * getResources is already available.
     */
    protected int dp2px(int dp) {
        //根据当前屏幕密度将dp值转换成px值
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Milliseconds for the ValueAnimator, read only when setProgressTarget starts a new animation.
     */
    private int duration = 1000;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    //动画
    private int progressLast = 0;
    private ValueAnimator mProgressAnimator;

    public void setProgressTarget(int progress) {
        // Cancels the running animation so two animators never write progress at once; the new one
        // continues from where the old one stopped.
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        mProgressAnimator = valueAnimator;
        valueAnimator.setDuration(duration);
        // Captured because progressLast changes on every frame, while the interpolation needs a
        // fixed start.
        final int progressStart = progressLast;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (float) animation.getAnimatedValue();
                // Interpolates between start and target and truncates to int; from 20 to 80 at
                // fraction 0.5 this gives 50.
                progressLast = (int) (progressStart + (progress - progressStart) * cVal);
                ArcProgress.this.setProgress(progressLast);
                ArcProgress.this.postInvalidate();
            }
        });
        valueAnimator.start();
    }


}
