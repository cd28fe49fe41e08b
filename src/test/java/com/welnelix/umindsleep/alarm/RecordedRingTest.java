/*
 * Records a ring of the user's own on the ring chooser and follows it through audition, naming,
 * saving and use by the 07:00 clock, plus deleting and abandoning. MICROPHONE feeds Robolectric's
 * AudioRecord a tone; hold presses the record button for real wall-clock time so the recording
 * gets that much audio; recordings lists what ends up in the recordings folder. Each test starts
 * on the chooser that openRingChoice opens, and the source is cleared after each test.
 */
package com.welnelix.umindsleep.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.clock.AbandonEditRecordNameActivity;
import com.welnelix.umindsleep.activity.clock.RingIsDeteleActivity;
import com.welnelix.umindsleep.config.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * A ring of the user's own: held-to-record from the microphone (Robolectric's audio input, fed a
 * 440 Hz tone in real time), auditioned, named and chosen; deleted; naming abandoned.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordedRingTest {
    private Activity form;
    private Activity select;

    /** The microphone: a 440 Hz tone at 16 kHz, delivered no faster than it is spoken. */
    private static final ShadowAudioRecord.AudioRecordSource MICROPHONE = new ShadowAudioRecord.AudioRecordSource() {
        // Sample counter shared by both read methods, so the sine's phase continues across reads.
        private long sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // Writes 16-bit samples low byte first; an odd size leaves the last byte untouched.
            for (int i = 0; i + 1 < size; i += 2) {
                short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 16000));
                data[offset + i] = (byte) v;
                data[offset + i + 1] = (byte) (v >> 8);
            }
            // 16000 two-byte samples per second are 32 bytes per millisecond, so a 3200-byte read
            // waits 100 ms, the time its 1600 samples span; small reads wait at least 1 ms.
            SystemClock.sleep(Math.max(1, size / 32));
            return size;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++) {
                data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 16000));
            }
            return size;
        }
    };

    @Before
    public void openRingChoice() throws Exception {
        // Set before the screens open so that any recording reads this source.
        ShadowAudioRecord.setSource(MICROPHONE);
        Activity list = AlarmApp.clockList(AlarmApp.main());
        AlarmApp.row(list, "07:00").performClick();
        form = AlarmApp.next(list);
        form.findViewById(R.id.rl_ring).performClick();
        select = AlarmApp.next(form);
    }

    @After
    public void microphoneOff() {
        ShadowAudioRecord.clearSource();
    }

    /** Holds the record button for the given time. */
    private void hold(long millis) throws InterruptedException {
        View button = select.findViewById(R.id.recording_button);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A real sleep rather than only event times, because the recording reads its audio as time
        // passes.
        Thread.sleep(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 10, 10, 0));
        AlarmApp.idle();
    }

    private File[] recordings() {
        File[] files = new File(Constants.MRING).listFiles();
        // listFiles returns null for a missing folder, so the tests see zero files instead.
        return files == null ? new File[0] : files;
    }

    @Test
    public void recordedRingIsAuditionedNamedAndChosenForTheClock() throws Exception {
        hold(3200);
        assertEquals(1, recordings().length);
        File recorded = recordings()[0];
        // 16000 × 2 × 2 = 64000 bytes, two seconds at the 32 bytes per millisecond the microphone
        // supplies, so the 3.2 s hold must have kept the audio.
        assertTrue("a WAV of about 3 s", recorded.length() > 16000 * 2 * 2);
        assertTrue(select.findViewById(R.id.recorded).getVisibility() == View.VISIBLE);

        // Registers only files present now, so it runs after recording and again after the rename.
        AlarmApp.playable(Constants.MRING);
        List<MediaPlayer> players = AlarmApp.players();
        select.findViewById(R.id.iv_audition).performClick();
        AlarmApp.playing(players, recorded.getPath());

        select.findViewById(R.id.confirm_rebtn).performClick();
        assertEquals(View.VISIBLE, select.findViewById(R.id.recordedSave).getVisibility());
        assertEquals("新录音(1)", ((EditText) select.findViewById(R.id.record_named)).getText().toString());
        select.findViewById(R.id.save_record).performClick();
        String path = Constants.MRING + File.separator + "新录音(1)";
        assertTrue(new File(path).isFile());
        // Saving moves the recording to the chosen name rather than copying it.
        assertFalse(recorded.exists());

        AlarmApp.playable(Constants.MRING);
        // Row 0 of the saved recordings list is the recording just named.
        AlarmApp.tapItem(select, (RecyclerView) select.findViewById(R.id.record_list), 0);
        AlarmApp.playing(players, path);
        select.findViewById(R.id.end_tv).performClick();
        AlarmApp.returnResult(form, select);
        form.findViewById(R.id.clock_on).performClick();
        form.findViewById(R.id.end_tv).performClick();

        ClockBean clock = AlarmApp.clockAt(7, 0);
        assertEquals("新录音(1)", clock.getClockRing());
        assertEquals(path, clock.getClockPath());
        // The same trailing 2 that the default clocks carry after their ring path.
        assertEquals(path + "2", AlarmApp.intentOf(AlarmApp.alarmOf(clock.getId())).getStringExtra("msg"));
    }

    @Test
    public void recordingIsDeletedAfterConfirmation() throws Exception {
        hold(3000);
        File recorded = recordings()[0];
        select.findViewById(R.id.delete_record).performClick();
        Activity confirm = AlarmApp.next(select);
        assertEquals(RingIsDeteleActivity.class, confirm.getClass());
        // The file is deleted by the confirm click, before the result is handed back to the
        // chooser.
        confirm.findViewById(R.id.ring_confirm).performClick();

        assertFalse(recorded.exists());
        AlarmApp.returnResult(select, confirm);
        assertEquals(View.VISIBLE, select.findViewById(R.id.recording).getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.recorded).getVisibility());
    }

    @Test
    public void abandoningTheNameDropsTheRecording() throws Exception {
        hold(3000);
        File recorded = recordings()[0];
        select.findViewById(R.id.confirm_rebtn).performClick();
        select.findViewById(R.id.navigation_img_btn).performClick();
        Activity abandon = AlarmApp.next(select);
        assertEquals(AbandonEditRecordNameActivity.class, abandon.getClass());
        abandon.findViewById(R.id.abandon_confirm).performClick();

        assertFalse(recorded.exists());
        assertTrue(select.isFinishing());
    }

    @Test
    public void tooShortRecordingIsDropped() throws Exception {
        // A one-second hold is rejected with a toast, and no file is kept.
        hold(1000);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(0, recordings().length);
    }
}
