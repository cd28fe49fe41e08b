/*
 * Starts a song, checks that the timer setting begins at forever, and presses the timer button
 * once, which must store 10 and show the ten-minute toast. Then it advances the clock past nine
 * minutes, expecting the music to go on, and past ten, expecting it to pause and stay paused.
 */
package com.welnelix.umindsleep.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.PlayTimeSetEnum;
import com.welnelix.umindsleep.utils.PreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The player's timer button steps forever → 10 min, which a toast confirms; the list plays on
 * for ten minutes, then the music stops.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    private final Ui ui = new Ui();

    @Test
    public void tenMinuteTimerStopsTheMusic() throws Exception {
        MusicApp.play(ui, 0, 0);
        PlayService service = MusicApp.player();
        assertEquals(PlayTimeSetEnum.FOREVER.value(), PreUtils.getInt("musicPlayTimeSet", PlayTimeSetEnum.DEF_TIME));

        ui.click(R.id.playMusicTimeSetup);
        assertEquals(10, PreUtils.getInt("musicPlayTimeSet", 0));
        Ui.waitToast(service.getString(R.string.set_time_ten));

        MusicApp.idleFor(9 * 60);
        // A song still being prepared at nine minutes also counts as playing.
        assertTrue("still playing after 9 min", service.isPlaying() || service.isPreparing());
        // 9×60 + 70 = 610 s, ten seconds past the 600 s timer.
        MusicApp.idleFor(70);
        assertTrue("stopped after 10 min", service.isPausing());
        // Ten more seconds check that playback does not resume after the stop.
        MusicApp.idleFor(10);
        assertTrue(service.isPausing());
    }
}
