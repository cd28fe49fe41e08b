/*
 * Starts the app through MusicApp, opens the music albums grid and checks the first of its three
 * cells, then opens that album and checks its title, song count label and first song. The album's
 * description is a MusicMenuDetailFrag dialog found by scanning the fragment manager, and its text
 * is waited for because it fills in after the dialog shows.
 */
package com.welnelix.umindsleep.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.activity.better.MusicListActivity;
import com.welnelix.umindsleep.dialog.MusicMenuDetailFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The albums grid of the found tab's music entry, an album's song list and its description.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    private final Ui ui = new Ui();

    @Test
    public void albumsGridOpensAnAlbumWithItsSongsAndDescription() throws Exception {
        MainActivity main = MusicApp.start(ui);
        BetterActivity better = MusicApp.albums(ui, main);
        assertEquals(3, MusicApp.cells(better).getChildCount());
        TextView name = MusicApp.cells(better).getChildAt(0).findViewById(R.id.tvName);
        assertEquals("雨夜白噪音", name.getText().toString());

        MusicListActivity list = MusicApp.openAlbum(ui, better, 0);
        assertEquals("雨夜白噪音", ((TextView) list.findViewById(R.id.tvMenuName)).getText().toString());
        assertEquals(3, MusicApp.songs(list).getAdapter().getItemCount());
        // The count label is built from the number of songs, so three songs give "(3首)".
        assertEquals("(3首)", ((TextView) list.findViewById(R.id.musicMenuCount)).getText().toString());
        TextView first = MusicApp.songs(list).getLayoutManager().findViewByPosition(0).findViewById(R.id.musicTitle);
        assertEquals("窗外细雨", first.getText().toString());

        ui.click(R.id.llMenuDetail);
        // The loop keeps the last matching fragment. If none matches, detail stays null and the
        // assertion below fails.
        MusicMenuDetailFrag detail = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicMenuDetailFrag) {
                detail = (MusicMenuDetailFrag) f;
            }
        }
        // Copied into an effectively final local so the lambda below can use it, since detail
        // itself is reassigned.
        MusicMenuDetailFrag shown = detail;
        assertTrue(shown != null && shown.getDialog().isShowing());
        // The description text fills in after the dialog is shown, so the check polls until the
        // expected phrase appears.
        Ui.waitUntil(() -> ((TextView) shown.getView().findViewById(R.id.menuDetailTv)).getText()
                .toString().contains("细雨敲窗"), "album description");
    }
}
