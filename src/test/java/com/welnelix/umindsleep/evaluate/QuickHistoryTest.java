/*
 * Uploads two quick results to the test server, then walks the app from the main screen's record
 * tab through the evaluation screens to the history list. It deletes the newer entry with a long
 * press and a confirmation, checks the server list and the rows, opens the remaining report and
 * checks its WebView URL and the served page. It then calls the report page's JS bridge directly
 * to go back to the list and then to the questions. Ui drives the top screen, EvalApp does the
 * login, waits and server calls, and the server is stopped after the test.
 */
package com.welnelix.umindsleep.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.evaluate.EvaluateSmartActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickHistoryActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickQuestionActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickReportActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickStartActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.webview.MJavascriptInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The list of earlier quick results: an entry deleted with a long press, another opened; the
 * report page's "history" and "test again" buttons (its JS bridge) lead back to the list and to
 * the questions.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickHistoryTest {
    /**
     * Tracks the screens the app starts so clicks and waits go to the top one.
     */
    private final Ui ui = new Ui();

    /** The server this test started is stopped, so no state or port outlasts the test. */
    @After
    public void stopServer() {
        Backend.stopRunning();
    }

    /** A result as QuickQuestionActivity posts it. */
    private static int upload(int total, String label) throws Exception {
        // Every part score takes the same value as the total, so the two uploads differ only in
        // total and label.
        JsonObject body = new JsonObject();
        for (String part : new String[]{"totalScore", "cognitiveBehaviorScore", "dailyFunctionsScore",
                "sleepMoodScore", "sleepQualityScore", "sleepTimeScore"}) {
            body.addProperty(part, total);
        }
        JsonArray labels = new JsonArray();
        labels.add("RL08");
        body.add("labelResult", labels);
        body.addProperty("scoreLabel", label);
        JsonArray questions = new JsonArray();
        JsonObject question = new JsonObject();
        question.addProperty("id", 5);
        questions.add(question);
        body.add("questions", questions);
        // The result goes straight to the server under the logged-in user, not through the
        // question screens.
        JsonObject reply = EvalApp.postJson("/upload/quick", body);
        // The reply text is the assertion message, so a refused upload shows the server's answer.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        // The id is later used to build the report URL the app should load.
        return reply.getAsJsonObject("data").get("recordId").getAsInt();
    }

    @Test
    public void deleteOpenAndTheReportButtons() throws Exception {
        MainActivity main = EvalApp.login(ui);
        // Uploaded first, so after the deletion of the newest row this is the record expected to
        // remain.
        int older = upload(62, "SL03");
        int newer = upload(35, "SL04");
        ((RadioGroup) main.findViewById(R.id.group)).check(R.id.recordRb);
        Ui.idle();
        ui.click(R.id.rlEvaluate);
        EvalApp.waitFor(ui, EvaluateSmartActivity.class);
        ui.click(R.id.rlQuick);
        EvalApp.waitFor(ui, QuickStartActivity.class);
        ui.click(R.id.bHistory);
        QuickHistoryActivity history = EvalApp.waitFor(ui, QuickHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rvReport);
        // Layout runs inside the wait because rows appear only after the list's data arrives and a
        // layout pass creates the child views.
        Ui.waitUntil(() -> {
            EvalApp.layout(history);
            return rows.getChildCount() == 2;
        }, "two rows");

        // Long press on the newest row, confirm: gone from the server and the list.
        rows.getChildAt(0).findViewById(R.id.itemLayout).performLongClick();
        // Confirms in the delete dialog; the toast shows the server accepted it.
        Ui.clickInDialog(R.id.confirm_btn_right);
        Ui.waitToast("删除成功");
        JsonArray left = EvalApp.quickList();
        assertEquals(1, left.size());
        assertEquals(older, left.get(0).getAsJsonObject().get("recordId").getAsInt());
        // A fresh layout is needed before counting, since the RecyclerView's children change only
        // when laid out.
        EvalApp.layout(history);
        assertEquals(1, rows.getChildCount());

        // Tap the one left: its report page.
        rows.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        QuickReportActivity report = EvalApp.waitFor(ui, QuickReportActivity.class);
        WebView web = report.findViewById(R.id.webView);
        // The app adds the record id and an isApp flag to the report address.
        String url = Constants.URL_QUICK_REPORT + "?recordId=" + older + "&isApp=1";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String page = EvalApp.page(url);
        // The page of the remaining record carries the text expected for it and the call to the
        // bridge's goHistoricalReport.
        assertTrue(page, page.contains("急性中度失眠") && page.contains("UMindSleep.goHistoricalReport()"));
        // The deleted record's page now reports it missing, so the delete reached the server.
        assertTrue(EvalApp.page(Constants.URL_QUICK_REPORT + "?recordId=" + newer + "&isApp=1").contains("报告不存在"));

        // "History" on the page: the list again, the report closed.
        MJavascriptInterface bridge = (MJavascriptInterface) shadowOf(web).getJavascriptInterface("UMindSleep");
        bridge.goHistoricalReport();
        // Checked right after the call: the bridge closes the report at once, before the looper
        // runs.
        assertTrue(report.isFinishing());
        EvalApp.waitFor(ui, QuickHistoryActivity.class);

        // "Test again" on a report page: the questions, the report closed.
        QuickHistoryActivity again = (QuickHistoryActivity) ui.top();
        RecyclerView againRows = again.findViewById(R.id.rvReport);
        Ui.waitUntil(() -> {
            EvalApp.layout(again);
            return againRows.getChildCount() == 1;
        }, "one row");
        // Opens the remaining record once more to reach a report page for the testAgain call.
        againRows.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        QuickReportActivity report2 = EvalApp.waitFor(ui, QuickReportActivity.class);
        ((MJavascriptInterface) shadowOf((WebView) report2.findViewById(R.id.webView))
                .getJavascriptInterface("UMindSleep")).testAgain();
        // testAgain also closes the report, then leads to the questions.
        assertTrue(report2.isFinishing());
        EvalApp.waitFor(ui, QuickQuestionActivity.class);
    }
}
