/*
 * Plays the first album from its first row and follows its list through the player screen. The
 * mark taken before the tap makes every later waitLog and since check look only at requests sent
 * after it, up to the count for 102 at the end. MusicApp.knowSongs gives each song its WAV length,
 * and song 101 is 3 s long. So the progress bar's max is 3000 and the total time reads "00:03".
 */
package com.welnelix.umindsleep.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.better.MusicListActivity;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;
import com.welnelix.umindsleep.service.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Playing an album's list: a tapped song plays in the player service, the player screen follows
 * its progress, next, previous and play-pause work, and each start is counted by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {
    private final Ui ui = new Ui();

    @Test
    public void tappedSongPlaysAndPlayerSteps() throws Exception {
        MusicListActivity list = MusicApp.openAlbum(ui, MusicApp.albums(ui, MusicApp.start(ui)), 0);
        int mark = ServerLog.mark();
        MusicApp.tapRow(list, MusicApp.songs(list), 0);
        MusicPlayingActivity player = ui.waitFor(MusicPlayingActivity.class);
        PlayService service = MusicApp.player();
        Ui.waitUntil(service::isPlaying, "playing");
        assertEquals(101, service.getPlayingMusic().getId());
        assertEquals(3, service.getPlayMusicList().size());
        Ui.waitLog(mark, "/submit/single/music/count");
        assertTrue(ServerLog.since(mark).contains("musicId=101"));
        Ui.waitLog(mark, "/submit/song/single/play/count");

        MusicApp.idleFor(1);
        SeekBar progress = player.findViewById(R.id.sb_progress);
        assertEquals(3000, progress.getMax());
        // After one second of looper time the progress must be at least 900 of 3000 ms, not
        // exactly 1000.
        assertTrue("progress " + progress.getProgress(), progress.getProgress() >= 900);
        assertEquals("00:03", ((TextView) player.findViewById(R.id.tv_total_time)).getText().toString());

        ui.click(R.id.iv_next);
        Ui.waitUntil(service::isPlaying, "next playing");
        assertEquals(102, service.getPlayingMusic().getId());
        // settleDisc runs the looper about 0.65 s and computes the pager's scroll, finishing the
        // disc switch to 102 before the previous button is tapped.
        MusicApp.settleDisc(player);
        ui.click(R.id.iv_prev);
        Ui.waitUntil(service::isPlaying, "previous playing");
        assertEquals(101, service.getPlayingMusic().getId());

        ui.click(R.id.iv_play);
        assertTrue(service.isPausing());
        // The play button is selected while playing and not while paused, so its state follows
        // each tap.
        assertTrue(!player.findViewById(R.id.iv_play).isSelected());
        ui.click(R.id.iv_play);
        assertTrue(service.isPlaying());
        assertTrue(player.findViewById(R.id.iv_play).isSelected());

        // The list plays on by itself: song 101 ends (3 s) and 102 follows.
        MusicApp.idleFor(3);
        Ui.waitUntil(() -> service.getPlayingMusic().getId() == 102, "next song after the end");
        Ui.waitLog(mark, "musicId=102");
    }
}
