package com.welnelix.umindsleep.music;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.SleepMusicActivity;
import com.welnelix.umindsleep.activity.better.MusicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sleep-music screen: the favourites entry first (the user's favourite songs), then the
 * albums; the favourites entry opens the favourite songs. No screen of the app opens it, so it is
 * started as the manifest allows.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepMusicTest {
    private final Ui ui = new Ui();

    @Test
    public void favouritesEntryComesFirstAndListsTheFavouriteSongs() throws Exception {
        MainActivity main = MusicApp.start(ui);
        MusicApp.server("/add/song/favor", "ids", "103");
        SleepMusicActivity screen = (SleepMusicActivity) ui.bringUp(new Intent(main, SleepMusicActivity.class));
        // the favourites and the albums come in two answers, in either order
        Ui.waitUntil(() -> MusicApp.cells(screen).getChildCount() == 4 && "我喜欢的音乐".equals(((TextView)
                MusicApp.cells(screen).getChildAt(0).findViewById(R.id.tvName)).getText().toString()),
                "favourites entry and 3 albums");
        assertEquals("1首", ((TextView) MusicApp.cells(screen).getChildAt(0).findViewById(R.id.tvNumber))
                .getText().toString());
        assertEquals("雨夜白噪音", ((TextView) MusicApp.cells(screen).getChildAt(1).findViewById(R.id.tvName))
                .getText().toString());

        MusicListActivity favourites = MusicApp.openAlbum(ui, screen, 0);
        assertEquals(1, MusicApp.songs(favourites).getAdapter().getItemCount());
        TextView song = MusicApp.songs(favourites).getLayoutManager().findViewByPosition(0).findViewById(R.id.musicTitle);
        assertEquals("远处雷声", song.getText().toString());
    }
}
