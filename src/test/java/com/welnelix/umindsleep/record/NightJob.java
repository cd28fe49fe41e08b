package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.activity.record.SleepResultActivity;
import com.welnelix.umindsleep.activity.setting.SettingActivity;
import com.welnelix.umindsleep.device.HeadbandJob;
import com.welnelix.umindsleep.fragment.record.SleepRealTimeFragment;
import com.welnelix.umindsleep.utils.SPHelper;

import androidx.fragment.app.Fragment;

/**
 * The ground of the night jobs: the signed-in app connected to the simulated headband, on the
 * sleep screen, where the record switch starts a night once the checks pass.
 */
public abstract class NightJob extends HeadbandJob {

    /**
     * Main screen, record card, connect, complete: the sleep screen (the wear guide was seen before).
     * The given switches of the settings screen (Mine tab, settings) are turned on first.
     */
    protected SleepActivity sleepScreen(int... settingSwitches) {
        SPHelper.putBoolean("is_connect_guide_over", true);
        MainActivity main = signedInMain();
        if (settingSwitches.length > 0) {
            click(main, R.id.mineRb);
            click(main, R.id.rlSetting);
            SettingActivity setting = next(main, SettingActivity.class);
            for (int id : settingSwitches) {
                click(setting, id);
            }
            setting.finish();
            click(main, R.id.firstPageRb);
        }
        ConnectDeviceActivity connect = connectFromRecordCard(main);
        click(connect, R.id.completeTv);
        SleepActivity sleep = next(connect, SleepActivity.class);
        idle(1000);
        return sleep;
    }

    /**
     * The user slides the record switch to the other end; the signal check then runs.
     */
    protected void swipeOn(Activity activity) {
        View switchView = activity.findViewById(R.id.switchView);
        long t = SystemClock.uptimeMillis();
        switchView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        switchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 600, 10, 0));
        switchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 2000, 10, 0));
        idle(0);
        assertEquals(View.VISIBLE, switchView.getVisibility());
    }

    /**
     * The screen of the given type that from started, passing over other intents (a
     * notification's, a broadcast's) on the way.
     */
    protected <T extends Activity> T screen(Activity from, Class<T> type) {
        android.content.Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return launch(intent, type);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started from " + from.getClass().getSimpleName());
    }

    /**
     * The user slides the record switch back: the night stops.
     */
    protected void swipeOff(Activity activity) {
        View switchView = activity.findViewById(R.id.switchView);
        long t = SystemClock.uptimeMillis();
        switchView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2000, 10, 0));
        switchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 600, 10, 0));
        switchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, -2000, 10, 0));
        idle(0);
    }

    /**
     * A night of twenty minutes by the app's clock, ended by the user and its diary answered,
     * which starts the upload. Two epochs are streamed; the app times the night by the wall clock,
     * which runs on here in real time, so the start it keeps in its preferences is moved twenty
     * minutes back. Returns the server log's mark taken before the stop.
     */
    protected int recordNightWithDiary(SleepActivity sleep) {
        swipeOn(sleep);
        idle(5000);
        return endNightWithDiary(sleep);
    }

    /**
     * The rest of recordNightWithDiary once the night has started (the switch slid 5 s ago).
     */
    protected int endNightWithDiary(SleepActivity sleep) {
        assertTrue(headband.isRecording());
        idle(65_000);
        SPHelper.putLong("start_time", System.currentTimeMillis() - 20 * 60_000L);
        assertTrue(AppContext.getInstance().getIsStartRecord());
        int mark = ServerLog.text().length();
        swipeOff(sleep);
        idle(2000);
        assertFalse(headband.isRecording());

        SleepResultActivity diary = screen(sleep, SleepResultActivity.class);
        click(diary, R.id.goodRb);
        click(diary, R.id.btnConfirm);
        assertTrue(diary.isFinishing());
        android.content.Intent asked = shadowOf(sleep).getNextStartedActivityForResult().intent;
        shadowOf(sleep).receiveResult(asked, shadowOf(diary).getResultCode(), shadowOf(diary).getResultIntent());
        return mark;
    }

    /**
     * Lets time pass in steps until the condition holds (the app's uploads answer in real time),
     * failing after 10 s.
     */
    protected static void waitUntil(java.util.function.BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(50);
            com.welnelix.umindsleep.account.Ui.sleep(20);
        }
    }

    /**
     * The real-time page of the sleep screen.
     */
    protected static SleepRealTimeFragment realTime(SleepActivity sleep) {
        for (Fragment f : sleep.getSupportFragmentManager().getFragments()) {
            if (f instanceof SleepRealTimeFragment) {
                return (SleepRealTimeFragment) f;
            }
        }
        throw new AssertionError("no real-time page");
    }

    /**
     * The real-time grid's cells (heart rate, SpO2, posture, movement, temperature) as shown.
     */
    protected static String[] realTimeValues(SleepActivity sleep) {
        android.widget.GridView grid = realTime(sleep).getView().findViewById(R.id.dataGridView);
        assertNotNull(grid);
        String[] out = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(grid.getAdapter().getItem(i));
        }
        return out;
    }
}
