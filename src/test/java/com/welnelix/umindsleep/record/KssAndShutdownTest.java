package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.dialog.record.KssAlertDialog;
import com.welnelix.umindsleep.dialog.record.KssTimerDialog;
import com.welnelix.umindsleep.dialog.record.ReportProgressDialog;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sim.Sm702Headband;

/**
 * The end of a night: the sleepiness questions (KSS) of a research-channel headband, asked at the
 * start and 15 minutes after the upload and kept with the night on the server; and the automatic
 * shutdown of the headband once the night is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class KssAndShutdownTest extends NightJob {
    /** A serial number of the research channel (the content's "researchDevices"). */
    private static final String RESEARCH_SN = "S1A2900001";

    @Test
    public void kssAnswersAreKeptWithTheNight() throws Exception {
        headband.powerOff();
        headband = new Sm702Headband("C4:7F:51:00:70:29", RESEARCH_SN);
        headband.powerOn();
        SleepActivity sleep = sleepScreen();
        swipeOn(sleep);
        idle(5000);
        answerKss(7);
        String log = awaitLog(endNightWithDiary(sleep), "/upload/sleep/data");
        Matcher night = Pattern.compile("/upload/sleep/data uid=\\d+ \\{.*?sleepId=([^,}]+)").matcher(log);
        assertTrue(log, night.find());
        String sleepId = night.group(1);

        // morning: the headband is switched off, the user starts the 15 minutes, then answers again
        headband.pressPowerButton();
        KssTimerDialog timer = shown(KssTimerDialog.class);
        int mark = ServerLog.mark();
        timer.findViewById(R.id.bConfirm).performClick();
        idle(15 * 60_000 + 1000);
        timer.findViewById(R.id.bConfirm).performClick();
        idle(0);
        answerKss(3);
        awaitLog(mark, "/set/report/other");
        JsonObject answer = Accounts.call("/fetch/sleep/data/sleepid", "sleepId", sleepId).getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonObject("reportOther").getAsJsonObject("D01");
        assertEquals("7", answer.get("start").getAsString());
        assertEquals("3", answer.get("end").getAsString());
        assertEquals(RESEARCH_SN, answer.get("sn").getAsString());
        waitUntil(() -> SPHelper.getString("KSS_SLEEP_" + sleepId).isEmpty(), "the answer's stored copy dropped");
    }

    @Test
    public void autoShutdownSwitchesTheHeadbandOff() throws Exception {
        // a wearer already asleep: a night with sleep, whose progress dialog stays
        headband.setBodyClock(40 * 60);
        SleepActivity sleep = sleepScreen(R.id.sAutoShutdown);
        recordNightWithDiary(sleep);

        TextView text = shown(ReportProgressDialog.class).findViewById(R.id.tvShutdownText);
        String off = sleep.getString(R.string.report_shutdown_success);
        waitUntil(() -> off.contentEquals(text.getText()), "the dialog saying the headband was shut down");
        assertFalse(headband.isPowered());
    }

    @Test
    public void refusedKssIsKeptAndSentAgainAtTheNextStart() throws Exception {
        // an answer whose upload the server refused: its night was not there yet
        String sleepId = "a_7_20261215060000_" + RESEARCH_SN;
        SPHelper.putString("KSS_SLEEP_ID", " " + sleepId);
        SPHelper.putString("KSS_SLEEP_" + sleepId, "{\"start\":\"5\",\"end\":\"8\"}");
        signedInMain();
        waitUntil(() -> ShadowToast.showedToast("报告不存在"), "the refusal shown");
        assertTrue(SPHelper.getString("KSS_SLEEP_ID").contains(sleepId));
        assertEquals("{\"start\":\"5\",\"end\":\"8\"}", SPHelper.getString("KSS_SLEEP_" + sleepId));

        assertEquals(0, Accounts.call("/upload/sleep/data", "sleepId", sleepId, "startTime", "2026-12-14 23:00:00",
                "endTime", "2026-12-15 06:00:00", "gzipFile", "DB").get("code").getAsInt());
        int mark = ServerLog.mark();
        appStart();
        waitUntil(() -> SPHelper.getString("KSS_SLEEP_" + sleepId).isEmpty(), "the answer's stored copy dropped");
        assertFalse(SPHelper.getString("KSS_SLEEP_ID").contains(sleepId));
        String log = ServerLog.since(mark);
        assertTrue(log, log.contains("POST /set/report/other") && log.contains("sn=" + RESEARCH_SN) && log.contains("-> ok"));
    }

    /** Picks the KSS level (1 to 9) in the question showing and confirms it. */
    private void answerKss(int level) {
        KssAlertDialog dialog = shown(KssAlertDialog.class);
        RadioGroup options = dialog.findViewById(R.id.rgOption);
        options.check(options.getChildAt(level - 1).getId());
        dialog.findViewById(R.id.bConfirm).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
    }

    /** The last dialog of the type showing, once there is one. */
    private static <T extends Dialog> T shown(Class<T> type) {
        waitUntil(() -> latest(type) != null, type.getSimpleName() + " showing");
        return latest(type);
    }

    private static <T extends Dialog> T latest(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }
}
