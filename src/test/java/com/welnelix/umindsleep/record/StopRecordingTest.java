package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Stopping a night: one shorter than ten minutes makes no report and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class StopRecordingTest extends NightJob {

    @Test
    public void tooShortIsRefused() {
        SleepActivity sleep = sleepScreen();
        swipeOn(sleep);
        idle(5000);
        assertTrue(headband.isRecording());
        idle(5000);
        swipeOff(sleep);
        idle(2000);
        assertFalse(AppContext.getInstance().getIsStartRecord());
        assertFalse(headband.isRecording());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.wornTv);
        assertEquals(sleep.getString(R.string.sleep_time_limit, "10"), message.getText().toString());
    }
}
