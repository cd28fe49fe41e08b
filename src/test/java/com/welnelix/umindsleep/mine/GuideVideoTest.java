package com.welnelix.umindsleep.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.setting.GuideVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Guide videos from the Mine tab: watching one to its end earns coins once, which the Mine tab
 * then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideVideoTest {
    private final Ui ui = new Ui();

    @Test
    public void finishingAGuideVideoEarnsCoinsShownOnMine() throws Exception {
        MainActivity main = MineApp.mine(ui);
        TextView coins = main.findViewById(R.id.tvCoin);
        assertEquals("0", coins.getText().toString());
        int mark = ServerLog.text().length();
        ui.click(R.id.llVideo);
        GuideVideoActivity videos = ui.waitFor(GuideVideoActivity.class);
        View player = videos.findViewById(R.id.vvOperation);
        VideoView operation = MineApp.find(player, VideoView.class);
        // The operation video: play, accept mobile data, loaded, played to its end.
        player.findViewById(R.id.ivPlayCenter).performClick();
        Ui.clickInDialog(R.id.confirm_btn_right);
        shadowOf(operation).getOnPreparedListener().onPrepared(null);
        shadowOf(operation).getOnCompletionListener().onCompletion(null);
        ui.waitLog(mark, "watched V001, +10 coins");
        videos.finish();
        Ui.idle();
        // The coin event has Mine ask for the balance again; the change shows when the Mine tab
        // is shown again.
        Ui.waitUntil(() -> {
            ui.click(R.id.firstPageRb);
            ui.click(R.id.mineRb);
            return "10".equals(coins.getText().toString());
        }, "10 coins on Mine");
    }
}
