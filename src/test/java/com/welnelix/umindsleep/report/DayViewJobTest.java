package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.activity.record.RecordDayActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.fragment.record.RecordDayFragment;
import com.welnelix.umindsleep.model.CalendarModel;
import com.welnelix.umindsleep.utils.VoiceDataUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.Backend;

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

    @Test
    public void aDaysRecordComparesWithTheOneBeforeIt() throws Exception {
        Nights.login(ui);
        Date night = Nights.eveBefore(1, 1);
        // a nap the next afternoon: the same day as the night
        Date nap = new Date(night.getTime() + 15 * 3600000L);
        Nights.upload(night, 480, 0.3);
        Nights.upload(nap, 90, 0.02);
        ui.click(R.id.tvReportAll);
        RecordActivity record = ui.waitFor(RecordActivity.class);
        record.findViewById(R.id.rbWeek).performClick();
        Ui.idle();
        GridView grid = CalendarJobTest.weekView(record).findViewById(R.id.gridView);
        Ui.waitUntil(() -> grid.getAdapter().getCount() == 7 && Nights.morningAfter(night)
                .equals(((CalendarModel) grid.getAdapter().getItem(1)).getDate()), "last week's calendar");
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        RecordDayActivity day = ui.waitFor(RecordDayActivity.class);
        TextView date = day.findViewById(R.id.tvDate);
        TextView score = day.findViewById(R.id.scoreTv);
        View compare = day.findViewById(R.id.rlScoreCompare);

        // the day's latest record shows first; the night, before it, has nothing before it that day
        Ui.waitUntil(() -> date.getText().toString().startsWith(Nights.day(nap)), "the nap");
        int napScore = Integer.parseInt(score.getText().toString());
        day.findViewById(R.id.ivLeft).performClick();
        Ui.waitUntil(() -> date.getText().toString().startsWith(Nights.day(night)), "the night");
        int nightScore = Integer.parseInt(score.getText().toString());
        assertEquals(View.INVISIBLE, compare.getVisibility());

        day.findViewById(R.id.ivRight).performClick();
        Ui.waitUntil(() -> date.getText().toString().startsWith(Nights.day(nap)), "the nap again");
        assertEquals(View.VISIBLE, compare.getVisibility());
        int diff = napScore - nightScore;
        String expected = diff == 0 ? day.getString(R.string.score_same) : String.format(Locale.getDefault(),
                day.getString(diff > 0 ? R.string.score_up : R.string.score_down), String.valueOf(Math.abs(diff)));
        assertEquals(expected, ((TextView) day.findViewById(R.id.buyOrScoreTv)).getText().toString());
    }

    /**
     * The day view fetches a night's snore clips as an archive (VoiceDataUtils): a fetch that
     * fails while the server is unreachable is made again, in full, the next time.
     */
    @Test
    public void aSnoreArchiveThatFailedToArriveIsFetchedAgain() throws Exception {
        // the outage below needs a server that this test's class loader started
        Backend.stopRunning();
        Nights.login(ui);
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snores-" + System.nanoTime() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(zip.getName() + "-clip.mp3"));
            out.write(new byte[]{1, 2, 3});
        }
        String url = Nights.uploadFile(zip);
        AtomicInteger unzipped = new AtomicInteger();

        Backend.setDown(true);
        VoiceDataUtils.downloadSnoreFile(url, unzipped::incrementAndGet);
        Ui.waitToast(RuntimeEnvironment.getApplication().getString(R.string.check_network));
        Ui.awaitAnswers();
        Backend.setDown(false);
        VoiceDataUtils.downloadSnoreFile(url, unzipped::incrementAndGet);
        Ui.waitUntil(() -> unzipped.get() == 1, "the archive fetched and unzipped");
        assertTrue("the clip unzipped", new File(Constants.REPORT, zip.getName() + "-clip.mp3").isFile());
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
