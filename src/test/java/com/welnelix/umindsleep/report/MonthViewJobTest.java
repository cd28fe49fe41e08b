/*
 * Checks the record screen's month tab against nights uploaded through Nights: ten nights early in
 * the previous month and one night starting yesterday evening. The test opens the record screen
 * and switches to the month tab. It then expects the current month's title with the statistics
 * block hidden. Stepping back one month must bring that month's title, then the block with its
 * average sleep time. One more step back must give the toast and hide the left arrow. monthView
 * finds the tab's view among the activity's fragments.
 */
package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.fragment.record.RecordMonthFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Month view: a month with fewer than 10 scored days shows the hint only, one with 10 its full
 * statistics; past the first month with data the "no data" message.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthViewJobTest {
    private final Ui ui = new Ui();

    /** The app's open requests are answered before the test ends, so none reaches the next one. */
    @After
    public void awaitAnswers() {
        Ui.awaitAnswers();
    }

    @Test
    public void monthStatisticsFromTenDays() throws Exception {
        Nights.login(ui);
        Calendar eve = Calendar.getInstance();
        // Midnight today, moved to the 1st, then back one month: midnight on the first day of last
        // month.
        eve.setTime(Nights.daysAgo(0, 0));
        eve.set(Calendar.DAY_OF_MONTH, 1);
        eve.add(Calendar.MONTH, -1);
        // Calendar.MONTH counts from 0, so adding 1 gives the number the title ends with; March
        // (2) becomes 3.
        int lastMonth = eve.get(Calendar.MONTH) + 1;
        // Each pass moves one day ahead before uploading at 1 am, so the ten nights fall on days 2
        // to 11 of last month, all inside it.
        for (int i = 0; i < 10; i++) {
            eve.add(Calendar.DAY_OF_MONTH, 1);
            eve.set(Calendar.HOUR_OF_DAY, 1);
            Nights.upload(eve.getTime(), 420, 0.3);
        }
        Nights.upload(Nights.daysAgo(1, 23), 480, 0.3);
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        // The month tab's fragment exists only after the click and an idle run, so monthView is
        // called after both.
        ui.click(R.id.tvReportAll);
        RecordActivity record = ui.waitFor(RecordActivity.class);
        record.findViewById(R.id.rbMonth).performClick();
        Ui.idle();
        View month = monthView(record);
        TextView title = month.findViewById(R.id.tvDate);
        // A single night is fewer than 10 scored days, so the statistics block must stay GONE
        // while the title shows this month.
        Ui.waitUntil(() -> title.getText().toString().endsWith(thisMonth + "月")
                && month.findViewById(R.id.llReport).getVisibility() == View.GONE, "this month, one night");

        // The title and the statistics block are awaited one after the other, so a failure names
        // the one that did not arrive.
        month.findViewById(R.id.ivLeft).performClick();
        Ui.waitUntil(() -> title.getText().toString().endsWith(lastMonth + "月"), "last month");
        Ui.waitUntil(() -> month.findViewById(R.id.llReport).getVisibility() == View.VISIBLE, "its statistics");
        // Ten nights of 420 minutes, 30 of them awake: 6 h 30 min asleep on average.
        assertEquals(com.welnelix.umindsleep.utils.TimeUtils.getHHMM(23400 * 1000),
                ((TextView) month.findViewById(R.id.tvAvgSleepTime)).getText().toString());

        // Last month is the first with data, so stepping back again gives the toast and leaves the
        // arrow INVISIBLE rather than GONE.
        month.findViewById(R.id.ivLeft).performClick();
        Ui.waitToast("没有更早的数据了");
        assertEquals(View.INVISIBLE, month.findViewById(R.id.ivLeft).getVisibility());
    }

    /**
     * Returns the view of the first RecordMonthFragment found; throws AssertionError instead of
     * returning null, so a missing tab fails with a clear message.
     */
    static View monthView(RecordActivity record) {
        for (Fragment f : record.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordMonthFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no month tab");
    }
}
