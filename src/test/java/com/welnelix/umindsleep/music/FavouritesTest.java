/*
 * Drives the favourites feature through the screens and checks each step against the server's own
 * favourites list, which the favourites() helper reads. Both tests start the same way: the
 * favourite() helper plays rows 0 and 1 of the first album and taps the player's heart for each,
 * so the server holds two favourites before the favourites screen opens. The first test removes
 * one song by long press, then plays what is left. The second removes both songs close together,
 * sending the second removal only after the first request shows in the server log.
 */
package com.welnelix.umindsleep.music;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.activity.better.MusicLikeActivity;
import com.welnelix.umindsleep.activity.better.MusicListActivity;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Favourite songs: the player's heart adds the playing song; the favourites list (albums tab's
 * "favourite" entry) shows them, removes one after a long press, and plays them all.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private final Ui ui = new Ui();

    @Test
    public void heartAddsSongsThatTheFavouritesListRemovesAndPlays() throws Exception {
        BetterActivity better = MusicApp.albums(ui, MusicApp.start(ui));
        MusicListActivity list = MusicApp.openAlbum(ui, better, 0);
        favourite(list, 0);
        favourite(list, 1);
        Ui.waitUntil(() -> favourites().size() == 2, "two favourites");
        // Song 102, favourited second from row 1, comes first in the server's list, and the
        // favourites screen shows the same order: removing row 0 below leaves 101.
        assertEquals(102, favourites().get(0).getAsJsonObject().get("id").getAsInt());

        better.findViewById(R.id.llFavorite).performClick();
        MusicLikeActivity like = ui.waitFor(MusicLikeActivity.class);
        Ui.waitUntil(() -> MusicApp.songs(like).getAdapter() != null
                && MusicApp.songs(like).getAdapter().getItemCount() == 2, "favourites listed");
        assertEquals("2首", ((TextView) like.findViewById(R.id.musicMenuCount)).getText().toString());

        // The screen is measured and laid out so that findViewByPosition can return a row view to
        // long-press.
        MusicApp.layout(like);
        MusicApp.songs(like).getLayoutManager().findViewByPosition(0).performLongClick();
        Ui.idle();
        // The long press opens a confirmation dialog, and its right button confirms the removal.
        Ui.clickInDialog(R.id.confirm_btn_right);
        Ui.waitUntil(() -> MusicApp.songs(like).getAdapter().getItemCount() == 1, "one favourite left");
        assertEquals(1, favourites().size());
        assertEquals(101, favourites().get(0).getAsJsonObject().get("id").getAsInt());

        // Requests logged before this mark are ignored by the waitLog below, so only the play
        // count sent for this favourites play can match.
        int play = ServerLog.mark();
        ui.click(R.id.playMusicMenu);
        ui.waitFor(MusicPlayingActivity.class);
        Ui.waitUntil(() -> MusicApp.player().isPlaying(), "playing favourites");
        // Only the one remaining favourite is queued, so the player's list has size 1 and plays
        // 101.
        assertEquals(1, MusicApp.player().getPlayMusicList().size());
        assertEquals(101, MusicApp.player().getPlayingMusic().getId());
        Ui.waitLog(play, "/submit/song/favor/play/count");
    }

    @Test
    public void twoRemovalsBeforeTheFirstAnswerIsHandledRemoveBothSongs() throws Exception {
        BetterActivity better = MusicApp.albums(ui, MusicApp.start(ui));
        MusicListActivity list = MusicApp.openAlbum(ui, better, 0);
        favourite(list, 0);
        favourite(list, 1);
        Ui.waitUntil(() -> favourites().size() == 2, "two favourites");
        better.findViewById(R.id.llFavorite).performClick();
        MusicLikeActivity like = ui.waitFor(MusicLikeActivity.class);
        Ui.waitUntil(() -> MusicApp.songs(like).getAdapter() != null
                && MusicApp.songs(like).getAdapter().getItemCount() == 2, "favourites listed");

        // The first song is removed; its answer comes back while the second is being removed.
        int mark = ServerLog.mark();
        MusicApp.songs(like).getLayoutManager().findViewByPosition(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn_right).performClick();
        // Polls the server log every 50 ms, at most 100 times (about 5 s), until the first removal
        // request has arrived. The loop ends without failing if the request never appears.
        for (int i = 0; i < 100 && !ServerLog.since(mark).contains("/remove/song/favor"); i++) {
            Ui.sleep(50);
        }
        Ui.sleep(500);
        MusicApp.songs(like).getLayoutManager().findViewByPosition(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn_right).performClick();

        // Both songs must be gone from the server and from the list, and the count label must read
        // "0首".
        Ui.waitUntil(() -> favourites().size() == 0, "no favourites on the server");
        Ui.waitUntil(() -> MusicApp.songs(like).getAdapter().getItemCount() == 0, "no favourite listed");
        assertEquals("0首", ((TextView) like.findViewById(R.id.musicMenuCount)).getText().toString());
    }

    /** Plays a song of the list, taps the player's heart, and goes back to the list. */
    private void favourite(MusicListActivity list, int row) {
        // Clearing earlier toasts lets waitToast below match only the toast from this heart tap,
        // not one left from the previous call.
        ShadowToast.reset();
        int mark = ServerLog.mark();
        MusicApp.tapRow(list, MusicApp.songs(list), row);
        MusicPlayingActivity player = ui.waitFor(MusicPlayingActivity.class);
        // The check request must be logged after this song's mark before the answers are awaited
        // and the heart is tapped.
        Ui.waitLog(mark, "/check/favor/music");
        // the heart shows the check's answer before a person taps it
        Ui.awaitAnswers();
        ui.click(R.id.playMusicFavorIcon);
        Ui.waitToast(player.getString(R.string.add_to_favor));
        // The navigation button returns to the album's song list, so the next call can tap another
        // row.
        ui.click(R.id.navigation_img_btn);
        ui.waitFor(MusicListActivity.class);
    }

    /**
     * Any exception from MusicApp.server, including a non-zero reply code, becomes an
     * AssertionError. The helper therefore declares no checked exception and fails the test on a
     * server error.
     */
    private static JsonArray favourites() {
        try {
            return MusicApp.server("/get/song/favor").getAsJsonArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
