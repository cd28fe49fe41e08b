/*
 * Opens the second album (position 1), which the new account has not bought. Tapping its song at
 * row 1 only shows the buy-album toast and leaves the list on top. The buy button gets the "U币不足"
 * refusal. Play all queues a single song, 201.
 */
package com.welnelix.umindsleep.music;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.activity.better.MusicListActivity;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;
import com.welnelix.umindsleep.service.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A paid album not bought: its paid song says to buy the album, buying with too few U-coins is
 * refused by the server, and "play all" plays only its free trial song.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeAndPaidTest {
    private final Ui ui = new Ui();

    @Test
    public void unboughtAlbumAsksToBuyAndRefusesWithoutCoins() throws Exception {
        BetterActivity better = MusicApp.albums(ui, MusicApp.start(ui));
        MusicListActivity list = MusicApp.openAlbum(ui, better, 1);
        Ui.waitUntil(() -> list.findViewById(R.id.bBuy).getVisibility() == View.VISIBLE, "buy button");

        MusicApp.tapRow(list, MusicApp.songs(list), 1);
        Ui.waitToast(list.getString(R.string.buy_album));
        assertEquals(list, ui.top());

        ui.click(R.id.bBuy);
        Ui.waitToast("U币不足");
        // Reading the menu detail for menuId 2 from the server confirms that the refused purchase
        // left the album unpaid there as well, not only on the screen.
        assertEquals("0", MusicApp.server("/get/music/menu/detail", "menuId", "2")
                .getAsJsonObject().get("isFree").getAsString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.bBuy).getVisibility());

        ui.click(R.id.playMusicMenu);
        ui.waitFor(MusicPlayingActivity.class);
        PlayService player = MusicApp.player();
        assertEquals(1, player.getPlayMusicList().size());
        assertEquals(201, player.getPlayingMusic().getId());
    }
}
