package com.welnelix.umindsleep.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Switch;

import com.welnelix.algosdk.AIHelper;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.clock.AlarmActivity;
import com.welnelix.umindsleep.activity.setting.SmartCallSettingActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.thread.CheckSmartCallThread;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Smart wake: the setting on (15 minutes), a 07:00 clock, a recording running at 06:52 and light
 * sleep staged from the EEG: the check opens the alarm screen's smart layout. The recording is
 * marked as running the way SleepSettingFragment's start does (starting it for real needs the
 * headband); the EEG goes into AIHelper, whose staging AlphaDataService listens to; the check
 * thread is the one the fragment starts with a recording.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartWakeTest {
    private TimeZone zone;
    private Activity sleep;

    @Before
    public void recordingBeforeSevenWithSmartWakeOn() throws Exception {
        MainActivity main = AlarmApp.main();
        // Mine tab → settings → smart wake: switch on (15 minutes ahead).
        main.findViewById(R.id.rlSetting).performClick();
        Activity settings = AlarmApp.next(main);
        settings.findViewById(R.id.rlSmartCall).performClick();
        Activity smart = AlarmApp.next(settings);
        assertEquals(SmartCallSettingActivity.class, smart.getClass());
        smart.findViewById(R.id.smartCallSwitch).performClick();
        assertTrue(((Switch) smart.findViewById(R.id.smartCallSwitch)).isChecked());
        assertEquals(1, SPHelper.getInt("smart_call_time", 1)); // 15 minutes, the one recommended

        zone = AlarmApp.localTime(Calendar.WEDNESDAY, 6, 52);
        // What the fragment's record start does for the app's state and the staging.
        AppContext.getInstance().setIsStartRecord(true);
        AIHelper.resetAIAlgo();
        AIHelper.setStep(AIHelper.Step.RUNNING);
        // Sleep screen → clock list: the 07:00 clock on; back on the sleep screen it is the next one.
        Activity list = AlarmApp.clockList(main);
        sleep = AlarmApp.sleep;
        AlarmApp.row(list, "07:00").findViewById(R.id.sw_off).performClick();
        shadowOf(sleep).receiveResult(shadowOf(sleep).getNextStartedActivityForResult().intent, 2, null);
        AlarmApp.idle();
        assertEquals(7, AppContext.getInstance().getClockBean().getClockHour());
    }

    @After
    public void restore() {
        AppContext.getInstance().setIsStartRecord(false);
        if (zone != null) {
            TimeZone.setDefault(zone);
        }
    }

    /** 30 s of EEG at 256 Hz mixing slow, theta and alpha waves: a light-sleep epoch. */
    private static void lightSleepEpoch() {
        Random r = new Random(3);
        for (int i = 0; i < 256 * 30; i++) {
            double t = i / 256.0;
            AIHelper.inputRawData((int) Math.round(40 * Math.sin(2 * Math.PI * 1.5 * t)
                    + 25 * Math.sin(2 * Math.PI * 6 * t) + 25 * Math.sin(2 * Math.PI * 10 * t)
                    + 15 * Math.sin(2 * Math.PI * 20 * t) + 2 * r.nextGaussian()));
        }
    }

    /**
     * One pass of the check thread: interrupting it in its minute's wait lets that pass run at
     * once (the thread goes on after the wait, then ends).
     */
    private Intent checkOnce() throws InterruptedException {
        CheckSmartCallThread check = new CheckSmartCallThread(sleep);
        check.start();
        while (check.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(5);
        }
        check.interrupt();
        check.join(5000);
        AlarmApp.idle();
        Intent started;
        while ((started = shadowOf(AlarmApp.app()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null
                    && AlarmActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void lightSleepInTheWindowOpensTheSmartAlarmOnceAndMoreSleepWaitsForTheClock() throws Exception {
        assertNull("no light sleep yet", checkOnce());
        lightSleepEpoch();
        assertEquals(1, AppContext.getInstance().getLightSleepResult());

        Intent intent = checkOnce();
        assertNotNull(intent);
        List<MediaPlayer> players = AlarmApp.players();
        Activity alarm = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.moreSleepLayout).getVisibility());
        assertEquals(View.INVISIBLE, alarm.findViewById(R.id.btnNormalConfirm).getVisibility());
        AlarmApp.playing(players, Constants.DEFAULT_RING_PATH);

        int id = AppContext.getInstance().getClockBean().getId();
        alarm.findViewById(R.id.btnMoreSleep).performClick();
        assertTrue(alarm.isFinishing());
        assertNull(AppContext.getInstance().getClockBean());
        assertNull("not again in this window", checkOnce());
        assertNotNull("07:00 still rings", AlarmApp.alarmOf(id));
    }

    @Test
    public void confirmOnTheSmartAlarmCancelsTheClocksAlarm() throws Exception {
        lightSleepEpoch();
        Activity alarm = Robolectric.buildActivity(AlarmActivity.class, checkOnce()).setup().get();
        int id = AppContext.getInstance().getClockBean().getId();
        assertNotNull(AlarmApp.alarmOf(id));

        alarm.findViewById(R.id.btnConfirm).performClick();
        assertTrue(alarm.isFinishing());
        assertNull(AlarmApp.alarmOf(id));
    }
}
