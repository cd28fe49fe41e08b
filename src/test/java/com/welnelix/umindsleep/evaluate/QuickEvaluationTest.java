package com.welnelix.umindsleep.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.evaluate.EvaluateSmartActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickQuestionActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickReportActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickStartActivity;
import com.welnelix.umindsleep.config.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/**
 * Quick evaluation from the found tab: every page of the question file answered, an unanswered
 * page refused with the app's message, the result posted and the report page opened.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickEvaluationTest {
    private final Ui ui = new Ui();

    /** The server this test started is stopped, so no state or port outlasts the test. */
    @After
    public void stopServer() {
        Backend.stopRunning();
    }

    @Test
    public void everyPageAnsweredPostsResultAndOpensReport() throws Exception {
        MainActivity main = EvalApp.login(ui);
        ((RadioGroup) main.findViewById(R.id.group)).check(R.id.recordRb);
        Ui.idle();
        ui.click(R.id.rlEvaluate);
        EvalApp.waitFor(ui, EvaluateSmartActivity.class);
        ui.click(R.id.rlQuick);
        EvalApp.waitFor(ui, QuickStartActivity.class);
        ui.click(R.id.bStart);
        QuickQuestionActivity questions = EvalApp.waitFor(ui, QuickQuestionActivity.class);

        // Next on an unanswered page is refused with the app's message and stays on page 1.
        EvalApp.layout(questions);
        ui.click(R.id.bNext);
        assertEquals("还有题目未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("下一题", QuickPages.next(questions));

        int pages = 0;
        while (true) {
            QuickPages.answerPage(questions, 0);
            pages++;
            boolean last = "完成".equals(QuickPages.next(questions));
            ui.click(R.id.bNext);
            if (last) {
                break;
            }
        }
        assertEquals(5, pages);

        // The result goes to the server; the report opens 3 s after its answer.
        Ui.waitUntil(() -> {
            try {
                return EvalApp.quickList().size() == 1;
            } catch (Exception e) {
                return false;
            }
        }, "the result on the server");
        JsonObject result = EvalApp.quickList().get(0).getAsJsonObject();
        Ui.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ui.settle() instanceof QuickReportActivity;
        }, "the report screen");
        QuickReportActivity report = (QuickReportActivity) ui.top();

        // Best answers with the first duration choice: quality 95, the other parts 100, total 98.
        assertEquals(98, result.get("totalScore").getAsInt());
        assertEquals(95, result.get("sleepQualityScore").getAsInt());
        assertEquals("SL01", result.get("scoreLabel").getAsString());
        int recordId = result.get("recordId").getAsInt();
        String url = Constants.URL_QUICK_REPORT + "?recordId=" + recordId + "&isApp=1";
        assertEquals(url, shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(EvalApp.page(url).contains("98分"));
    }
}
