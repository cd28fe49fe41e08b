package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.activity.record.SleepResultActivity;
import com.welnelix.umindsleep.dialog.record.NoSleepDialog;
import com.welnelix.umindsleep.utils.SPHelper;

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
        swipeOn(sleep);
        idle(5000);
        assertTrue(headband.isRecording());
        // two epochs streamed; the app times the night by the wall clock, which runs on here in
        // real time, so the start it keeps in its preferences is moved twenty minutes back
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
        Intent asked = shadowOf(sleep).getNextStartedActivityForResult().intent;
        shadowOf(sleep).receiveResult(asked, shadowOf(diary).getResultCode(), shadowOf(diary).getResultIntent());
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
