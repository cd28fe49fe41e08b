/*
 * Drives an alarm from the clock list through AlarmManager to the alarm screen. The test turns a
 * default clock on, fires its scheduled PendingIntent through the shadow AlarmManager, picks out
 * the screen the receiver starts, builds it by hand and checks sound and vibration before and
 * after confirm. Setup, lookups and waits come from AlarmApp.
 */
package com.welnelix.umindsleep.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.clock.AlarmActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.receiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** A switched-on clock's alarm goes off: the alarm screen rings and vibrates; confirm stops both. */
@RunWith(RobolectricTestRunner.class)
public class AlarmFiresTest {

    @Test
    public void firedAlarmShowsAlarmScreenRingingAndVibrating() throws Exception {
        MainActivity main = AlarmApp.main();
        Activity list = AlarmApp.clockList(main);
        int id = AlarmApp.clockAt(12, 30).getId();
        // Default clocks start switched off, so one click on the row switch turns the 12:30 clock
        // on and schedules it.
        AlarmApp.row(list, "12:30").findViewById(R.id.sw_off).performClick();
        // The capture list must exist before the alarm fires, because it records only players
        // created after this call.
        List<MediaPlayer> players = AlarmApp.players();

        AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Matched by request code, which is the clock's id; a null here would fail on the next
        // line.
        ShadowAlarmManager.ScheduledAlarm scheduled = AlarmApp.alarmOf(id);
        assertEquals(AlarmReceiver.class.getName(), AlarmApp.intentOf(scheduled).getComponent().getClassName());
        shadowOf(am).fireAlarm(scheduled);
        AlarmApp.idle();

        // AlarmReceiver opens the alarm screen in a new task. (Robolectric also hands a named
        // broadcast to runtime receivers whose filter matches, here MainActivity's; Android doesn't.)
        Intent intent = null;
        // Drains every activity start and keeps the last one that targets AlarmActivity with
        // FLAG_ACTIVITY_NEW_TASK, skipping starts with no component and those without the flag.
        for (Intent next; (next = shadowOf(AlarmApp.app()).getNextStartedActivity()) != null; ) {
            if (AlarmActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())
                    && (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                intent = next;
            }
        }
        assertNotNull("alarm screen from AlarmReceiver", intent);
        // The scheduled intent's msg carries the ring path with a trailing 2 (see EditClockTest);
        // what reaches the alarm screen is the bare path, with 2 passed separately as ringOrVib.
        assertEquals(Constants.DEFAULT_RING_PATH, intent.getStringExtra("msg"));
        assertEquals(2, intent.getIntExtra("ringOrVib", 0));

        // Robolectric records activity starts without launching them, so the screen is built from
        // the captured intent.
        Activity alarm = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        assertEquals("12:30", ((TextView) alarm.findViewById(R.id.clock_time)).getText().toString());
        MediaPlayer ring = AlarmApp.playing(players, Constants.DEFAULT_RING_PATH);
        assertTrue(ring.isLooping());
        Vibrator vibrator = (Vibrator) alarm.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{100, 10, 100, 600}, shadowOf(vibrator).getPattern());

        alarm.findViewById(R.id.btnNormalConfirm).performClick();
        assertTrue(alarm.isFinishing());
        assertFalse(shadowOf(vibrator).isVibrating());
        // END is the state a released player reaches, so confirm both stops and releases the ring.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
    }
}
