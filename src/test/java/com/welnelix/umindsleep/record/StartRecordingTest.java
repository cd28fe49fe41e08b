package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.welnelix.databaselib.bean.FailBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * A night starts from the sleep screen: the sleepId is made, the headband is told to record, its
 * number goes to the server, a pending row waits in the database, and the stream fills the
 * recording's folder while the real-time page shows the body values.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRecordingTest extends NightJob {

    @Test
    public void switchStartsTheNight() {
        SleepActivity sleep = sleepScreen();
        int mark = ServerLog.text().length();
        swipeOn(sleep);
        idle(5000);
        assertTrue(AppContext.getInstance().getIsStartRecord());
        assertTrue(headband.isRecording());

        String sleepId = AlphaData2File.SLEEP_ID;
        long uid = SPHelper.getLong("user_id", 0);
        assertTrue(sleepId, sleepId.startsWith("a_" + uid + "_") && sleepId.endsWith("_" + headband.getSn()));
        assertTrue(awaitLog(mark, "/submit/eeg/dev/no").contains("/submit/eeg/dev/no"));
        List<FailBean> pending = DBManager.getInstance().getFailReports(uid);
        assertEquals(1, pending.size());
        assertEquals(sleepId, pending.get(0).getSleepId());

        // a little over one epoch of 7680 samples
        idle(35_000);
        File dir = new File(AlphaData2File.FILE_PATH);
        // the epoch's FFT went to its file beside the EEG and the body values
        for (String kind : new String[]{"eegData", "fftData", "bpmData", "temperatureData", "bodyPositionData"}) {
            File f = new File(dir, sleepId + "-" + kind + ".bin");
            assertTrue(f + " " + Arrays.toString(dir.list()), f.length() > 0);
        }
        // heart rate, SpO2, posture, movement, temperature on the real-time page
        String[] values = realTimeValues(sleep);
        for (int i : new int[]{0, 1, 2, 4}) {
            assertNotEquals(Arrays.toString(values), "--", values[i]);
        }
    }
}
