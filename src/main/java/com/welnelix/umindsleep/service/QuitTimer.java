package com.welnelix.umindsleep.service;

import android.os.Handler;
import android.text.format.DateUtils;

import com.welnelix.umindsleep.utils.PlayTimeSetEnum;
import com.welnelix.umindsleep.utils.PreUtils;

/**
 * The music sleep timer: after the chosen time the player's quit() pauses the music. While the
 * timer runs, the callback gets the time left every second, and 0 once stopped.
 */
public class QuitTimer {
    private PlayService mPlayService;
    private Handler mHandler;
    private EventCallback<Long> mTimerCallback;
    private long mTimerRemain;

    public interface EventCallback<T> {
        void onEvent(T t);
    }

    public static QuitTimer getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        private static final QuitTimer sInstance = new QuitTimer();
    }

    private QuitTimer() {
    }

    /**
     * Binds the timer to the player service; handler is the main-thread handler the countdown
     * runs on.
     */
    public void init(PlayService playService, Handler handler, EventCallback<Long> timerCallback) {
        mPlayService = playService;
        mHandler = handler;
        mTimerCallback = timerCallback;
    }

    /**
     * Starts the timer from the stored setting (PreUtils musicPlayTimeSet, in minutes). FOREVER
     * stops it instead.
     */
    public static void triggerMusicTimer() {
        PlayTimeSetEnum timeSet = PlayTimeSetEnum.valueof(PreUtils.getInt("musicPlayTimeSet", PlayTimeSetEnum.DEF_TIME));
        if (PlayTimeSetEnum.FOREVER.equals(timeSet)) {
            getInstance().stop();
        } else {
            getInstance().start(timeSet.value() * DateUtils.MINUTE_IN_MILLIS);
        }
    }

    /**
     * Counts down milli ms, replacing a countdown already running. 0 or less only stops it.
     */
    public void start(long milli) {
        stop();
        if (milli <= 0 || mHandler == null) {
            return;
        }
        mTimerRemain = milli + DateUtils.SECOND_IN_MILLIS;
        mHandler.post(mQuitRunnable);
    }

    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mQuitRunnable);
        }
        mTimerRemain = 0;
        if (mTimerCallback != null) {
            mTimerCallback.onEvent(0L);
        }
    }

    private Runnable mQuitRunnable = new Runnable() {
        @Override
        public void run() {
            mTimerRemain -= DateUtils.SECOND_IN_MILLIS;
            if (mTimerRemain > 0) {
                if (mTimerCallback != null) {
                    mTimerCallback.onEvent(mTimerRemain);
                }
                mHandler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
            } else {
                mTimerRemain = 0;
                if (mPlayService != null) {
                    // quit() calls stop(), which reports 0 to the callback.
                    mPlayService.quit();
                } else if (mTimerCallback != null) {
                    mTimerCallback.onEvent(0L);
                }
            }
        }
    };
}
