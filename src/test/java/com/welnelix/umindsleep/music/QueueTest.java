/*
 * Opens the queue sheet from the player screen and finds it among the activity's fragments. It
 * checks the sheet's count label and rows against the play service's list, removes the second song
 * and checks the other two stay in order, then clears the queue and checks that both the service
 * and the label are empty. The views are laid out after each change so the list's rows exist and
 * reflect it.
 */
package com.welnelix.umindsleep.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;
import com.welnelix.umindsleep.fragment.better.MusicPlayListFrag;
import com.welnelix.umindsleep.service.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The player's queue sheet: it lists the playing list; a removed song leaves the queue (and only
 * that one); "clear" empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    private final Ui ui = new Ui();

    @Test
    public void queueSheetRemovesOneSongAndClears() throws Exception {
        MusicPlayingActivity player = MusicApp.play(ui, 0, 0);
        PlayService service = MusicApp.player();
        ui.click(R.id.list_play_music);
        MusicPlayListFrag sheet = null;
        // The last MusicPlayListFrag wins; if the button opened nothing, sheet stays null and the
        // assertion below fails.
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicPlayListFrag) {
                sheet = (MusicPlayListFrag) f;
            }
        }
        assertNotNull(sheet);
        // The sheet is a dialog fragment, so its views are looked up in the dialog window's decor
        // view, not in the activity.
        View root = sheet.getDialog().getWindow().getDecorView();
        assertEquals("(3)", ((TextView) root.findViewById(R.id.musicPlayNum)).getText().toString());
        RecyclerView rows = root.findViewById(R.id.musicPlayList);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewByPosition(1) below would return null.
        layout(root);
        assertEquals(3, rows.getAdapter().getItemCount());

        // Song 102 (second row) is removed; 101 plays on, 103 stays queued.
        rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.deleteMusicPlay).performClick();
        // Runs the work the delete click posted before the service's list is read.
        Ui.idle();
        layout(root);
        assertEquals(2, service.getPlayMusicList().size());
        assertEquals(101, service.getPlayMusicList().get(0).getId());
        assertEquals(103, service.getPlayMusicList().get(1).getId());
        assertEquals(2, rows.getAdapter().getItemCount());

        root.findViewById(R.id.clearMusicPlayList).performClick();
        Ui.idle();
        assertTrue(service.playMusicListIsEmpty());
        assertEquals("(0)", ((TextView) root.findViewById(R.id.musicPlayNum)).getText().toString());
    }

    private static void layout(View root) {
        // A fixed 1080×1920 screen, exactly sized, gives the list room for all three rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
