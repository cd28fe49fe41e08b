/*
 * Sets the phone's local day and time with AlarmApp.localTime before the app starts, limits the
 * 07:00 clock to chosen weekdays through its editor, and reopens the sleep screen to read its
 * clock row. The changed default time zone is process-wide, so each test keeps the previous zone
 * for restoreZone to put back.
 */
package com.welnelix.umindsleep.alarm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/** The sleep screen's clock row names the next clock, or the coming day that has none. */
@RunWith(RobolectricTestRunner.class)
public class NextClockTest {
    private TimeZone zone;

    @After
    public void restoreZone() {
        if (zone != null) {
            TimeZone.setDefault(zone);
        }
    }

    /** Leaves the 07:00 clock on for the given days only (Monday first). */
    private static void sevenOClockOn(MainActivity main, int... days) {
        Activity list = AlarmApp.clockList(main);
        AlarmApp.row(list, "07:00").performClick();
        Activity form = AlarmApp.next(list);
        // Boxes are in Monday-first order, so day 1 is Monday and day 7 is Sunday, not Calendar's
        // numbering.
        int[] boxes = {R.id.cb_mon, R.id.cb_tue, R.id.cb_wed, R.id.cb_thu, R.id.cb_fri, R.id.cb_sat, R.id.cb_sun};
        for (int day = 1; day <= 7; day++) {
            boolean keep = false;
            for (int d : days) {
                keep |= d == day;
            }
            if (!keep) {
                // Only the days to drop are clicked, so this relies on all seven boxes being
                // ticked for the default clock.
                form.findViewById(boxes[day - 1]).performClick();
            }
        }
        form.findViewById(R.id.clock_on).performClick();
        form.findViewById(R.id.end_tv).performClick();
    }

    @Test
    public void earlyMorningShowsTodaysClock() throws Exception {
        zone = AlarmApp.localTime(Calendar.WEDNESDAY, 5, 30);
        MainActivity main = AlarmApp.main();
        sevenOClockOn(main, 1, 2, 3, 4, 5, 6, 7);

        // Builds a fresh sleep screen, read through AlarmApp.sleep, so it reflects the saved
        // clock.
        AlarmApp.clockList(main);
        assertEquals("07:00", ((TextView) AlarmApp.sleep.findViewById(R.id.tvClock)).getText().toString());
    }

    @Test
    public void saturdayEveningWithoutSundayClockSaysSoForSunday() throws Exception {
        // Saturday 20:00 is past that day's 07:00 clock and Sunday has none, so the row names
        // Sunday with the not_clock text.
        zone = AlarmApp.localTime(Calendar.SATURDAY, 20, 0);
        MainActivity main = AlarmApp.main();
        sevenOClockOn(main, 6);

        AlarmApp.clockList(main);
        assertEquals("周日" + main.getString(R.string.not_clock),
                ((TextView) AlarmApp.sleep.findViewById(R.id.tvSleepTime)).getText().toString());
    }
}
