package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.activity.record.SleepResultActivity;
import com.welnelix.umindsleep.activity.setting.SettingActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.fragment.record.RecordDayFragment;
import com.welnelix.umindsleep.snore.record.RecordSnore;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.Random;

/**
 * A night with snore recording switched on in the settings and the phone on its charger (the app
 * records the microphone only while the phone charges): the microphone, fed through Robolectric's
 * ShadowAudioRecord, hears a snoring sleeper; once the app has seen the headband's sleeper fall
 * asleep, the recorder keeps a snore clip as MP3, the night's upload carries it, and the day report
 * lists it until the user removes it. The snore timer (java.util.Timer) and the clip's times run on
 * the wall clock, so the night runs at about the wall clock's pace from the fall-asleep point on.
 */
@RunWith(RobolectricTestRunner.class)
public class SnoreNightTest extends NightJob {
    private final int ignoreMinutes = RecordSnore.IGNORE_MINUTES;

    @After
    public void microphoneOff() {
        RecordSnore.IGNORE_MINUTES = ignoreMinutes;
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aSnoreClipIsListedAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the microphone was allowed before; the phone lies on its charger by the bed
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Sleeper sleeper = new Sleeper();
        ShadowAudioRecord.setSource(sleeper);
        // the snore timer's ticks are 30 s of real time: analyse from the first recording on
        RecordSnore.IGNORE_MINUTES = 0;

        SPHelper.putBoolean("is_connect_guide_over", true);
        MainActivity main = signedInMain();
        main.findViewById(R.id.rlSetting).performClick();
        idle(100);
        SettingActivity settings = next(main, SettingActivity.class);
        CompoundButton snoreSwitch = settings.findViewById(R.id.sSnoreRecord);
        snoreSwitch.performClick();
        assertTrue(SPHelper.getBoolean("enable_record_snore", false));
        settings.onBackPressed();
        idle(100);
        ConnectDeviceActivity connect = connectFromRecordCard(main);
        click(connect, R.id.completeTv);
        SleepActivity sleep = next(connect, SleepActivity.class);
        idle(1000);
        swipeOn(sleep);
        idle(5000);
        assertTrue(headband.isRecording());

        // the night goes on: the headband's sleeper falls asleep after ten minutes, and the app
        // marks the fall-asleep point five minutes later
        for (int i = 0; i < 1800 && !AppContext.getInstance().getIsSleepPoint(); i++) {
            idle(1000);
        }
        assertTrue(AppContext.getInstance().getIsSleepPoint());
        // the snore timer runs on the wall clock, every 30 s: the night goes on at about its pace
        // until the recorder keeps a clip
        File dir = new File(Constants.SNORE, AlphaData2File.SLEEP_ID);
        String clip = AlphaData2File.SLEEP_ID + "-snoreSoundFile-";
        long deadline = System.currentTimeMillis() + 90_000L;
        while (clipsIn(dir).length == 0 && System.currentTimeMillis() < deadline) {
            nightGoesOn();
        }
        assertEquals(1, clipsIn(dir).length);
        String name = clipsIn(dir)[0];
        assertTrue(name, name.startsWith(clip));
        sleeper.snoring = false;
        // a clip is kept only when it began over three minutes (wall clock) before the night ends
        long kept = System.currentTimeMillis() + 160_000L;
        while (System.currentTimeMillis() < kept) {
            nightGoesOn();
        }
        assertEquals(1, clipsIn(dir).length);

        SPHelper.putLong("start_time", System.currentTimeMillis() - 20 * 60_000L);
        int mark = ServerLog.mark();
        swipeOff(sleep);
        idle(2000);
        SleepResultActivity diary = screen(sleep, SleepResultActivity.class);
        click(diary, R.id.goodRb);
        click(diary, R.id.btnConfirm);
        Intent asked = shadowOf(sleep).getNextStartedActivityForResult().intent;
        shadowOf(sleep).receiveResult(asked, shadowOf(diary).getResultCode(), shadowOf(diary).getResultIntent());
        // the app's upload passes its steps in turn, some of them waiting on the app's clock
        long uploaded = System.currentTimeMillis() + 30_000L;
        while (!ServerLog.since(mark).contains("/upload/sleep/data")) {
            assertTrue(ServerLog.since(mark), System.currentTimeMillis() < uploaded);
            nightGoesOn();
        }
        assertTrue(ServerLog.since(mark).contains(AlphaData2File.SOUND_FILE + ".zip"));
        String sleepId = AlphaData2File.SLEEP_ID;
        assertEquals(name + ",", serverClips(sleepId));

        // the day report lists the clip; a long press and yes remove it
        idle(2000);
        main.findViewById(R.id.tvReportAll).performClick();
        RecordActivity report = next(main, RecordActivity.class);
        idle(1000);
        View day = dayView(report);
        ListView clips = day.findViewById(R.id.lvSnoreRecordVoice);
        Ui.waitUntil(() -> clips.getAdapter() != null && clips.getAdapter().getCount() == 1, "the clip listed");
        // every load of the page is in before the clip is removed, so none lists it again after
        Ui.awaitAnswers();
        assertEquals(View.VISIBLE, day.findViewById(R.id.rlVoiceSnore).getVisibility());
        clips.getAdapter().getView(0, null, clips).findViewById(R.id.tvVoice).performLongClick();
        idle(100);
        confirm();
        Ui.waitUntil(() -> clips.getAdapter().getCount() == 0
                && day.findViewById(R.id.rlVoiceSnore).getVisibility() == View.GONE, "the clip gone from the list");
        assertEquals("", serverClips(sleepId));
    }

    /** A tenth of a second of the night, at about the wall clock's pace. */
    private static void nightGoesOn() {
        idle(100);
        Ui.sleep(100);
    }

    /** The snore clips the recorder kept (the whole recordings kept beside them left out). */
    private static String[] clipsIn(File dir) {
        String[] names = dir.list((d, n) -> n.endsWith(".mp3") && !n.endsWith("-no-show.mp3"));
        return names == null ? new String[0] : names;
    }

    /** The clip names the server keeps for a night. */
    private static String serverClips(String sleepId) throws Exception {
        JsonObject reply = Accounts.call("/fetch/sleep/data/sleepid", "sleepId", sleepId);
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        JsonObject night = reply.getAsJsonArray("data").get(0).getAsJsonObject();
        return night.getAsJsonObject("snore_data").get("snoreFileNames").getAsString();
    }

    private static View dayView(RecordActivity record) {
        for (Fragment f : record.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordDayFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no day tab");
    }

    /**
     * The bedroom as the phone's microphone hears it, at a microphone's pace (16 kHz, 16-bit):
     * quiet room noise and, while the sleeper snores, a 1-second 150 Hz snore every 3 seconds.
     */
    private static final class Sleeper implements ShadowAudioRecord.AudioRecordSource {
        volatile boolean snoring = true;
        private final Random random = new Random(5);
        private long samples;

        @Override
        public synchronized int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
            int n = size / 2;
            // a read blocks until the microphone has heard that much
            Ui.sleep(n * 1000L / 16000);
            for (int i = 0; i < n; i++, samples++) {
                double t = samples / 16000.0;
                double v = 30 * random.nextGaussian();
                if (snoring && t % 3 >= 2) {
                    v += 6000 * Math.sin(2 * Math.PI * 150 * t);
                }
                short s = (short) Math.round(v);
                data[offset + 2 * i] = (byte) s;
                data[offset + 2 * i + 1] = (byte) (s >> 8);
            }
            return n * 2;
        }
    }
}
