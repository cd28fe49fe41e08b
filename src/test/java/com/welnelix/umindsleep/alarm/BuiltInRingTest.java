/*
 * Walks the clock list, the clock editor and the ring chooser, previews a built-in ring by tapping
 * its row and saves it with the 07:00 clock. Each screen is built from the previous one's recorded
 * start by AlarmApp.next, and the chooser's result is handed back by AlarmApp.returnResult before
 * the editor saves.
 */
package com.welnelix.umindsleep.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.clock.SelectRingActivity;
import com.welnelix.umindsleep.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Choosing a built-in ring for a clock: listed from the copied assets, previewed, saved with it. */
@RunWith(RobolectricTestRunner.class)
public class BuiltInRingTest {

    @Test
    public void chosenBuiltInRingIsPreviewedAndSavedWithTheClock() throws Exception {
        Activity list = AlarmApp.clockList(AlarmApp.main());
        AlarmApp.row(list, "07:00").performClick();
        Activity form = AlarmApp.next(list);
        form.findViewById(R.id.rl_ring).performClick();
        Activity select = AlarmApp.next(form);
        assertEquals(SelectRingActivity.class, select.getClass());

        RecyclerView rings = select.findViewById(R.id.ring_list);
        // Rows exist only after a layout pass; without it findViewByPosition returns null.
        AlarmApp.layout(select);
        assertEquals(3, rings.getAdapter().getItemCount());
        assertEquals("唤醒", ringName(rings, 0));
        int position = 0;
        // Finds the ring's position without relying on list order; if no row has that name,
        // ringName fails on a null view.
        while (!"鸟鸣".equals(ringName(rings, position))) {
            position++;
        }
        // Created before the tap so that the preview player is captured.
        List<MediaPlayer> players = AlarmApp.players();
        AlarmApp.tapItem(select, rings, position);
        String path = Constants.RING + "/鸟鸣";
        AlarmApp.playing(players, path);

        select.findViewById(R.id.end_tv).performClick();
        assertTrue(select.isFinishing());
        AlarmApp.returnResult(form, select);
        assertEquals("鸟鸣", ((TextView) form.findViewById(R.id.seleced_ring)).getText().toString());
        form.findViewById(R.id.end_tv).performClick();

        ClockBean clock = AlarmApp.clockAt(7, 0);
        assertEquals("鸟鸣", clock.getClockRing());
        // Compared as File objects so that separators in the saved path are normalised.
        assertEquals(new File(path), new File(clock.getClockPath()));
    }

    /**
     * Only rows laid out in the 1080×1920 pass have a view; other positions give null.
     */
    private static String ringName(RecyclerView rings, int position) {
        return ((TextView) rings.getLayoutManager().findViewByPosition(position).findViewById(R.id.ring_name))
                .getText().toString();
    }
}
