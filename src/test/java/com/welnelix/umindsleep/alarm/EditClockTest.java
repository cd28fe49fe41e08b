/*
 * Exercises clock changes through the list screen and the editor, then reads both the database
 * rows and the shadow AlarmManager. Each test starts from the three default clocks, all off, turns
 * one on where the case needs a pending alarm, and checks that saving, toggling or deleting leaves
 * the database and the scheduled alarm in step.
 */
package com.welnelix.umindsleep.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing, switching and deleting a clock from the clock list, with its AlarmManager entry. */
@RunWith(RobolectricTestRunner.class)
public class EditClockTest {

    /** Taps the row of the list and returns the editor it opens. */
    private static Activity edit(Activity list, String time) {
        AlarmApp.row(list, time).performClick();
        // AlarmApp.next builds the editor from the intent the row click started.
        return AlarmApp.next(list);
    }

    @Test
    public void editedClockIsSavedUnderItsIdAndScheduled() throws Exception {
        Activity list = AlarmApp.clockList(AlarmApp.main());
        int id = AlarmApp.clockAt(7, 0).getId();
        Activity form = edit(list, "07:00");
        assertEquals(7, ((NumberPicker) form.findViewById(R.id.np_hour)).getValue());
        assertEquals(list.getString(R.string.ring_default), ((TextView) form.findViewById(R.id.seleced_ring)).getText().toString());

        // Fires the change listener as a scroll would; setValue by itself does not call it.
        AlarmApp.pick((NumberPicker) form.findViewById(R.id.np_minute), 15);
        // The clock was off, so this click turns it on for the save.
        form.findViewById(R.id.clock_on).performClick();
        form.findViewById(R.id.end_tv).performClick();

        ClockBean clock = AlarmApp.clockAt(7, 15);
        // The id is kept, so the row was updated in place rather than a new clock added beside the
        // old one.
        assertEquals(id, clock.getId());
        assertNull(AlarmApp.clockAt(7, 0));
        assertEquals(1, clock.getOpenClock());
        // Combines both extras into minutes of the day: 7 × 60 + 15 = 435.
        assertEquals(7 * 60 + 15, AlarmApp.intentOf(AlarmApp.alarmOf(id)).getIntExtra("hour", 0) * 60
                + AlarmApp.intentOf(AlarmApp.alarmOf(id)).getIntExtra("minute", 0));
    }

    @Test
    public void rowSwitchSetsAndCancelsTheAlarm() throws Exception {
        Activity list = AlarmApp.clockList(AlarmApp.main());
        int id = AlarmApp.clockAt(12, 30).getId();

        // Two clicks on the same switch: the first schedules the alarm, the second cancels it.
        AlarmApp.row(list, "12:30").findViewById(R.id.sw_off).performClick();
        assertEquals(1, AlarmApp.clockAt(12, 30).getOpenClock());
        assertNotNull(AlarmApp.alarmOf(id));
        // the default clocks vibrate: their own ring path with the vibration mark
        assertEquals(Constants.DEFAULT_RING_PATH + "2", AlarmApp.intentOf(AlarmApp.alarmOf(id)).getStringExtra("msg"));

        AlarmApp.row(list, "12:30").findViewById(R.id.sw_off).performClick();
        assertEquals(0, AlarmApp.clockAt(12, 30).getOpenClock());
        assertNull(AlarmApp.alarmOf(id));
    }

    @Test
    public void switchingOffInTheEditorCancelsTheAlarm() throws Exception {
        Activity list = AlarmApp.clockList(AlarmApp.main());
        int id = AlarmApp.clockAt(12, 30).getId();
        AlarmApp.row(list, "12:30").findViewById(R.id.sw_off).performClick();
        assertNotNull(AlarmApp.alarmOf(id));

        Activity form = edit(list, "12:30");
        // The clock was already turned on from the row, so this click turns it off before saving.
        form.findViewById(R.id.clock_on).performClick();
        form.findViewById(R.id.end_tv).performClick();

        assertEquals(0, AlarmApp.clockAt(12, 30).getOpenClock());
        assertNull(AlarmApp.alarmOf(id));
    }

    @Test
    public void deletedClockLeavesNoPendingAlarm() throws Exception {
        Activity list = AlarmApp.clockList(AlarmApp.main());
        int id = AlarmApp.clockAt(22, 0).getId();
        AlarmApp.row(list, "22:00").findViewById(R.id.sw_off).performClick();
        assertNotNull(AlarmApp.alarmOf(id));

        Activity form = edit(list, "22:00");
        form.findViewById(R.id.btn_delete_clock).performClick();

        assertTrue(form.isFinishing());
        assertNull(AlarmApp.clockAt(22, 0));
        // Three default clocks minus the deleted one.
        assertEquals(2, AlarmApp.clocks().size());
        assertNull(AlarmApp.alarmOf(id));
    }
}
