package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.fragment.record.RecordDayFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Day view: the newest night's charts drawn from its downloaded chart zip, the previous night by
 * the left arrow, and a night whose series the server keeps (the "DB" path).
 */
@RunWith(RobolectricTestRunner.class)
public class DayViewJobTest {
    private final Ui ui = new Ui();

    /** The app's open requests are answered before the test ends, so none reaches the next one. */
    @After
    public void awaitAnswers() {
        Ui.awaitAnswers();
    }

    @Test
    public void nightsChartsAndPreviousNights() throws Exception {
        Nights.login(ui);
        Nights.upload(Nights.daysAgo(3, 23), 400, 0.2, true);
        Nights.upload(Nights.daysAgo(2, 22), 420, 0.25);
        Nights.upload(Nights.daysAgo(1, 23), 480, 0.3);
        ui.click(R.id.tvReportAll);
        RecordActivity record = ui.waitFor(RecordActivity.class);
        View day = dayView(record);
        TextView date = day.findViewById(R.id.tvDate);

        Ui.waitUntil(() -> date.getText().toString().startsWith(Nights.day(Nights.daysAgo(1, 23)))
                && sleepPoints(day) == 960, "yesterday's night drawn from its zip");
        assertEquals(View.VISIBLE, card(day, R.id.tempShadowLineChat));
        assertEquals(View.VISIBLE, card(day, R.id.heartRateLineChat));
        assertEquals(View.GONE, day.findViewById(R.id.moveMindTv).getVisibility());
        assertEquals(View.INVISIBLE, day.findViewById(R.id.ivRight).getVisibility());

        day.findViewById(R.id.ivLeft).performClick();
        Ui.waitUntil(() -> date.getText().toString().startsWith(Nights.day(Nights.daysAgo(2, 22)))
                && sleepPoints(day) == 840, "the night before");
        assertEquals(View.VISIBLE, day.findViewById(R.id.ivRight).getVisibility());

        int mark = ServerLog.mark();
        day.findViewById(R.id.ivLeft).performClick();
        Ui.waitLog(mark, "/get/hitsdb");
        // The server keeps the stages of that night only: the sleep chart, no temperature card.
        Ui.waitUntil(() -> sleepPoints(day) == 800, "the stages the server keeps");
        assertEquals(View.GONE, card(day, R.id.tempShadowLineChat));
        assertEquals(View.INVISIBLE, day.findViewById(R.id.ivLeft).getVisibility());
    }

    static View dayView(RecordActivity record) {
        for (Fragment f : record.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordDayFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no day tab");
    }

    /** Points the sleep-stage chart draws. */
    public static int sleepPoints(View day) {
        List<?> points = ReflectionHelpers.getField(day.findViewById(R.id.sleepColumnChart), "pointDatas");
        return points == null ? 0 : points.size();
    }

    /** Visibility of the card around a chart (hidden when the chart has no data). */
    private static int card(View day, int chart) {
        return ((View) day.findViewById(chart).getParent().getParent()).getVisibility();
    }
}
