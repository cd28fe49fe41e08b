/*
 * Checks that the week and month views of the record screen fall back to hints when just below
 * their score thresholds. Each test logs in and uploads sleep nights through Nights. It then opens
 * RecordActivity from the report-all entry and switches to the week or month tab. Once the
 * server's answer has set the view's title, it checks which layouts are visible.
 */
package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.record.RecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The statistics thresholds just below their limits: a week with 2 scored days and a month with 9
 * show only the hints (3 and 10 show the statistics: WeekViewJobTest, MonthViewJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ThresholdRulesTest {
    private final Ui ui = new Ui();

    /** The app's open requests are answered before the test ends, so none reaches the next one. */
    @After
    public void awaitAnswers() {
        Ui.awaitAnswers();
    }

    @Test
    public void weekWithTwoScoredDaysShowsHints() throws Exception {
        // The two uploads under eveBefore(1, 0) and eveBefore(1, 1) give last week two scored
        // nights, one short of the three that WeekViewJobTest shows turn the statistics on.
        Nights.login(ui);
        Nights.upload(Nights.eveBefore(1, 0), 480, 0.3);
        Nights.upload(Nights.eveBefore(1, 1), 480, 0.3);
        RecordActivity record = openRecord();
        record.findViewById(R.id.rbWeek).performClick();
        // Runs the tab switch on the main looper before the week view is looked up.
        Ui.idle();
        View week = CalendarJobTest.weekView(record);
        TextView title = week.findViewById(R.id.tvDate);
        String lastWeek = WeekViewJobTest.unpadded(Nights.morningAfter(Nights.eveBefore(1, 0)));
        // The title changes only once the server has answered, so the test waits for it before
        // reading any visibility.
        Ui.waitUntil(() -> title.getText().toString().startsWith(lastWeek), "last week");
        assertEquals(View.GONE, week.findViewById(R.id.hasDataLayout).getVisibility());
        assertEquals(View.VISIBLE, week.findViewById(R.id.sleepTimeMindTv).getVisibility());
    }

    @Test
    public void monthWithNineScoredDaysShowsHints() throws Exception {
        Nights.login(ui);
        // Starts from today, moves to the 1st and steps back one month, so the nights land in last
        // month whatever today's day is.
        Calendar eve = Calendar.getInstance();
        eve.setTime(Nights.daysAgo(0, 0));
        eve.set(Calendar.DAY_OF_MONTH, 1);
        eve.add(Calendar.MONTH, -1);
        // Calendar.MONTH counts from 0, so 1 is added to match the title's month number; for
        // January, 0 becomes 1.
        int lastMonth = eve.get(Calendar.MONTH) + 1;
        for (int i = 0; i < 9; i++) {
            // The day is advanced before each upload, so the nights fall on the 2nd to the 10th
            // and never on the 1st: nine nights, one short of ten.
            eve.add(Calendar.DAY_OF_MONTH, 1);
            eve.set(Calendar.HOUR_OF_DAY, 1);
            Nights.upload(eve.getTime(), 420, 0.3);
        }
        RecordActivity record = openRecord();
        record.findViewById(R.id.rbMonth).performClick();
        Ui.idle();
        View month = MonthViewJobTest.monthView(record);
        TextView title = month.findViewById(R.id.tvDate);
        Ui.waitUntil(() -> title.getText().toString().endsWith(lastMonth + "月"), "last month");
        assertEquals(View.GONE, month.findViewById(R.id.llReport).getVisibility());
    }

    /**
     * Taps the report-all entry and blocks until RecordActivity is open, returning it so a test
     * can pick its tab.
     */
    private RecordActivity openRecord() {
        ui.click(R.id.tvReportAll);
        return ui.waitFor(RecordActivity.class);
    }
}
