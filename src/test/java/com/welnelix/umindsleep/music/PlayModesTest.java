/*
 * Starts song 101 (first album, row 0) and taps the mode button three times, checking the toast
 * and the service's mode after each tap. Shuffle is checked only as a set, so any order passes.
 * Single mode is checked by waiting until the log after a fresh mark shows musicId=101 again, and
 * loop mode by waiting until 102 plays. MusicApp.playUntil advances the looper one second at a
 * time, 30 s at most, so song 101 can end within that span.
 */
package com.welnelix.umindsleep.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.PlayModeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

/**
 * The player's mode button cycles list loop → shuffle → single; single replays the song at its
 * end, loop goes on to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayModesTest {
    private final Ui ui = new Ui();

    @Test
    public void modeButtonCyclesShuffleSingleLoop() throws Exception {
        MusicPlayingActivity player = MusicApp.play(ui, 0, 0);
        PlayService service = MusicApp.player();
        assertEquals(PlayModeEnum.LOOP, service.getPlayModeEnum());

        ui.click(R.id.iv_mode);
        Ui.waitToast(player.getString(R.string.mode_shuffle));
        assertEquals(PlayModeEnum.SHUFFLE, service.getPlayModeEnum());
        HashSet<Integer> shuffled = new HashSet<>();
        for (MusicInfo m : service.getPlayMusicListInMode()) {
            shuffled.add(m.getId());
        }
        // The shuffled order is compared as a set, so the test holds for any order as long as it
        // contains exactly 101, 102 and 103.
        assertEquals(new HashSet<>(java.util.Arrays.asList(101, 102, 103)), shuffled);

        ui.click(R.id.iv_mode);
        Ui.waitToast(player.getString(R.string.mode_one));
        assertEquals(PlayModeEnum.SINGLE, service.getPlayModeEnum());
        int mark = ServerLog.mark();
        MusicApp.playUntil(() -> ServerLog.since(mark).contains("musicId=101"), "song 101 again");
        assertEquals(101, service.getPlayingMusic().getId());

        ui.click(R.id.iv_mode);
        Ui.waitToast(player.getString(R.string.mode_loop));
        MusicApp.playUntil(() -> service.getPlayingMusic().getId() == 102, "song 102 next");
        // Right after the switch to 102 the service may still be preparing the song, so either
        // state passes.
        assertTrue(service.isPlaying() || service.isPreparing());
    }
}
