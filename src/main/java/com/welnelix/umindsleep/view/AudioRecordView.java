/*
 * Press-and-hold image view that records audio. A touch down that passes the permission check and
 * the one-second cooldown marks the press ready, starts a thread that adds 0.1 to mTime every 100
 * ms, and calls prepareAudio on the AudioManager built for the dirPath folder. Touch up stops the
 * count, releases the manager and passes mTime and dirPath to the listener. Cancel releases
 * without reporting. Every path ends in reset(), which clears the flags and time under the view's
 * lock; the timer thread takes the same lock.
 */
package com.welnelix.umindsleep.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.manager.AudioManager;
import com.welnelix.umindsleep.utils.CheckPermission;
import com.welnelix.umindsleep.utils.FileUtil;

public class AudioRecordView extends AppCompatImageView {
    /**
     * Message codes for mStateHandler; only MSG_VOICE_STOP is acted on there.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_AUDIO_RECORDING = 0x111;
    private static final int MSG_AUDIO_CANCEL = 0x112;
    private static final int MSG_VOICE_STOP = 0x113;
    private String dirPath = Constants.MRING;
    private AudioFinishRecorderListener mListener;
    private int mCurrentState = 0x01;
    private static final int STATE_NORMAL = 0x01;
    private static final int STATE_RECORDING = 0x02;
    private static final int STATE_RECORDED = 0x03;
    private AudioManager mAudioManager;
    private Bitmap bitmap;
    private Paint paint;
    private RectF rectF;
    private float recordProgress;
    private int imageResId;
    private int arcBackgroundColor;
    /**
     * Written on the UI thread and read by the timer thread; volatile, so the loop sees the change
     * without locking.
     */
    private volatile boolean isRecording = false;
    Context mContext;
    /**
     * Elapsed seconds in 0.1 steps, written by the timer thread and read on touch up.
     */
    private volatile float mTime = 0;
    private volatile Thread mTimeThread;
    private boolean mReady;
    private boolean canRecord = true;

    public AudioRecordView(Context context) {
        this(context, null);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        rectF = new RectF();
        paint = new Paint();
        // One manager per view, fetched from getInstance with the app directory resolved from
        // dirPath.
        mAudioManager = AudioManager.getInstance(FileUtil.getAppDir(dirPath).toString());
    }

    private Runnable mGetTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // A thread from an earlier press quits once a newer one replaces mTimeThread, so only
            // the latest thread keeps counting.
            while (isRecording && Thread.currentThread() == mTimeThread) {
                try {
                    Thread.sleep(100);
                    // Rechecks under the lock that reset() holds, so a tick that wakes after
                    // reset() cannot add to the zeroed time. Holding for 1.5 s gives about 15
                    // ticks, so mTime is about 1.5.
                    synchronized (AudioRecordView.this) {
                        if (isRecording && Thread.currentThread() == mTimeThread) {
                            mTime += 0.1f;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler mStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other codes are ignored.
            if (msg.what == MSG_VOICE_STOP) {
                mAudioManager.release();
                mListener.onFinished(mTime, dirPath);
                reset();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("uuuuu", "======down");
                //只有当打开了录音权限，并且没有超过1s的时候才能录音
                if (CheckPermission.getRecordState(getContext()) == CheckPermission.STATE_SUCCESS && isCanRecord()) {
                    //防止快速点击
                    setCanRecord(false);
                    mReady = true;
                    isRecording = true;
                    mTimeThread = new Thread(mGetTimeRunnable);
                    mTimeThread.start();
                    mAudioManager.prepareAudio();
                    //自定义防止连续点击事件
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            setCanRecord(true);
                        }
                    }).start();
                }
                // Runs whether or not the press was accepted.
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_UP:
                // mReady is set only by an accepted press, so lifting after a refused press resets
                // without releasing or reporting.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                isRecording = false;
                changeState(STATE_RECORDED);
                mAudioManager.release();
                if (mListener != null) {
                    // mTime is read here, before reset() zeroes it.
                    mListener.onFinished(mTime, dirPath);
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Releases only an accepted recording; the listener is never called on cancel.
                if (mReady) {
                    mAudioManager.release();
                }
                reset();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public boolean isCanRecord() {
        return canRecord;
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.mListener = listener;
    }

    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
        }
    }

    private void initAttrs() {

    }

    /**
     * Shares the view's lock with the timer's increment; every touch path ends here.
     */
    private synchronized void reset() {
        isRecording = false;
        changeState(STATE_NORMAL);
        mTime = 0;
        mReady = false;
    }
}
