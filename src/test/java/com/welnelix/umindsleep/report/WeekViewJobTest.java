/*
 * Drives the week view of the record screen across three weeks against the server. A single night
 * is uploaded under eveBefore(2, 2) and three under eveBefore(1, 0..2). The view must land on last
 * week with statistics and its left arrow shown. One step left gives only hints, a second step
 * gives the "no data" toast and hides the arrow, and the right arrow returns. From there the week
 * report opens in SleepReportActivity.
 */
package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.activity.record.SleepReportActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Week view: the server slides to the nearest week with data; with 3 scored days the statistics
 * show, with fewer only the hints; past the first week the "no data" message; the week report.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekViewJobTest {
    private final Ui ui = new Ui();

    /** The app's open requests are answered before the test ends, so none reaches the next one. */
    @After
    public void awaitAnswers() {
        Ui.awaitAnswers();
    }

    @Test
    public void weekStatisticsSlidingAndReport() throws Exception {
        Nights.login(ui);
        Nights.upload(Nights.eveBefore(2, 2), 480, 0.3);
        for (int day = 0; day < 3; day++) {
            Nights.upload(Nights.eveBefore(1, day), 480, 0.3);
        }
        ui.click(R.id.tvReportAll);
        RecordActivity record = ui.waitFor(RecordActivity.class);
        record.findViewById(R.id.rbWeek).performClick();
        Ui.idle();
        View week = CalendarJobTest.weekView(record);
        TextView title = week.findViewById(R.id.tvDate);
        String lastWeek = unpadded(Nights.morningAfter(Nights.eveBefore(1, 0)));
        // The title starts with the week's first morning in unpadded form, and it is set only
        // after the server answers, so the test polls it.
        Ui.waitUntil(() -> title.getText().toString().startsWith(lastWeek), "last week");
        assertEquals(View.VISIBLE, week.findViewById(R.id.hasDataLayout).getVisibility());
        // Three nights of 7 h 30 min asleep.
        assertEquals(TimeUtils.getHHMM(27000 * 1000), text(week, R.id.tvAvgSleepTime));
        assertEquals(View.VISIBLE, week.findViewById(R.id.ivLeft).getVisibility());

        week.findViewById(R.id.ivLeft).performClick();
        String twoWeeksAgo = unpadded(Nights.morningAfter(Nights.eveBefore(2, 0)));
        Ui.waitUntil(() -> title.getText().toString().startsWith(twoWeeksAgo), "the week before");
        assertEquals(View.GONE, week.findViewById(R.id.hasDataLayout).getVisibility());
        assertEquals(View.VISIBLE, week.findViewById(R.id.sleepTimeMindTv).getVisibility());

        week.findViewById(R.id.ivLeft).performClick();
        Ui.waitToast("没有更早的数据了");
        // After the toast the left arrow is INVISIBLE rather than GONE, so the week's layout keeps
        // its place.
        assertEquals(View.INVISIBLE, week.findViewById(R.id.ivLeft).getVisibility());

        week.findViewById(R.id.ivRight).performClick();
        Ui.waitUntil(() -> title.getText().toString().startsWith(lastWeek), "last week again");
        week.findViewById(R.id.tvViewReport).performClick();
        Activity report = ui.waitFor(SleepReportActivity.class);
        String url = report.getIntent().getStringExtra("url");
        // Passing the url as the message shows the whole URL when the prefix check fails. The
        // startTime uses the same unpadded form as the title.
        assertTrue(url, url.startsWith(Constants.URL_GET_WEEK_SLEEP_REPORT + "?startTime=" + lastWeek));
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** "2026-12-07" as the week title writes it: "2026-12-7". */
    static String unpadded(String day) {
        String[] p = day.split("-");
        // Integer.parseInt drops leading zeros, so a month or day of 07 becomes 7. Input with
        // fewer than three dash-separated numeric parts throws.
        return Integer.parseInt(p[0]) + "-" + Integer.parseInt(p[1]) + "-" + Integer.parseInt(p[2]);
    }
}
