/*
 * Checks that every chart on the record screen opens its own landscape activity. The test uploads
 * three nights, waits for the day tab to draw one of them and taps each day chart. It then
 * switches to the week tab, waits for its data layout and taps each week chart. For each tap, the
 * helper waits for the expected activity, checks that it received extras, and closes it again.
 */
package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.land.HeartSpoDataLandActivity;
import com.welnelix.umindsleep.activity.land.MoveDataLandActivity;
import com.welnelix.umindsleep.activity.land.PosDataLandActivity;
import com.welnelix.umindsleep.activity.land.SleepDataLandActivity;
import com.welnelix.umindsleep.activity.land.TempDataLandActivity;
import com.welnelix.umindsleep.activity.land.WMBPMLandActivity;
import com.welnelix.umindsleep.activity.land.WMPosLandActivity;
import com.welnelix.umindsleep.activity.land.WMSPO2LandActivity;
import com.welnelix.umindsleep.activity.land.WMScoreLandActivity;
import com.welnelix.umindsleep.activity.land.WMSleepTimeLandActivity;
import com.welnelix.umindsleep.activity.land.WMSnoreLandActivity;
import com.welnelix.umindsleep.activity.land.WMWorkResetActivity;
import com.welnelix.umindsleep.activity.record.RecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Full-screen charts: each day chart and each week chart opens its landscape screen with the data.
 */
@RunWith(RobolectricTestRunner.class)
public class LandChartsJobTest {
    private final Ui ui = new Ui();

    /** The app's open requests are answered before the test ends, so none reaches the next one. */
    @After
    public void awaitAnswers() {
        Ui.awaitAnswers();
    }

    @Test
    public void dayAndWeekChartsOpenFullScreen() throws Exception {
        Nights.login(ui);
        // The three uploads, eveBefore(1, 0) to eveBefore(1, 2), supply data to the day tab and
        // later to the week tab.
        for (int day = 0; day < 3; day++) {
            Nights.upload(Nights.eveBefore(1, day), 480, 0.3);
        }
        ui.click(R.id.tvReportAll);
        RecordActivity record = ui.waitFor(RecordActivity.class);
        View day = DayViewJobTest.dayView(record);
        // In DayViewJobTest the day view draws two sleep points per minute: 480 minutes give 960,
        // 420 give 840 and 400 give 800. So 960 here means the 480-minute night's charts are
        // filled before any of them is tapped.
        Ui.waitUntil(() -> DayViewJobTest.sleepPoints(day) == 960, "the night's charts");
        open(day, R.id.sleepColumnChart, SleepDataLandActivity.class);
        open(day, R.id.tempShadowLineChat, TempDataLandActivity.class);
        // The heart-rate and SpO2 charts are both expected to open HeartSpoDataLandActivity.
        open(day, R.id.heartRateLineChat, HeartSpoDataLandActivity.class);
        open(day, R.id.bloodLineChat, HeartSpoDataLandActivity.class);
        open(day, R.id.positionPosColumnChart, PosDataLandActivity.class);
        open(day, R.id.bodyMoveColumnChart, MoveDataLandActivity.class);

        record.findViewById(R.id.rbWeek).performClick();
        // The tab switch is left to settle before the week fragment's view is looked up.
        Ui.idle();
        View week = CalendarJobTest.weekView(record);
        // The week's data layout becoming visible is taken as the week's charts having their data.
        Ui.waitUntil(() -> week.findViewById(R.id.hasDataLayout).getVisibility() == View.VISIBLE, "last week");
        open(week, R.id.scoreChat, WMScoreLandActivity.class);
        open(week, R.id.sleepChat, WMSleepTimeLandActivity.class);
        open(week, R.id.heartRateLineChat, WMBPMLandActivity.class);
        open(week, R.id.bloodLineChat, WMSPO2LandActivity.class);
        open(week, R.id.posColumnChat, WMPosLandActivity.class);
        open(week, R.id.snoreLineChat, WMSnoreLandActivity.class);
        open(week, R.id.workResetChat, WMWorkResetActivity.class);
    }

    /** Taps a chart, checks its full-screen screen came up with data, and goes back. */
    private void open(View root, int chart, Class<? extends Activity> land) {
        root.findViewById(chart).performClick();
        Activity screen = ui.waitFor(land);
        // The landscape screen is only checked for having extras; their contents are not
        // inspected.
        assertNotNull(screen.getIntent().getExtras());
        // Finishing and idling brings the record screen back to the front before the next chart is
        // tapped and the next activity is awaited.
        screen.finish();
        Ui.idle();
    }
}
