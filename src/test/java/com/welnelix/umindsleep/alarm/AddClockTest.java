/*
 * Adds clocks through the clock list's "+" and the setting form, using AlarmApp helpers to open
 * screens, read stored clocks and find scheduled alarms. A saved clock must keep its chosen days,
 * switch, vibration and default ring, and get an alarm. A Sunday-only clock set on a Sunday
 * morning must be scheduled for that same day. A time already taken keeps the form open, and the
 * list refuses to open a form once ten clocks exist.
 */
package com.welnelix.umindsleep.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.clock.ClockSettintActivity;
import com.welnelix.umindsleep.config.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

/** Adding a clock from the clock list: saved, scheduled; a taken time and an eleventh clock refused. */
@RunWith(RobolectricTestRunner.class)
public class AddClockTest {
    /**
     * Set only by a test that moves the clock, so that test can restore the original default zone.
     */
    private TimeZone zone;

    @After
    public void restoreZone() {
        if (zone != null) {
            // Restoring it keeps the moved zone from reaching later tests.
            TimeZone.setDefault(zone);
        }
    }

    /** Opens the add form from the list's "+" and sets the time. */
    static Activity addForm(Activity list, int hour, int minute) {
        // The list's "+" opens the add form.
        list.findViewById(R.id.end_img_btn).performClick();
        Activity form = AlarmApp.next(list);
        assertEquals(ClockSettintActivity.class, form.getClass());
        AlarmApp.pick((NumberPicker) form.findViewById(R.id.np_hour), hour);
        AlarmApp.pick((NumberPicker) form.findViewById(R.id.np_minute), minute);
        return form;
    }

    @Test
    public void addedClockIsSavedAndScheduled() throws Exception {
        Activity form = addForm(AlarmApp.clockList(AlarmApp.main()), 6, 45);
        // New clocks start with Saturday checked, so this click turns it off; the asserts expect 0
        // for Saturday and 1 for Sunday.
        form.findViewById(R.id.cb_sat).performClick();
        // a new clock's switch starts on
        assertTrue(((android.widget.Switch) form.findViewById(R.id.clock_on)).isChecked());
        // Turns vibration on; the stored flag is expected to be 1.
        form.findViewById(R.id.vibration_on).performClick();
        form.findViewById(R.id.end_tv).performClick();

        assertTrue(form.isFinishing());
        ClockBean clock = AlarmApp.clockAt(6, 45);
        assertNotNull(clock);
        assertEquals(0, clock.getSaturday());
        assertEquals(1, clock.getSunday());
        assertEquals(1, clock.getOpenClock());
        assertEquals(1, clock.getVibration());
        assertEquals(Constants.DEFAULT_RING_PATH, clock.getClockPath());
        ShadowAlarmManager.ScheduledAlarm alarm = AlarmApp.alarmOf(clock.getId());
        assertNotNull(alarm);
        // The alarm's intent must carry the ring path with "2" appended as its "msg" extra.
        assertEquals(Constants.DEFAULT_RING_PATH + "2", AlarmApp.intentOf(alarm).getStringExtra("msg"));
    }

    @Test
    public void sundayClockAddedOnSundayMorningRingsThatDay() throws Exception {
        Activity list = AlarmApp.clockList(AlarmApp.main());
        // Moves local time to Sunday 9:00 and keeps the previous zone so it can be restored.
        zone = AlarmApp.localTime(Calendar.SUNDAY, 9, 0);
        Activity form = addForm(list, 11, 0);
        // Unchecks the six other days, leaving only Sunday.
        for (int id : new int[]{R.id.cb_mon, R.id.cb_tue, R.id.cb_wed, R.id.cb_thu, R.id.cb_fri, R.id.cb_sat}) {
            form.findViewById(id).performClick();
        }
        assertTrue(((CheckBox) form.findViewById(R.id.cb_sun)).isChecked());
        form.findViewById(R.id.end_tv).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = AlarmApp.alarmOf(AlarmApp.clockAt(11, 0).getId());
        assertNotNull("a Sunday clock set on Sunday is scheduled", alarm);
        // Compared in whole seconds, so the milliseconds are dropped; at 9:00 on a Sunday, 11:00
        // is two hours away, not a week.
        assertEquals(AlarmApp.next(11, 0) / 1000, alarm.triggerAtTime / 1000);
    }

    @Test
    public void takenTimeIsRefused() throws Exception {
        // 7:00 is already taken by one of the clocks the list starts with.
        Activity form = addForm(AlarmApp.clockList(AlarmApp.main()), 7, 0);
        form.findViewById(R.id.end_tv).performClick();

        assertEquals("闹钟设置重复", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The list still holds the three clocks it started with.
        assertEquals(3, AlarmApp.clocks().size());
    }

    @Test
    public void eleventhClockIsRefused() throws Exception {
        com.welnelix.umindsleep.activity.MainActivity main = AlarmApp.main();
        for (int hour = 1; hour <= 7; hour++) {
            // Seven clocks at minute 5 of hours 1 to 7, all distinct times; with the three
            // existing clocks this makes ten.
            DBManager.getInstance().insertNewClock(new ClockBean(AlarmApp.USER, hour, 5,
                    1, 1, 1, 1, 1, 1, 1, 0, "默认铃声", Constants.DEFAULT_RING_PATH, 0));
        }
        Activity list = AlarmApp.clockList(main);
        list.findViewById(R.id.end_img_btn).performClick();

        // The refusal toast comes from the "+" tap itself, before any form opens.
        assertEquals("设置闹钟数目不能大于10个", ShadowToast.getTextOfLatestToast());
    }
}
