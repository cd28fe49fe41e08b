/*
 * Checks the state a fresh login leaves. AlarmApp.main waits until the database holds three clocks
 * and the default ring file exists; the list screen is then opened and each of the three rows is
 * read.
 */
package com.welnelix.umindsleep.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.clock.ClockListActivity;
import com.welnelix.umindsleep.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The first main start puts three daily clocks (off, default ring) in the clock list. */
@RunWith(RobolectricTestRunner.class)
public class DefaultClocksTest {

    @Test
    public void firstMainStartListsThreeDailyClocks() throws Exception {
        Activity list = AlarmApp.clockList(AlarmApp.main());
        assertEquals(ClockListActivity.class, list.getClass());

        String[] times = {"07:00", "12:30", "22:00"};
        for (String time : times) {
            android.view.View row = AlarmApp.row(list, time);
            assertFalse(((Switch) row.findViewById(R.id.sw_off)).isChecked());
            assertEquals(list.getString(R.string.ring_default), ((TextView) row.findViewById(R.id.tv_ring)).getText().toString());
            // isShown needs the view and all its ancestors to be visible, so a shown Sunday label
            // means the row displays the day.
            assertTrue(row.findViewById(R.id.tv_sunday).isShown());
        }
        // Exactly three, so the first start inserted no duplicates.
        assertEquals(3, AlarmApp.clocks().size());
        // The built-in rings were copied from the assets, the default one among them.
        assertTrue(new File(Constants.DEFAULT_RING_PATH).isFile());
    }
}
