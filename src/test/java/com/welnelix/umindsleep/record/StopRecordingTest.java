package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Stopping a night: one shorter than ten minutes makes no report and says so; a headband running
 * flat ends a long one, which is then uploaded without the diary.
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

    @Test
    public void flatHeadbandBatteryEndsAndUploadsTheNight() {
        SleepActivity sleep = sleepScreen();
        swipeOn(sleep);
        idle(5000);
        assertTrue(headband.isRecording());
        // ten and a half minutes into the night by the app's wall clock (see UploadNightTest); the
        // app's freeze check allows the EEG received to lag the clock by ten minutes
        SPHelper.putLong("start_time", System.currentTimeMillis() - 630_000L);
        int mark = ServerLog.text().length();
        headband.setBattery(1.5f);
        // ten battery reports under 3 % end the night (one report each 10 s)
        for (int i = 0; i < 24 && AppContext.getInstance().getIsStartRecord(); i++) {
            idle(5000);
        }
        assertFalse(AppContext.getInstance().getIsStartRecord());
        String log = awaitLog(mark, "/upload/sleep/data", "/upload/file/to/sm702");
        assertTrue(log, log.contains("exceptionType=1,"));
        assertTrue(log, log.contains("POST /upload/file/to/sm702 uid="));
        // no diary after an end the user did not choose
        assertFalse(log, log.contains("/upload/sleep/logs"));
    }
}
