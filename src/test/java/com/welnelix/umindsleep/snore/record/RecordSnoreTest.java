package com.welnelix.umindsleep.snore.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

/**
 * The snore path of a night: RecordSnore's 30-second timer task analyses the WAV recorded on the
 * previous tick (native get_Disturb) and keeps a snore as MP3 (native convert_lib over LAME).
 * The microphone is not reachable here, so the test writes each tick's WAV where the recorder
 * would have, and runs the timer task itself in place of java.util.Timer.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSnoreTest {
    private static final int RATE = 16000;
    private final int ignoreMinutes = RecordSnore.IGNORE_MINUTES;

    @After
    public void tearDown() {
        RecordSnore.IGNORE_MINUTES = ignoreMinutes;
    }

    /** 10 s of room noise, with three 1-second 150 Hz snores at 2, 5 and 8 s when snoring. */
    private static void writeWav(File file, boolean snoring) throws Exception {
        Random r = new Random(3);
        byte[] pcm = new byte[RATE * 10 * 2];
        for (int i = 0; i < RATE * 10; i++) {
            double t = (double) i / RATE;
            double v = 30 * r.nextGaussian();
            if (snoring && (t % 3) >= 2 && t >= 2) {
                v += 6000 * Math.sin(2 * Math.PI * 150 * t);
            }
            short s = (short) Math.round(v);
            pcm[i * 2] = (byte) s;
            pcm[i * 2 + 1] = (byte) (s >> 8);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(WavRecordManager.wavHeader(pcm.length, RATE, 1, 16));
            out.write(pcm);
        }
    }

    @Test
    public void aSnoringRecordingBecomesAnMp3AndAQuietOneIsDropped() throws Exception {
        String sleepId = "night7";
        // with the user's consent the app sets up its storage folders
        SPHelper.putBoolean("AGREE_LOGIN", true);
        AppContext app = AppContext.getInstance();
        app.checkAgree();
        AlphaData2File.getInstance().startTrackRecord(sleepId);
        app.setPlayService(Robolectric.buildService(PlayService.class).create().get());
        app.setIsSleepPoint(true);
        RecordSnore.IGNORE_MINUTES = 0;

        RecordSnore recordSnore = new RecordSnore(RuntimeEnvironment.getApplication(), sleepId,
                System.currentTimeMillis());
        Field taskField = RecordSnore.class.getDeclaredField("task");
        taskField.setAccessible(true);
        Runnable tick = (Runnable) taskField.get(recordSnore);

        File dir = new File(Constants.SNORE, sleepId);
        assertTrue(dir.isAbsolute());
        File wav0 = new File(dir, sleepId + "-snoreSoundFile-0000.wav");
        File wav1 = new File(dir, sleepId + "-snoreSoundFile-0001.wav");

        tick.run(); // starts recording 0000
        writeWav(wav0, true);
        tick.run(); // analyses 0000, starts 0001
        writeWav(wav1, false);
        tick.run(); // analyses 0001

        File mp3 = new File(dir, sleepId + "-snoreSoundFile-0000.mp3");
        assertTrue(mp3.isFile());
        byte[] head = Files.readAllBytes(mp3.toPath());
        // an MPEG audio frame starts with 11 set sync bits
        assertEquals(0xFF, head[0] & 0xFF);
        assertEquals(0xE0, head[1] & 0xE0);
        assertTrue(new File(dir, sleepId + "-snoreSoundFile-0000-no-show.mp3").isFile());
        assertFalse(wav0.exists());
        assertFalse(new File(dir, sleepId + "-snoreCutFile-0000.wav").exists());

        assertFalse(wav1.exists());
        assertFalse(new File(dir, sleepId + "-snoreSoundFile-0001.mp3").exists());

        List<String> rows = Files.readAllLines(
                new File(AlphaData2File.FILE_PATH, AlphaData2File.SNORE_ALGO_FILE).toPath());
        assertEquals(3, rows.size());
        assertTrue(rows.get(1), rows.get(1).startsWith("1,1,3,"));
        assertTrue(rows.get(2), rows.get(2).startsWith("0,0,0,"));

        // a recording handed to speech recognition is let go once the recognizer has answered
        File speech = new File(dir, sleepId + "-speech.wav");
        writeWav(speech, false);
        recordSnore.startBaiDu(speech.getPath());
        ShadowLooper.idleMainLooper();
        assertFalse(speech.exists());
    }
}
