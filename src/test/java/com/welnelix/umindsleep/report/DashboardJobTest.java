package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.SleepReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home dashboard: last night's card from the night the app uploaded, health age, recommendations;
 * a card opens the full report of that night.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {
    private final Ui ui = new Ui();

    /** The app's open requests are answered before the test ends, so none reaches the next one. */
    @After
    public void awaitAnswers() {
        Ui.awaitAnswers();
    }

    @Test
    public void lastNightCardAndFullReport() throws Exception {
        MainActivity main = Nights.login(ui);
        String sleepId = Nights.upload(Nights.daysAgo(1, 23), 480, 0.3);
        TextView score = main.findViewById(R.id.scoreTv);
        Ui.waitUntil(() -> !score.getText().toString().isEmpty() && !"0".equals(score.getText().toString()),
                "the last night's score");
        // 480 minutes minus 30 awake: 7 h 30 min of sleep.
        assertEquals("7", ((TextView) main.findViewById(R.id.tvSleepHour)).getText().toString());
        assertEquals("30", ((TextView) main.findViewById(R.id.tvSleepMinute)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tvSleepTime)).getText().toString()
                .contains(Nights.day(Nights.daysAgo(1, 23))));
        assertNotEquals("--", ((TextView) main.findViewById(R.id.tvHealthAge)).getText().toString());

        ui.click(R.id.rlSleep);
        Activity report = ui.waitFor(SleepReportActivity.class);
        assertEquals(sleepId, report.getIntent().getStringExtra("sleepId"));
        assertTrue(report.getIntent().getStringExtra("url").contains("sleepId=" + sleepId));
    }
}
