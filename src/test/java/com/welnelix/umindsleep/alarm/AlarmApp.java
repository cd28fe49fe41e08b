package com.welnelix.umindsleep.alarm;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The app as the alarm jobs meet it: logged in (the state the login screens store), the main
 * screen started, then the sleep screen and its clock entry. Services are bound the way
 * Robolectric needs them named; ring files are known to the media player as playable.
 */
final class AlarmApp {
    static final long USER = 7;

    private AlarmApp() {
    }

    /**
     * Moves the phone's local time (through the default time zone) to the coming dayOfWeek at
     * hour:minute; returns the zone in force before.
     */
    static TimeZone localTime(int dayOfWeek, int hour, int minute) {
        TimeZone before = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        target.add(Calendar.DAY_OF_MONTH, (dayOfWeek - target.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, minute);
        long offset = (target.getTimeInMillis() - now) / 60000 * 60000;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "local"));
        return before;
    }

    /** When hour:minute:10 next comes, local time (as AlarmManagerUtil sets it). */
    static long next(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 10);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logged in, consent given, main screen up; waits for its worker (clocks, ring files). */
    static MainActivity main() throws Exception {
        com.welnelix.umindsleep.FreshProcess.reset();
        SPHelper.putBoolean("AGREE_LOGIN", true);
        AppContext.getInstance().checkAgree();
        SPHelper.putInt("user_login_type", 1);
        SPHelper.putLong("user_id", USER);
        SPHelper.putString("user_token", "token-7");
        AppContext.getInstance().updateHttpHeader();
        shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        serve(PlayService.class);
        serve(AlphaDataService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && (clocks().size() < 3 || !new File(Constants.DEFAULT_RING_PATH).exists()); i++) {
            Thread.sleep(50);
        }
        idle();
        playable(Constants.RING);
        return main;
    }

    /** What bindService hands back for the service (Robolectric names no component by itself). */
    private static void serve(Class<? extends Service> cls) {
        Service service = Robolectric.buildService(cls).create().get();
        Intent intent = new Intent(app(), cls);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app(), cls), service.onBind(intent));
    }

    /** The sleep screen that clockList went through last. */
    static Activity sleep;

    /** Home → sleep screen → its clock row → the clock list. */
    static Activity clockList(MainActivity main) {
        Intent intent = new Intent(main, SleepActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        sleep = Robolectric.buildActivity(SleepActivity.class, intent).setup().get();
        idle();
        sleep.findViewById(R.id.llClock).performClick();
        return next(sleep);
    }

    /** Brings up the activity that the given one started last. */
    static Activity next(Activity from) {
        idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(from).getNextStartedActivity(); // permission requests
        }
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), started);
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a finished screen's result back to the one that started it. */
    static void returnResult(Activity from, Activity finished) {
        Intent request = shadowOf(from).peekNextStartedActivityForResult() != null
                ? shadowOf(from).getNextStartedActivityForResult().intent : finished.getIntent();
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<ClockBean> clocks() {
        return DBManager.getInstance().queryClocks(UserInfoManager.getUserId());
    }

    static ClockBean clockAt(int hour, int minute) {
        for (ClockBean clock : clocks()) {
            if (clock.getClockHour() == hour && clock.getClockMinute() == minute) {
                return clock;
            }
        }
        return null;
    }

    /** The row of the clock list that shows the given time. */
    static View row(Activity list, String time) {
        RecyclerView rv = list.findViewById(R.id.rcv_clock_list);
        layout(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (time.equals(((android.widget.TextView) row.findViewById(R.id.tv_time)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + time);
    }

    /** The scheduled alarm whose PendingIntent carries the clock's id as request code, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarmOf(int clockId) {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == clockId) {
                return alarm;
            }
        }
        return null;
    }

    static Intent intentOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** A user scrolling the picker to value. */
    static void pick(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /** A tap on the item at position of a list whose items take taps through a touch listener. */
    static void tapItem(Activity activity, RecyclerView rv, int position) {
        layout(activity);
        View item = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("no item " + position, item);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The players the app creates from now on, newest last. */
    static List<MediaPlayer> players() {
        List<MediaPlayer> players = new java.util.concurrent.CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** Waits (up to 3 s) until the newest player plays the file at path. */
    static MediaPlayer playing(List<MediaPlayer> players, String path) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            idle();
            if (!players.isEmpty()) {
                MediaPlayer last = players.get(players.size() - 1);
                if (DataSource.toDataSource(path).equals(shadowOf(last).getDataSource())
                        && shadowOf(last).getState() == ShadowMediaPlayer.State.STARTED) {
                    return last;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not playing " + path);
    }

    /** Every file now in dir is a sound the media player can open (one second long). */
    static void playable(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }
}
