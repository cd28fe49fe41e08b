/*
 * Opens Help from the Mine tab and follows its three rows in turn, finishing each screen before
 * the next click so that Help is on top again. The introduction is checked by the address it was
 * started with, while the wearing guide and the video screen only need to open.
 */
package com.welnelix.umindsleep.mine;

import static org.junit.Assert.assertEquals;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.better.IntroduceActivity;
import com.welnelix.umindsleep.activity.record.WearGuideActivity;
import com.welnelix.umindsleep.activity.setting.GuideVideoActivity;
import com.welnelix.umindsleep.activity.setting.HelpActivity;
import com.welnelix.umindsleep.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Help from the Mine tab: the product introduction, the wearing guide and the guide videos.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private final Ui ui = new Ui();

    @Test
    public void helpOpensIntroductionWearingGuideAndVideos() throws Exception {
        MineApp.mine(ui);
        ui.click(R.id.rlHelp);
        HelpActivity help = ui.waitFor(HelpActivity.class);
        ui.click(R.id.rlIntroduce);
        IntroduceActivity introduce = ui.waitFor(IntroduceActivity.class);
        // The introduction page gets its address through the "url" intent extra, which must equal
        // the constant address.
        assertEquals(Constants.URL_HTML_INTRODUCE, introduce.getIntent().getStringExtra("url"));
        // Finishing the introduction returns to Help so its next row can be clicked.
        introduce.finish();
        help.findViewById(R.id.rlWearGuide).performClick();
        ui.waitFor(WearGuideActivity.class).finish();
        help.findViewById(R.id.rlGuideVideo).performClick();
        ui.waitFor(GuideVideoActivity.class);
    }
}
