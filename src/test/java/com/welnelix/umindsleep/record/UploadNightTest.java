package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.dialog.record.NoSleepDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A night long enough for a report: stopped by the user, the diary, then the upload of its logs,
 * features, chart data and raw data; the server stages the night from its features, and a night
 * awake throughout ends in the no-sleep dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadNightTest extends NightJob {

    @Test
    public void manualStopUploadsTheNight() {
        SleepActivity sleep = sleepScreen();
        int mark = recordNightWithDiary(sleep);
        String log = awaitLog(mark, "/upload/sleep/logs", "/algo", "/upload/sleep/data", "/upload/file/to/sm702");
        for (String path : new String[]{"/upload/sleep/logs", "/qiniu/upload", "/algo", "/upload/sleep/data",
                "/upload/file/to/sm702"}) {
            assertTrue(path + "\n" + log, log.contains("POST " + path + " uid="));
        }
        assertFalse(log, log.contains("-> 4"));
        assertTrue(log, log.contains("_chart.zip") && log.contains("_origin.zip"));
        // the simulated night was awake throughout: the server staged it so, and the app says so
        assertTrue(log, log.contains("phasedSleepRecord=4,4"));
        idle(2000);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof NoSleepDialog);
    }
}
