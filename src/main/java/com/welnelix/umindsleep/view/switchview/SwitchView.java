/*
 * Draws and drives a horizontal slide switch: a rounded track with a centered label, and a square
 * thumb bitmap the user drags between the left (closed) and right (open) ends. onSizeChanged
 * derives the track size, travel range and scaled thumb bitmaps, so it must run before onDraw or
 * onTouchEvent touch mBitmap or slideMaxWidth. onTouchEvent moves mButtonX during a drag and, on
 * release, snaps the thumb to one end, updates isOpen and notifies the listener. onDraw reads that
 * shared state: it shows the idle label or a row of chevrons while dragging, and, while open with
 * isDrawCircle set, draws expanding ripple rings around the thumb.
 */
package com.welnelix.umindsleep.view.switchview;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.utils.FontsUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：带动感和颜色渐变的滑动开关
 */
public class SwitchView extends View {
    private String TAG = getClass().getSimpleName();
    private final Context mContext;
    //    正在移动的方向 1 正在往右移动 0 没有移动 -1 正在往左移动
    private int isMoving;
    public boolean isOpen;
    private Paint mPaint;
    private List<Circle> mRipples;
    /**
     * Ripple spacing: read in dp, then converted to pixels in initAttr; a new ring starts once the
     * newest one's radius passes this value.
     */
    private int mDensity;
    private int mColor;
    /**
     * Pixels each ripple radius grows per drawn frame.
     */
    private int mSpeed;
    private boolean mIsAlpha;
    private boolean mEnable = true;
    private int mWidth;
    private int mHeight;
    private int mButtonWidth;
    private int mButtonHeight;
    /**
     * Thumb's left offset inside the track, kept between 0 (closed end) and slideMaxWidth (open
     * end).
     */
    private float mButtonX;
    private Paint mPaintbg;
    private Paint mPaintText;
    private Paint mMovePaintBg;
    private Paint mMovePaintText;
    private int mTextSize;
    private String mOpenText;
    private String mCloseText;
    /**
     * Label drawn while idle: the open text when closed and the close text when open, as set by
     * setToRightDir and setToLeftDir.
     */
    private String mText;
    /**
     * Current thumb image, either rightBitmap or leftBitmap; it stays null until onSizeChanged
     * assigns it.
     */
    private Bitmap mBitmap;
    /**
     * Raw screen X at ACTION_DOWN, used for the whole gesture's displacement, while startX holds
     * the previous event's X for per-event deltas.
     */
    private int mDownX;
    /**
     * Thumb travel range in pixels, the track width minus the square thumb's side.
     */
    private int slideMaxWidth;
    private Path mPath;
    private Path mMovePath;
    private int startX;
    //    默认文字颜色
    private int textColor = Color.parseColor("#ffffff");
    //    打开时文字颜色
    private int textColorOpen = Color.parseColor("#ffffff");
    //    右移动时背景颜色
    private int bgColor1 = Color.parseColor("#ffffff");
    //    左移动时背景颜色
    private int bgColor2 = Color.parseColor("#ffffff");
    //        默认背景颜色
    private int bgColor = Color.parseColor("#ffffff");
    private Bitmap rightBitmap;
    private Bitmap leftBitmap;
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    // 设置padding
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    /**
     * Fixed margin in dp on every side of the track, leaving room for ripples that grow beyond the
     * track.
     */
    private int PADDING = 32;
    private int PADDING_BUTTON = 4;
    private int paddingButton = 0;
    /**
     * Ripples are drawn only while this and isOpen are both true.
     */
    private boolean isDrawCircle = false;
    private RectF rectF = new RectF();
    //    滑动的百分比
    private float fraction = 0;
    private OnSwitchStateChangeListener mListener;

    /**
     * 开关状态监听
     */
    public interface OnSwitchStateChangeListener {
        /**
         * 状态改变
         *
         * @param isOpen 是否打开
         */
        void onStateChange(boolean isOpen);

        /**
         * 无效敲击
         *
         * @param reason 类型原因
         */
        void onStateChangeInvalid(int reason);
    }

    /**
     * 断开设备
     */
    public static final int NOT_CONNECT_DEVICE = 1;

    /**
     * 佩戴不好
     */
    public static final int NOT_GOOD_SIGNAL = 2;

    /**
     * 内存不够
     */
    public static final int NOT_PHONE_SPACE_OK = 3;

    /**
     * 日期没有初始化好
     */
    public static final int DATE_INIT_FAIL = 4;


    public SwitchView(Context context) {
        this(context, null);
    }

    /**
     * One ripple ring: width is its radius in pixels and alpha its opacity from 0 to 255.
     */
    class Circle {
        Circle(int width, int alpha) {
            this.width = width;
            this.alpha = alpha;
        }

        int width;
        int alpha;
    }


    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // 初始化自定义属性, 设置默认值, 获取属性值
        initAttr(context, attrs);
        init();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        mColor = a.getColor(R.styleable.SwitchView_sv_color, Color.BLUE);
        //速度默认为1
        mSpeed = a.getInt(R.styleable.SwitchView_sv_speed, 1);
        //密度默认为10
        mDensity = a.getInt(R.styleable.SwitchView_sv_density, 10);
        mIsAlpha = a.getBoolean(R.styleable.SwitchView_sv_isAlpha, false);
        textColor = a.getColor(R.styleable.SwitchView_sv_textColor, textColor);
        // Without its own attribute, the open-state text color falls back to the normal text color
        // just read.
        textColorOpen = a.getColor(R.styleable.SwitchView_sv_textColorOpen, textColor);
        bgColor = a.getColor(R.styleable.SwitchView_sv_switchBgColor, bgColor);
        a.recycle();

        mPaint = new Paint();
        //画笔颜色
        mPaint.setColor(mColor);
        //画笔宽度
        mPaint.setStrokeWidth(UIUtils.dip2Px(context, 1));
        //画笔风格为描边
        mPaint.setStyle(Paint.Style.STROKE);
        //画笔形式为圆点(默认为平的)
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //抗拒齿
        mPaint.setAntiAlias(true);
        // Seeded with one zero-radius ring so drawInCircle has a newest ring to measure against
        // mDensity.
        mRipples = new ArrayList<>();
        Circle firstR = new Circle(0, 255);
        mRipples.add(firstR);

        mDensity = UIUtils.dip2Px(context, mDensity);
        paddingLeft = UIUtils.dip2Px(context, PADDING);
        paddingRight = UIUtils.dip2Px(context, PADDING);
        paddingTop = UIUtils.dip2Px(context, PADDING);
        paddingBottom = UIUtils.dip2Px(context, PADDING);
        paddingButton = UIUtils.dip2Px(context, PADDING_BUTTON);
        isDrawCircle = false;

    }

    /**
     * 画扩散的圆波动效果
     *
     * @param canvas 画布
     */
    private void drawInCircle(Canvas canvas) {
        // Called from onDraw; it ends with invalidate(), so while ripples show the view redraws
        // every frame and each frame grows every ring by mSpeed.
        canvas.save();
        for (int i = 0; i < mRipples.size(); i++) {
            Circle r = mRipples.get(i);
            mPaint.setAlpha(r.alpha);
            // Each ring is centered on the thumb's middle, following mButtonX as it moves.
            canvas.drawCircle(mButtonX + mBitmap.getWidth() / 2 + paddingLeft, mHeight / 2 + paddingTop, r.width, mPaint);
            //当圆的宽度大于按钮图片的宽度时，移除该圆
            if (r.width > mBitmap.getWidth()) {
                // Rings wider than the thumb image are dropped; i-- keeps the loop from skipping
                // the element that shifts into slot i.
                mRipples.remove(i);
                i--;
                continue;
            }

            // The fade is linear: with a 100 px thumb, a ring of radius 50 gets alpha 255 - 50 *
            // 2.55 = 127.
            if (mIsAlpha) {
                //圆逐渐扩散,alpha的值逐渐变小，最后为0（完全透明）
                r.alpha = (int) (255.0 - r.width * (255.0 / mBitmap.getWidth()));
            }
            r.width += mSpeed;
        }
        //最后添加的圆的width大于设置的密度时，就增加一个新的圆，以达到一环套一环的效果
        if (mRipples.size() > 0) {
            // Only the newest ring is checked, so ring starts are spaced about mDensity / mSpeed
            // frames apart.
            if (mRipples.get(mRipples.size() - 1).width > mDensity) {
                mRipples.add(new Circle(0, 255));
            }
        }
        //刷新View(在ui线程中)
        invalidate();
        canvas.restore();
    }


    private void init() {
//        初始化为关闭状态
        isOpen = false;
        mOpenText = "open";
        mCloseText = "close";
        mText = mOpenText;
        mTextSize = dp2pxInt(14);

        mPaintbg = new Paint();
        // mHeight is still 0 here because onSizeChanged has not run; with FILL style the stroke
        // width does not affect the drawn round rect.
        mPaintbg.setStrokeWidth(mHeight);
        mPaintbg.setColor(bgColor);
        mPaintbg.setAntiAlias(true);
        mPaintbg.setStyle(Paint.Style.FILL);
        mPaintbg.setStrokeCap(Paint.Cap.ROUND);

        mPaintText = new Paint();
        mPaintText.setColor(textColor);
        mPaintText.setStrokeWidth(5);
        mPaintText.setAntiAlias(true);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setTextSize(mTextSize);

        // Decoded at resource size and rescaled to the thumb size in onSizeChanged.
        rightBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.right_slide);
        leftBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.left_slide);

        initMove();


    }

    private void initMove() {
        mMovePaintBg = new Paint();
        mMovePaintBg.setStrokeWidth(mHeight);
        mMovePaintBg.setColor(bgColor1);
        mMovePaintBg.setAntiAlias(true);
        mMovePaintBg.setStyle(Paint.Style.STROKE);
        mMovePaintBg.setStrokeCap(Paint.Cap.ROUND);

        mMovePaintText = new Paint();
        mMovePaintText.setColor(textColor);
        mMovePaintText.setAntiAlias(true);
        mMovePaintText.setStyle(Paint.Style.FILL);
        // Paint for the chevron string shown during a drag.
        mMovePaintText.setTextSize(dp2pxInt(23));
        mMovePaintText.setTypeface(FontsUtils.alarmTypeface(mContext, FontsUtils.TYPE_NUMBER));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example with dp equal to px, no view padding and a 400 x 200 view: mWidth = 400 - 64 =
        // 336, mHeight = 200 - 64 = 136, so slideMaxWidth = 336 - 136 = 200.
        mWidth = getWidth() - getPaddingRight() - getPaddingLeft() - paddingLeft - paddingRight;
        mHeight = getHeight() - getPaddingTop() - getPaddingBottom() - paddingTop - paddingBottom;
        mButtonWidth = mButtonHeight = mHeight;

        mPath = new Path();
        mPath.moveTo(mHeight / 2 + paddingLeft, mHeight / 2 + paddingTop);
        mPath.lineTo(mWidth - mHeight / 2 + paddingLeft, mHeight / 2 + paddingTop);
//        图片按比例显示
        rightBitmap = scaleBitmap(rightBitmap, mButtonHeight, mButtonHeight);
        leftBitmap = scaleBitmap(leftBitmap, mButtonHeight, mButtonHeight);

        // Any size change puts the thumb back at the left end, whatever isOpen holds.
        mBitmap = rightBitmap;
        slideMaxWidth = mWidth - mButtonWidth;
        mButtonX = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ripples are drawn first and the track background after them, so the background covers
        // the part of each ring inside it.
        if(isDrawCircle && isOpen) {
            mPaintText.setColor(textColorOpen);
            drawInCircle(canvas);
        } else {
            mPaintText.setColor(textColor);
        }

        // The background is the track grown by paddingButton on each side; for the 400 x 200
        // example it spans 28..372 by 28..172, with a corner radius of 72 for fully round ends.
        rectF.left = paddingLeft - paddingButton;
        rectF.top = paddingTop - paddingButton;
        rectF.right = this.getWidth() - paddingRight + paddingButton;
        rectF.bottom = this.getHeight() - paddingBottom + paddingButton;
        canvas.drawRoundRect(rectF,
                (rectF.bottom - rectF.top) / 2,
                (rectF.bottom - rectF.top) / 2,
                mPaintbg);
        Rect rect = new Rect();
        // Idle: the label is centered horizontally, and its baseline is half the text bounds
        // height below the track center.
        if (isMoving == 0) {
            mPaintText.getTextBounds(mText, 0, mText.length(), rect);
            canvas.drawText(mText, mWidth / 2 - (rect.width() / 2) + paddingLeft, mHeight / 2 + (rect.height() / 2) + paddingTop, mPaintText);
        } else {
            // Dragging: the chevron string is drawn at 0.6 of the thumb width from the track's
            // left edge.
            String text = getText();
            mMovePaintText.getTextBounds(text, 0, text.length(), rect);
            if (isMoving == -1) {
                canvas.drawText(text, mBitmap.getWidth() * 0.6f + paddingLeft, mHeight / 2 + (rect.height() / 2) + paddingTop, mMovePaintText);
                mMovePath = new Path();
                mMovePath.moveTo(paddingLeft + mHeight / 2, mHeight / 2 + paddingTop);
                mMovePath.lineTo(paddingLeft + mButtonX + mBitmap.getWidth() - mHeight / 2, mHeight / 2 + paddingTop);
                mMovePaintBg.setStrokeWidth(mHeight);
                mMovePaintBg.setColor(bgColor2);

            } else {
                mMovePath = new Path();
                mMovePath.moveTo(paddingLeft + mHeight / 2, mHeight / 2 + paddingTop);
                mMovePath.lineTo(paddingLeft + mButtonX + mBitmap.getWidth() - mHeight / 2, mHeight / 2 + paddingTop);
                mMovePaintBg.setStrokeWidth(mHeight);
                mMovePaintBg.setColor(bgColor2);
                canvas.drawText(text, mBitmap.getWidth() * 0.6f + paddingLeft, mHeight / 2 + (rect.height() / 2) + paddingTop, mMovePaintText);
            }
        }
        // The thumb is drawn last, so it sits on top of the background and the text.
        canvas.drawBitmap(mBitmap, mButtonX + paddingLeft, paddingTop + 0, new Paint());
    }

    private String getText() {
        StringBuilder sb = new StringBuilder();
        if (isMoving == 1) {
            // During a rightward drag the chevron count follows progress: fraction 0.4 gives (int)
            // 3.2 = 3, so "> > > "; below 0.125 the count is 0 and a single "> " is used.
            int size = (int) (fraction * 8);
            for (int i = 0; i < size; i++) {
                sb.append("> ");
            }
            if (sb.toString().equals("")) {
                sb.append("> ");
            }
        } else {
            // A leftward drag always shows eight "< " pairs, whatever the progress.
            for (int i = 0; i < 8; i++) {
                sb.append("< ");
            }
        }
        return sb.toString();
    }


    // 图片根据比例进行缩放
    private static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        // Width and height are scaled separately, so a non-square source is stretched to the
        // requested size.
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(newWidth / width, newHeight / height);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        // The source bitmap is recycled here unless it was returned as is, so callers must drop
        // their reference to it and keep only the returned one.
        if (newBM != origin) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     * @param isOpen 为false时切换到关闭状态，之前是打开状态则回调监听
     */
    public void setButtonState(boolean isOpen) {
//        关闭状态
        if (!isOpen) {
            // Only a false argument changes anything; true just schedules a redraw.
            mBitmap = rightBitmap;
            mButtonX = 0;
            mText = mOpenText;
            bgColor = bgColor1;
            // Unlike setAutoButtonState, this also clears mEnable.
            mEnable = false;

            if (this.isOpen) {
                // The listener is called before isOpen is cleared, so it still reads isOpen as
                // true; nothing fires if the switch was already closed.
                if (mListener != null) mListener.onStateChange(false);
                this.isOpen = false;
            }

        }
        postInvalidate();
    }

    /**
     * @param isOpen 为false时切换到关闭状态，之前是打开状态则回调监听
     */
    public void setAutoButtonState(boolean isOpen) {

//        关闭状态
        if (!isOpen) {
            // Same reset as setButtonState, except that mEnable is left as it is.
            mBitmap = rightBitmap;
            mButtonX = 0;
            mText = mOpenText;
            bgColor = bgColor1;

            if (this.isOpen) {
                if (mListener != null) mListener.onStateChange(false);
                this.isOpen = false;
            }

        }

        postInvalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both trackers start at the touch point, and isMoving is reset so the idle label
                // shows until a move arrives.
                mDownX = startX = (int) event.getRawX();
                isMoving = 0;

                break;
            case MotionEvent.ACTION_CANCEL:
                cancelSlide();
                break;
            case MotionEvent.ACTION_UP:
                isMoving = 0;
                // Net displacement since ACTION_DOWN, tested below in order. With slideMaxWidth
                // 200: 120 right opens (over 100), 30 right springs back (under 40), 70 right ends
                // closed.
                int width = (int) event.getRawX() - mDownX;
                LogUtil.i(TAG, "width " + width + " " + slideMaxWidth + " " + mButtonX + " " + isOpen);

                // Left swipe with the thumb already at the closed end: the switch stays or becomes
                // closed.
                if (width < 0 && mButtonX == 0) {

                    setToRightDir();
//                    之前是开启状态,回调监听
                    if (isOpen) {
                        if (mListener != null) mListener.onStateChange(false);
                        isOpen = false;
                    }

                }

                else if (width >= 0 && mButtonX == slideMaxWidth && isOpen) {
                    // Right or zero swipe with the thumb pinned open: it stays open without a
                    // callback.
                    setToLeftDir();
                }
                else if (width > slideMaxWidth / 2 || (width < 0 && width > -slideMaxWidth / 2)) {
                    // Past half the range to the right, or a leftward drag under half the range,
                    // snaps open; the listener fires only on a real change, after isOpen is set,
                    // and no ripple shows until startCircle sets isDrawCircle.
                    setToLeftDir();

//                        之前是关闭状态才回调监听
                    if(!isOpen){

                        isOpen = true;

                        if (mListener != null) {
                            mListener.onStateChange(true);
                        }

                    }
                }
                else if (Math.abs(width) < slideMaxWidth / 5) {
                    // 如果滑动距离太小 则回到原处
                    mButtonX = isOpen ? slideMaxWidth : 0;
                    mBitmap = isOpen ? leftBitmap : rightBitmap;
                    // A tap or short drag restores the rest position, and the ripple only if the
                    // switch is open.
                    isDrawCircle = isOpen;

                }
                else {
                    //滑动距离不对，归位
                    setToRightDir();
                    // Every other release closes the switch, notifying only if it was open.
                    if (isOpen) {
                        if (mListener != null) mListener.onStateChange(false);
                        isOpen = false;
                    }
                    isDrawCircle = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                int nowX = (int) event.getRawX();
                // Delta from the previous event, not from ACTION_DOWN, so each move adds only the
                // new distance to mButtonX.
                int change = nowX - startX;
                // 起始位置为0时继续向左滑, 返回
                if (change < 0 && mButtonX == 0) {
                    // 之前是关闭状态的话，停止移动效果
                    if (!isOpen) {
                        isMoving = 0;
                    }
                    break;
                }
                // 滑到最右端后继续右滑, 返回
                if (change >= 0 && mButtonX == slideMaxWidth) {
                    // startX is not updated on these early exits, so the next delta is measured
                    // from the last position that moved the thumb.
                    break;
                }

                float nextX = mButtonX + change;

                // The thumb position is clamped to the track, even if one large delta overshoots.
                mButtonX = nextX;
                if (mButtonX > slideMaxWidth) {
                    mButtonX = slideMaxWidth;
                } else if (mButtonX < 0) {
                    mButtonX = 0;
                }

                // Progress is the total displacement over the travel range, kept within 0..1.
                fraction = Math.max(0.0f, Math.min(1.0f, Math.abs((nowX - mDownX) / (float) slideMaxWidth)));

                if (change >= 0) {
                    mBitmap = rightBitmap;
                    isMoving = 1;
                    bgColor = bgColor1;
                    // 之前是开启状态
                    if (isOpen) {
                        // For an open switch the rightward progress is inverted: 50 px of 200
                        // gives 0.25, so 0.75 and six chevrons.
                        fraction = 1 - fraction;
                    }

                } else {
                    bgColor = bgColor1;
                    mBitmap = leftBitmap;
                    isMoving = -1;
                }
                // A drag keeps the ripple only if the switch was already open.
                isDrawCircle = isOpen;
                startX = nowX;
                break;
        }
        invalidate();
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    // 取消滑动
    public void cancelSlide() {
        // Restores the rest position and ripple for the current isOpen without calling the
        // listener; the label text is left unchanged.
        isMoving = 0;
        isDrawCircle = isOpen;
        mButtonX = isOpen ? slideMaxWidth : 0;
        mBitmap = isOpen ? leftBitmap : rightBitmap;
    }

    /**
     * Closed look: thumb at the left end with the open label shown.
     */
    public void setToRightDir() {
        mBitmap = rightBitmap;
        mButtonX = 0;
        mText = mOpenText;
        bgColor = bgColor1;
    }

    /**
     * Open look: thumb at the right end with the close label shown.
     */
    public void setToLeftDir() {
        mBitmap = leftBitmap;
        mButtonX = slideMaxWidth;
        mText = mCloseText;
        bgColor = bgColor2;
    }

    public void setText(String openText, String closeText) {
        mOpenText = openText;
        mCloseText = closeText;
        // The idle label is reset to the open text even if the switch is open, until the next snap
        // rewrites it.
        mText = mOpenText;
        invalidate();
    }

    public void seTextColor(int textColor) {
        this.textColor = textColor;
        // onDraw reapplies textColor on each frame without ripples, so the new color persists.
        mPaintText.setColor(textColor);
        invalidate();
    }

    public void seBgColor(int bgColor1, int bgColor2) {
        this.bgColor1 = bgColor1;
        this.bgColor2 = bgColor2;
        this.bgColor = bgColor1;
        invalidate();
    }

    public void setTextSize(int textSize) {
        // The argument is in dp and is converted to pixels here.
        mTextSize = dp2pxInt(textSize);
        mPaintText.setTextSize(mTextSize);
        invalidate();
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }


    public void startCircle() {

        // Ripples appear only while isOpen is also true, since onDraw checks both.
        isDrawCircle = true;
        invalidate();

    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener onSwitchStateChangeListener) {
        mListener = onSwitchStateChangeListener;
    }

    private float dp2px(float dp) {
        // Uses the system display metrics rather than those of the view's own context.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private int dp2pxInt(float dp) {
        return (int) dp2px(dp);
    }

}
