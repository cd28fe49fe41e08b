/*
 * A press-and-hold record button. Pressing stops any playing audio, checks the recording
 * permission, then starts the audio manager and a background timer thread. Releasing, or reaching
 * MAX_TIME, ends the recording and reports the elapsed seconds and the directory to the listener.
 * The timer adds 0.1 s to mTime every 100 ms and turns it into a sweep angle that onDraw paints as
 * an arc over a dark ring, around a filled circle with a centered label. The UI thread and the
 * timer thread share isRecording and mTimeThread to decide when the loop stops, and reset() clears
 * the time, the arc and mReady.
 */
package com.welnelix.umindsleep.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.manager.AudioManager;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.utils.CheckPermission;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.PlayerUtils;

public class RecordView extends View {
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_RECORDED = 3;
    /**
     * Set to RECORDING on a press that starts recording and to RECORDED in overRecord, then back
     * to NORMAL through reset in the same call.
     */
    private int mCurrentState = STATE_NORMAL;

    /**
     * Volatile because onTouchEvent and reset write it on the UI thread while the timer loop reads
     * it on its own thread.
     */
    private volatile boolean isRecording = false;
    /**
     * Replaced on every press that starts recording; a running loop stops as soon as it is no
     * longer the current thread, so an older timer ends even if isRecording is true again.
     */
    private volatile Thread mTimeThread;
    private float mTime = 0;
    /**
     * Seconds until recording ends by itself; at this value the arc covers the full 360 degrees.
     */
    private static final int MAX_TIME = 10;
    private static final int DEFAULT_MIN_WIDTH = 200;
    private boolean canRecord = true;
    /**
     * Used both to pick the audio manager's directory and as the path given to the listener.
     */
    private String dirPath = Constants.MRING;
    private AudioFinishRecorderListener mListener;

    private AudioManager mAudioManager;

    private int width;
    private int height;
    private int[] doughnutColors = {0xFF3281FF, 0xFF3281FF};
    private String mText;
    private int mTextSize;
    /**
     * Sweep angle of the progress arc in degrees; 0 after reset, growing by 3.6 per timer tick.
     */
    private float currentValue = 0;
    private Paint paint = new Paint();
    /**
     * Pixel inset of the gradient's start and end points from the view's corners.
     */
    private int corner = 3;

    /**
     * Every constructor calls init(), which sets the audio manager and the label that
     * onDraw and onTouchEvent use.
     */
    public RecordView(Context context) {
        super(context);
        init();
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mAudioManager = AudioManager.getInstance(FileUtil.getAppDir(dirPath).toString());

        mText = "按住录音";
        // 14 dp in pixels from the system display metrics, truncated to int; at density 3.0 this
        // gives 42 px.
        mTextSize = dp2pxInt(14);
    }

    private void resetParams() {
        // Read on every draw so the geometry follows the current layout size.
        width = getWidth();
        height = getHeight();
    }

    private void initPaint() {
        // Clears the shader, stroke and style left by the previous step, so each drawing step
        // starts from default paint settings.
        paint.reset();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        resetParams();

        initPaint();

        /*
         * 画第一个空心圆
         */
        float strokeWidth = Math.min(width, height) / 2 * 0.1f;
        // Stroke is 10% of the smaller half-side; for a 200x200 view, 200/2 is 100 by integer
        // division, giving 10 px.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#112F57"));
        paint.setAntiAlias(true);

        // Insets the oval by half the stroke so the stroked ring stays inside the view bounds.
        float radius = strokeWidth / 2.0f;
        // Centers a square oval in a non-square view; for 300x200 with a 10 px stroke the oval is
        // (55, 5, 245, 195), a 190 px square.
        RectF oval = new RectF(radius + (width > height ? Math.abs(width - height) / 2 : 0),
                radius + (height > width ? Math.abs(height - width) / 2 : 0),
                width - radius - (width > height ? Math.abs(width - height) / 2 : 0),
                height - radius - (height > width ? Math.abs(height - width) / 2 : 0));
        canvas.drawArc(oval, 0, 360f, false, paint);

        /*
         * 画实心圆
         */
        initPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#3281FF"));
        paint.setAntiAlias(true);
        // Leaves a gap of 2.5 strokes inside the ring; for a 200x200 view the circle radius is 100
        // - 25 = 75.
        canvas.drawCircle(width/2,height/2,Math.min(width,height)/2-2.5f*strokeWidth,paint);

        /*
         * 画文字
         */
        initPaint();
        Rect textRectText = new Rect();
        paint.setTextSize(mTextSize);
        paint.setColor(Color.WHITE);
        // drawText takes the left edge and the baseline, so subtracting half the measured width
        // and adding half the measured height places the glyph box roughly at the center.
        paint.getTextBounds(mText, 0, mText.length(), textRectText);
        canvas.drawText(mText, width / 2 - textRectText.width() / 2,
                height / 2 + textRectText.height() / 2, paint);

        /*
         * 画带颜色扇形环
         */
        initPaint();
        // drawArc measures angle 0 from three o'clock; rotating by -90 degrees makes the progress
        // arc start at twelve o'clock. Only this last arc is drawn after the rotation.
        canvas.rotate(-90f,width/2,height/2);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Shader mShader = new LinearGradient(corner, corner, width - corner, height - corner, doughnutColors, null, Shader.TileMode.CLAMP);
        paint.setShader(mShader);
        // The sweep comes from the timer; at mTime 5 the angle is 180, a half ring.
        canvas.drawArc(oval, 0, currentValue, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dimension is measured on its own, so the view may be non-square; onDraw centers a
        // square inside it.
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec));
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps 200 at the limit (limit 150 gives 150, limit 500
     * gives 200), and any other mode gives 200.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Log.e("onTouchEvent","action = "+action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                /**
                 * 点击录音的时候停止播放音频
                 */
                SleepTrainAudioPlayerCenter.getCenter().releasePlayer();
                PlayerUtils.stopMusic();

                int recordState = CheckPermission.getRecordState(getContext());
                // Recording starts only when the permission check returns STATE_SUCCESS. Otherwise
                // mReady stays false, so release just resets.
                if (recordState == CheckPermission.STATE_SUCCESS && isCanRecord()){
                    setCanRecord(false);
                    // Marks that recording really started, so the matching release calls
                    // overRecord instead of only resetting.
                    mReady = true;
                    // mTimeThread is assigned before start so the loop's identity check passes on
                    // its first pass.
                    mTimeThread = new Thread(mGetTimeRunnable);
                    // Must be true before start; otherwise the loop condition fails at once and
                    // the timer thread exits.
                    isRecording = true;
                    mTimeThread.start();
                    mAudioManager.prepareAudio();

                    setCanRecord(true);

                    mCurrentState = STATE_RECORDING;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // False when the press did not start recording, or when the timer already hit
                // MAX_TIME, because overRecord's reset cleared it; in that case the listener is
                // not called a second time.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                overRecord();

                break;
        }
        // super returns true for ACTION_DOWN only if the view is clickable or long-clickable;
        // otherwise the framework does not deliver the later UP or CANCEL that ends the recording.
        return super.onTouchEvent(event);
    }

    /**
     * Stops the timer loop, releases the audio manager, and reports mTime to the listener before
     * reset sets it back to zero.
     */
    private void overRecord() {
        isRecording = false;
        mCurrentState = STATE_RECORDED;
        mAudioManager.release();
        if (mListener != null) {
            mListener.onFinished(mTime, dirPath);
        }

        reset();
    }

    private boolean mReady;


    /**
     * Timer body; runs only while recording is on and this thread is still the current timer
     * thread.
     */
    private Runnable mGetTimeRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording && Thread.currentThread() == mTimeThread) {
                try {
                    Thread.sleep(100);
                    // Checked again after the sleep so that a release during the 100 ms wait does
                    // not add another tick.
                    if (!isRecording || Thread.currentThread() != mTimeThread) {
                        break;
                    }
                    mTime += 0.1f;
                    // Maps elapsed time to degrees; mTime 2.5 of 10 gives 90.
                    currentValue = (mTime / (float) MAX_TIME) * 360f;
                    // postInvalidate, because this runs off the UI thread.
                    postInvalidate();
                    if (mTime >= (float) MAX_TIME) {
                        // Ends the recording from the timer thread; overRecord sets isRecording to
                        // false, which ends this loop.
                        overRecord();
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop goes on checking its two conditions.
                    e.printStackTrace();
                }
            }
        }
    };

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public boolean isCanRecord() {
        return canRecord;
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(DPI, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    private int dp2pxInt(float dp) {
        return (int) dp2px(dp);
    }

    private static final int DPI = TypedValue.COMPLEX_UNIT_DIP;

    /**
     * Writes the state only when it differs from the current one.
     */
    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
        }
    }

    private void reset() {
        isRecording = false;
        changeState(STATE_NORMAL);
        mTime = 0;
        mReady = false;
        currentValue = 0;
    }

    public interface AudioFinishRecorderListener {
        /**
         * seconds is mTime at the moment the recording ended; filePath receives dirPath.
         */
        void onFinished(float seconds, String filePath);
    }
}
