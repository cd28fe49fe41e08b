/*
 * Starts SpO2 records from the recording screen and checks how they end. Every test reaches that
 * screen through toRecordingScreen and starts the record with swipeOn. One test lets a little over
 * a minute of wall-clock time pass with only the ring, unplugs its sensor, and checks the upload
 * in the server log and the server's count. Another adds the headband and checks that both devices
 * record. The third feeds a fake microphone and checks that the snore recorder stops reading once
 * the unplug ends the record.
 */
package com.welnelix.umindsleep.spo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.google.gson.JsonObject;
import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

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
        // Each pass runs 200 ms of the app's looper and sleeps 150 ms of real time, so 61 s of
        // wall clock, just past a minute, take a few hundred passes.
        while (System.currentTimeMillis() - start < 61_000) {
            idle(200);
            com.welnelix.umindsleep.account.Ui.sleep(150);
        }
        // The mark is taken before the unplug and is what awaitLog is given, so the search for the
        // upload starts from this point.
        int mark = ServerLog.mark();
        ring.unplug();
        idle(3000);
        String log = awaitLog(mark, "/post/spo2/report");
        assertTrue(log, log.contains("/post/spo2/report"));
        // until polls serverCount up to 200 times, each after 100 ms of looper time and a 50 ms
        // real sleep.
        until(() -> serverCount().get("totalNum").getAsInt() == 1, "the record kept by the server");
        // Once the record has ended, the ring is back at test type 0.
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

    @After
    public void microphoneOff() {
        // Clears the fake audio source after every test so it cannot feed a later one.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void ringOnlyRecordEndTurnsTheSnoreMicrophoneOff() throws Exception {
        // snore recording on, the microphone allowed, the phone on its charger
        SPHelper.putBoolean("enable_record_snore", true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The broadcast is sticky, so a receiver registered later still reads level 80 of scale
        // 100, charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // the snore recorder writes its table in the folder of the last night (none yet here)
        AlphaData2File.FILE_PATH = Files.createTempDirectory("night").toString();
        AtomicLong heard = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                // a read blocks until the microphone (16 kHz, 16-bit) has heard that much
                com.welnelix.umindsleep.account.Ui.sleep(size * 1000L / 32000);
                // heard counts every byte handed to the recorder, so it grows only while something
                // is reading.
                heard.addAndGet(size);
                return size;
            }
        });
        SleepActivity sleep = toRecordingScreen(false);
        swipeOn(sleep);
        idle(3000);
        assertEquals("RECORD_SPO2", AppContext.getInstance().getRecordDevice());
        // Waits until the recorder has read at least once; otherwise the later check could pass
        // without the microphone ever running.
        until(() -> heard.get() > 0, "the snore recorder hearing the room");

        ring.unplug();
        idle(3000);
        assertFalse(AppContext.getInstance().getIsStartRecord());
        // Any read during the next real second would raise heard above this snapshot.
        long before = heard.get();
        com.welnelix.umindsleep.account.Ui.sleep(1000);
        idle(100);
        assertEquals("the microphone still records after the record ended", before, heard.get());
    }

    private SleepActivity toRecordingScreen(boolean withHeadband) {
        SPHelper.putBoolean("is_connect_guide_over", true);
        MainActivity main = signedInMain();
        // Marks the sync hint as already ticked away, so no Spo2SyncDialog covers the connect
        // screen.
        SPHelper.putBoolean("SHOW_SPO2_SYNC" + UserInfoManager.getUserId(), true);
        ConnectDeviceActivity connect = connectRing(main);
        if (withHeadband) {
            // tapDevice also matches names that start with this text, so a headband whose name has
            // a suffix is still found.
            tapDevice(connect, "SM702");
            idle(3000);
        }
        click(connect, R.id.completeTv);
        SleepActivity sleep = next(connect, SleepActivity.class);
        idle(1000);
        return sleep;
    }
}
