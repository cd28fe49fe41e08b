package com.welnelix.umindsleep.music;

import static org.junit.Assert.assertTrue;

import com.welnelix.algosdk.AIHelper;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.service.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/**
 * With the timer on "forever", music playing during a recording pauses when the sleep staging
 * reaches the fall-asleep point. Without the headband, the EEG a sleeping wearer gives (slow
 * waves, 256 samples a second, in the headband's packets of 256) goes into AlphaDataService's own
 * saveEegData, the path the headband's data takes; the staging is reset as a recording start does.
 */
@RunWith(RobolectricTestRunner.class)
public class FallAsleepPauseTest {
    private final Ui ui = new Ui();

    @Test
    public void musicPausesAtTheFallAsleepPoint() throws Exception {
        MusicApp.play(ui, 0, 2);
        PlayService service = MusicApp.player();
        AIHelper.resetAIAlgo();
        Random r = new Random(3);
        int[] packet = new int[256];
        // Nine epochs of 30 s: the fall-asleep point is not reached yet.
        for (int p = 0; p < 9 * 30; p++) {
            fill(packet, r);
            AlphaDataService.saveEegData(packet);
        }
        Ui.idle();
        assertTrue("playing before", service.isPlaying());
        for (int p = 0; p < 30; p++) {
            fill(packet, r);
            AlphaDataService.saveEegData(packet);
        }
        Ui.idle();
        assertTrue("paused at the fall-asleep point", service.isPausing());
    }

    /** One second of slow waves (1.5 Hz) with a little noise, as in deep sleep. */
    private static void fill(int[] packet, Random r) {
        for (int i = 0; i < packet.length; i++) {
            packet[i] = (int) Math.round(80 * Math.sin(2 * Math.PI * 1.5 * i / 256) + 4 * r.nextGaussian());
        }
    }
}
