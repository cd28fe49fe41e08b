package com.welnelix.umindsleep.spo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recording with the ring: ring only (test type 1), ended when the ring's sensor is unplugged,
 * the record converted and uploaded; and with the headband (test type 2).
 */
@RunWith(RobolectricTestRunner.class)
public class RingRecordTest extends RingJob {

    @Test
    public void ringOnlyRecordEndsWhenUnpluggedAndIsUploaded() {
        SleepActivity sleep = toRecordingScreen(false);
        swipeOn(sleep);
        idle(3000);
        assertTrue(AppContext.getInstance().getIsStartRecord());
        assertEquals("RECORD_SPO2", AppContext.getInstance().getRecordDevice());
        assertEquals(1, ring.getTestType());

        // the app times a record by the wall clock: a little over a minute passes
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 61_000) {
            idle(200);
            com.welnelix.umindsleep.account.Ui.sleep(150);
        }
        int mark = ServerLog.mark();
        ring.unplug();
        idle(3000);
        String log = awaitLog(mark, "/post/spo2/report");
        assertTrue(log, log.contains("/post/spo2/report"));
        until(() -> serverCount().get("totalNum").getAsInt() == 1, "the record kept by the server");
        assertEquals(0, ring.getTestType());
    }

    @Test
    public void recordWithHeadbandStartsBoth() {
        SleepActivity sleep = toRecordingScreen(true);
        swipeOn(sleep);
        idle(5000);
        assertTrue(AppContext.getInstance().getIsStartRecord());
        assertEquals("RECORD_SLEEP_SPO2", AppContext.getInstance().getRecordDevice());
        assertTrue(headband.isRecording());
        assertEquals(2, ring.getTestType());
    }

    private SleepActivity toRecordingScreen(boolean withHeadband) {
        SPHelper.putBoolean("is_connect_guide_over", true);
        MainActivity main = signedInMain();
        SPHelper.putBoolean("SHOW_SPO2_SYNC" + UserInfoManager.getUserId(), true);
        ConnectDeviceActivity connect = connectRing(main);
        if (withHeadband) {
            tapDevice(connect, "SM702");
            idle(3000);
        }
        click(connect, R.id.completeTv);
        SleepActivity sleep = next(connect, SleepActivity.class);
        idle(1000);
        return sleep;
    }
}
