package com.welnelix.umindsleep.mine;

import static org.junit.Assert.assertFalse;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.setting.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback from the Mine tab: an empty text is refused on the phone, a written one is stored by
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final Ui ui = new Ui();

    @Test
    public void emptyFeedbackIsRefusedAndWrittenFeedbackIsStored() throws Exception {
        MineApp.mine(ui);
        ui.click(R.id.rlFeedBack);
        FeedbackActivity feedback = ui.waitFor(FeedbackActivity.class);
        int mark = ServerLog.text().length();

        ui.type(R.id.feedback_edit, "   ");
        feedback.findViewById(R.id.act_feedback_title).findViewById(R.id.end_tv).performClick();
        Ui.waitToast(feedback.getText(R.string.feedback_empty));
        assertFalse(ServerLog.since(mark).contains("/feedback"));

        ui.type(R.id.feedback_edit, "夜里醒来后报告没有更新");
        feedback.findViewById(R.id.act_feedback_title).findViewById(R.id.end_tv).performClick();
        Ui.waitToast(feedback.getText(R.string.feedback_succeed));
        Ui.waitLog(mark, ": 夜里醒来后报告没有更新");
        Ui.waitUntil(feedback::isFinishing, "feedback screen closed");
        ShadowToast.reset();
    }
}
