/*
 * Shows the ringing-alarm screen and plays the alarm. It reads the hour, minute, ring path and
 * ring/vibrate mode from the launching intent, then shows the time with time-of-day images. It
 * starts the ringtone on a background thread and may also start a repeating vibration. Any of the
 * three buttons stops the sound and vibration through destroyAlarm before leaving. destroyAlarm
 * and playMediaSound synchronize on the activity and share the alarmDestroyed flag, so a dismissal
 * that lands before the worker thread starts playback keeps the sound from starting at all.
 */
package com.welnelix.umindsleep.activity.clock;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.entity.UpdateClockView;
import com.welnelix.umindsleep.manager.MediaManager;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.utils.AlarmManagerUtil;
import com.welnelix.umindsleep.utils.FontsUtils;
import com.welnelix.umindsleep.utils.PlayerUtils;
import com.welnelix.umindsleep.utils.SmartCallUtils;
import com.welnelix.umindsleep.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 闹钟界面
 */

public class AlarmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned only on the branches that vibrate and stays null otherwise, which is why
     * destroyAlarm checks it.
     */
    private Vibrator vibrator;
    private String ringPath;
    private Thread thread;
    /**
     * Written and read only inside the two synchronized methods; once true, playMediaSound returns
     * without playing.
     */
    private boolean alarmDestroyed;

    private View backGroundLayout;
    private View moreSleepLayout;
    private Button btnNormalConfirm;
    private Button btnMoreSleep;
    private Button confirmBt;

    private ImageView timePerIv;
    private TextView clockTime;

    /**
     * These values index both image arrays below.
     */
    private final int MORNING_TYPE = 0;
    private final int NOON_TYPE = 1;
    private final int AFTERNOON_TYPE = 2;
    private final int NIGHT_TYPE = 3;

    /**
     * Indexed by getTimeState: morning and noon share one background, and afternoon and night
     * share the other.
     */
    private int[] images = {R.mipmap.good_morning, R.mipmap.good_morning, R.mipmap.good_night, R.mipmap.good_night};
    private int[] timeImages = {R.mipmap.time_morning, R.mipmap.time_noon, R.mipmap.time_afternoon, R.mipmap.time_night};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_layout);

        backGroundLayout = findViewById(R.id.backGroundLayout);
        moreSleepLayout = findViewById(R.id.moreSleepLayout);
        btnNormalConfirm = (Button) findViewById(R.id.btnNormalConfirm);
        btnMoreSleep = (Button) findViewById(R.id.btnMoreSleep);
        confirmBt = (Button) findViewById(R.id.btnConfirm);

        timePerIv = (ImageView) findViewById(R.id.timePerIv);
        clockTime = (TextView) findViewById(R.id.clock_time);

        btnNormalConfirm.setOnClickListener(this);
        btnMoreSleep.setOnClickListener(this);
        confirmBt.setOnClickListener(this);

        clockTime.setTypeface(FontsUtils.alarmTypeface(this, 1));

        // The snooze layout shows only when isSatisfy is true and smartCallEqClock is false; every
        // other case shows the single confirm button.
        if (SmartCallUtils.isSatisfy()) {
            if (SmartCallUtils.smartCallEqClock()) {
                btnNormalConfirm.setVisibility(View.VISIBLE);
                moreSleepLayout.setVisibility(View.INVISIBLE);
            } else {
                moreSleepLayout.setVisibility(View.VISIBLE);
                btnNormalConfirm.setVisibility(View.INVISIBLE);
            }
        } else {
            btnNormalConfirm.setVisibility(View.VISIBLE);
            moreSleepLayout.setVisibility(View.INVISIBLE);
        }

        // Mode 2 and mode 1 are handled below; any other value, including 0 when the extra is
        // missing, plays no sound and does not vibrate.
        int ringOrVib = this.getIntent().getIntExtra("ringOrVib", 0);
        ringPath = this.getIntent().getStringExtra("msg");

        int hour = this.getIntent().getIntExtra("hour", 0);
        int minute = this.getIntent().getIntExtra("minute", 0);

        clockTime.setText(TimeUtils.getHHMM(hour, minute));

        displayTimeUi(hour, minute);

        // Mode 2 plays sound and vibrates; a null path falls back to the default ring path.
        if (ringOrVib == 2) {
            if (ringPath != null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        playMediaSound(ringPath);
                    }
                });
                thread.start();
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Vibrator.vibrate reads the first value as a delay and the rest as alternating
                // on/off times in milliseconds. Repeat index 0 loops this pattern (wait 100, buzz
                // 10, pause 100, buzz 600) until cancel is called.
                long[] pattern = {100, 10, 100, 600};
                vibrator.vibrate(pattern, 0);
            } else if (ringPath == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        playMediaSound(Constants.DEFAULT_RING_PATH);
                    }
                });
                thread.start();
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                long[] pattern = {100, 10, 100, 600};
                vibrator.vibrate(pattern, 0);
            }
        } else if (ringOrVib == 1) {
            if (ringPath != null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        playMediaSound(ringPath);
                    }
                });
                thread.start();
            } else if (ringPath == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        playMediaSound(Constants.DEFAULT_RING_PATH);
                    }
                });
                thread.start();
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                long[] pattern = {100, 10, 100, 600};
                vibrator.vibrate(pattern, 0);
            }
        }
    }

    private void displayTimeUi(int hour, int minute) {
        int state = getTimeState(hour, minute);
        backGroundLayout.setBackgroundResource(images[state]);
        timePerIv.setBackgroundResource(timeImages[state]);
    }

    /**
     * Concatenates the hour with a zero-padded minute to form an HHMM-style number, for example
     * 7:05 gives 705 (morning), 13:30 gives 1330 (noon), 18:59 gives 1859 (afternoon) and 19:00
     * gives 1900 (night). Values outside every range, such as an hour of 24, fall back to morning.
     */
    private int getTimeState(int hour, int minute) {
        String str = "";
        str += hour;
        if (minute < 10) {
            str += "0" + minute;
        } else {
            str += minute;
        }
        int times = Integer.valueOf(str);
        int state;
        if (times >= 0 && times <= 1159) {
            state = MORNING_TYPE;
        } else if (times >= 1200 && times <= 1359) {
            state = NOON_TYPE;
        } else if (times >= 1400 && times <= 1859) {
            state = AFTERNOON_TYPE;
        } else if (times >= 1900 && times <= 2359) {
            state = NIGHT_TYPE;
        } else {
            state = MORNING_TYPE;
        }
        return state;
    }

    @Override
    public void onClick(View v) {
        // Each case calls destroyAlarm first so the sound and vibration stop before the screen
        // closes.
        switch (v.getId()) {
            case R.id.btnNormalConfirm:
                destroyAlarm();
                // Notifies EventBus subscribers that the clock views need updating.
                EventBus.getDefault().post(new UpdateClockView("update clocks"));
                onBackPressed();
                break;
            case R.id.btnMoreSleep:
                destroyAlarm();
                // The snooze path clears the clock bean stored in the app context.
                AppContext.getInstance().setClockBean(null);
                onBackPressed();
                break;
            case R.id.btnConfirm:
                destroyAlarm();
                // Cancels the scheduled alarm with the stored bean's id; with no stored bean there
                // is nothing to cancel.
                ClockBean bean = AppContext.getInstance().getClockBean();
                if (bean != null) {
                    AlarmManagerUtil.cancelAlarm(this, AlarmManagerUtil.ALARM_ACTION, bean.getId());
                }
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the hardware back key does not close the
        // screen; the buttons close it by calling onBackPressed directly.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Setting the flag under the same lock as playMediaSound means the worker thread either
     * finishes starting playback before this release runs or sees the flag and skips playback.
     */
    private synchronized void destroyAlarm() {
        alarmDestroyed = true;
        if (vibrator != null) {
            vibrator.cancel();
        }
        MediaManager.release();
    }

    @Override
    protected void onDestroy() {
        // Also runs on destroy, so the alarm stops however the activity ends.
        destroyAlarm();
        super.onDestroy();
    }

    /**
     * Runs on the worker thread. It releases the sleep-training player and the background music
     * before starting the ring path through MediaManager, and the completion callback releases the
     * player again.
     */
    private synchronized void playMediaSound(String ringPath) {
        if (alarmDestroyed) {
            return;
        }
        SleepTrainAudioPlayerCenter.getCenter().releasePlayer();
        //停止睡眠背景音乐
        PlayerUtils.stopMusic();
        MediaManager.release();
        MediaManager.playSound(ringPath, true, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MediaManager.release();
            }
        });
    }
}
