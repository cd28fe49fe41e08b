package com.welnelix.umindsleep.evaluate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.evaluate.EvaluateSmartActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickQuestionActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickReportActivity;
import com.welnelix.umindsleep.activity.evaluate.QuickStartActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.model.better.Question;
import com.welnelix.umindsleep.model.better.Quick;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * QuickQuestionActivity's scoring: part scores scaled from their bounds, the weighted total, the
 * total's label by sleep-problem duration and band, and the part labels. Each case is a user whose
 * answers were saved earlier (the app's own progress file): the questions open on the last page
 * and "complete" scores them; the server keeps what the app computed.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickScoringTest {
    /** Option indexes by question id that differ from the case's default (first or last). */
    private final Map<Integer, Integer> choices = new HashMap<>();
    private final Ui ui = new Ui();

    /** The server this test started is stopped, so no state or port outlasts the test. */
    @After
    public void stopServer() {
        Backend.stopRunning();
    }
    private QuickStartActivity start;

    /** Logged in, on the quick evaluation's start page. */
    private void open() throws Exception {
        MainActivity main = EvalApp.login(ui);
        ((RadioGroup) main.findViewById(R.id.group)).check(R.id.recordRb);
        Ui.idle();
        ui.click(R.id.rlEvaluate);
        EvalApp.waitFor(ui, EvaluateSmartActivity.class);
        ui.click(R.id.rlQuick);
        start = EvalApp.waitFor(ui, QuickStartActivity.class);
    }

    /**
     * Saves every page answered (the first option of each choice, or the last when worst) with the
     * times given ("HH:mm"; length as hours and minutes) and a weight, then starts the questions,
     * completes them and returns the result the server keeps.
     */
    private JsonObject score(boolean worst, String bed, String wake, String length, int weight) throws Exception {
        List<Quick> quicks = new Gson().fromJson(new String(Files.readAllBytes(
                Paths.get("src/main/assets/quick_sleep.json")), StandardCharsets.UTF_8),
                new TypeToken<List<Quick>>() {
                }.getType());
        for (Quick quick : quicks) {
            for (Question q : quick.getQuestions()) {
                switch (q.getType()) {
                    case "radio":
                        q.getCheck().add(choices.getOrDefault(q.getId(), worst ? q.getData().size() - 1 : 0));
                        break;
                    case "check":
                        q.getCheck().addAll(worst ? Arrays.asList(1, 2, 3, 4) : Arrays.asList(0));
                        break;
                    case "time_point":
                    case "time_length":
                        String[] t = (q.getId() == 13 ? bed : q.getId() == 15 ? wake : length).split(":");
                        q.setFocus(t[0]);
                        q.setFocus2(t[1]);
                        break;
                    default:
                        q.setFocus(q.getId() == 1 ? "女" : q.getId() == 2 ? "34" : q.getId() == 3 ? "165"
                                : String.valueOf(weight));
                }
            }
        }
        File saved = new File(Constants.EVALUATE, UserInfoManager.getUserId() + "_quick_sleep.json");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new Gson().toJson(quicks).getBytes(StandardCharsets.UTF_8));

        int before = EvalApp.quickList().size();
        ui.click(R.id.bStart);
        QuickQuestionActivity questions = EvalApp.waitFor(ui, QuickQuestionActivity.class);
        EvalApp.layout(questions);
        assertEquals("完成", QuickPages.next(questions));
        ui.click(R.id.bNext);
        Ui.waitUntil(() -> {
            try {
                return EvalApp.quickList().size() == before + 1;
            } catch (Exception e) {
                return false;
            }
        }, "the result on the server");
        // The report opens 3 s later; back from it leads to the start page again.
        Ui.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ui.settle() instanceof QuickReportActivity;
        }, "the report screen");
        Activity report = ui.top();
        report.onBackPressed();
        Ui.idle();
        return EvalApp.quickList().get(0).getAsJsonObject();
    }

    @Test
    public void worstAnswersScoreZeroWithEveryLabel() throws Exception {
        open();
        // Worst answers, problems for over 6 months; in bed at 17:00 (asleep 90 minutes later), up
        // at 04:00, 3 h of sleep, 100 kg at 165 cm.
        choices.put(6, 3);
        JsonObject chronic = score(true, "17:00", "04:00", "03:00", 100);
        assertEquals(0, chronic.get("totalScore").getAsInt());
        assertEquals(0, chronic.get("sleepQualityScore").getAsInt());
        assertEquals(0, chronic.get("sleepTimeScore").getAsInt());
        assertEquals(0, chronic.get("dailyFunctionsScore").getAsInt());
        assertEquals("SL06", chronic.get("scoreLabel").getAsString());
        assertEquals("[\"RL01\",\"RL02\",\"RL03\",\"RL07\",\"RL06\",\"RL04\",\"RL05\"]",
                chronic.get("labelResult").toString());

        // The same for problems of under a month (scoring 2 more): an acute label.
        choices.put(6, 0);
        JsonObject acute = score(true, "17:00", "04:00", "03:00", 100);
        assertEquals(5, acute.get("sleepQualityScore").getAsInt());
        assertEquals(2, acute.get("totalScore").getAsInt());
        assertEquals("SL04", acute.get("scoreLabel").getAsString());
    }

    @Test
    public void totalOf80IsMildAcuteInsomniaAbove80Healthy() throws Exception {
        open();
        // Under a month of problems; quality 3 of 5, the last four quality questions at worst:
        // quality sum 33 of 12..53 gives 51, total 0.4 × 51 + 60 = 80.
        choices.put(6, 0);
        choices.put(5, 2);
        for (int id = 18; id <= 21; id++) {
            choices.put(id, 4);
        }
        JsonObject at80 = score(false, "23:00", "07:00", "07:30", 55);
        assertEquals(51, at80.get("sleepQualityScore").getAsInt());
        assertEquals(80, at80.get("totalScore").getAsInt());
        assertEquals("SL02", at80.get("scoreLabel").getAsString());

        // One point more on quality: 54, total 82, no insomnia label.
        choices.put(5, 1);
        JsonObject at82 = score(false, "23:00", "07:00", "07:30", 55);
        assertEquals(82, at82.get("totalScore").getAsInt());
        assertEquals("SL01", at82.get("scoreLabel").getAsString());
    }

    @Test
    public void wakingAtFiveIsEarlyWakingAtTenPastIsNot() throws Exception {
        open();
        choices.put(6, 4);
        JsonObject five = score(false, "23:00", "05:00", "07:30", 55);
        assertEquals("[\"RL02\"]", five.get("labelResult").toString());
        assertEquals(98, five.get("totalScore").getAsInt());

        JsonObject tenPast = score(false, "23:00", "05:10", "07:30", 55);
        assertEquals("[\"RL08\"]", tenPast.get("labelResult").toString());
        assertEquals(99, tenPast.get("totalScore").getAsInt());
    }
}
