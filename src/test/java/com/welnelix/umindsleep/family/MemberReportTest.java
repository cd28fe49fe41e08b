/*
 * Robolectric tests of one family member viewing another member's reports. The app runs through
 * Driver as "me", and the other user's side is done directly on the server through the Family
 * helpers. Each test registers two new users and links them. It then sets up state on the server,
 * either a visibility flag or uploaded nights, before app.main(me) starts the app as me. The test
 * then reaches FamilyReportActivity from the first family row and checks that the screen matches
 * what the server allows and holds.
 */
package com.welnelix.umindsleep.family;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.family.FamilyActivity;
import com.welnelix.umindsleep.activity.family.FamilyReportActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.fragment.record.RecordDayFragment;
import com.welnelix.umindsleep.fragment.record.RecordMonthFragment;
import com.welnelix.umindsleep.fragment.record.RecordWeekFragment;
import com.welnelix.umindsleep.model.CalendarModel;
import com.welnelix.umindsleep.report.DayViewJobTest;
import com.welnelix.umindsleep.report.Nights;
import com.welnelix.umindsleep.report.ShareJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * A member's reports: day, week and month tabs with the member's nights when the member lets me
 * see them, and the day report shared by link; the empty layout when the member does not let me
 * see them, or has no night; the server refuses the member's report paths when not allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberReportTest {
    private final Driver app = new Driver();

    private FamilyReportActivity openMember() {
        FamilyActivity family = Family.open(app);
        // Both users are newly registered and linked only to each other, so row 0 of my family
        // list is the other member.
        Family.inRow(family, R.id.familyList, 0, R.id.itemLayout).performClick();
        return app.waitFor(FamilyReportActivity.class);
    }

    @Test
    public void hiddenReportsShowTheEmptyLayout() throws Exception {
        Family.Member me = new Family.Member();
        Family.Member other = new Family.Member();
        Family.link(me, other);
        // The other member sets its flag for my id to 1. Afterwards my report screen must show the
        // empty layout, and the server must refuse my direct requests.
        other.call("/set/visible/or/not", "memberId", String.valueOf(me.uid), "notAllowViewReportTtype", "1");
        app.main(me);
        FamilyReportActivity report = openMember();
        assertEquals(View.VISIBLE, report.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.hasReportLayout).getVisibility());
        // The day-data path is called directly with my token. The test expects code 5, not 0. The
        // date and paging values are fixed because only the refusal is checked.
        assertEquals(5, Family.post(me.token, "/get/family/day/sleep/data", "memberId", String.valueOf(other.uid),
                "time", "2026-01-01", "dataVersion", "0", "pageIndex", "1", "pageSize", "10").get("code").getAsInt());
    }

    @Test
    public void memberWithoutNightsShowsTheEmptyLayout() throws Exception {
        Family.Member me = new Family.Member();
        Family.Member other = new Family.Member();
        Family.link(other, me);
        app.main(me);
        FamilyReportActivity report = openMember();
        assertEquals(View.VISIBLE, report.findViewById(R.id.llEmpty).getVisibility());
        // The server's own family list marks the member with hasSleepData 0. This shows that the
        // empty layout reflects the server's state and is not caused by a failed load.
        assertEquals(0, me.call("/get/family/list").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("hasSleepData").getAsInt());
    }

    @Test
    public void allowedMemberShowsDayWeekAndMonth() throws Exception {
        Family.Member me = new Family.Member();
        Family.Member other = new Family.Member();
        Family.link(other, me);
        // The three nights are uploaded after signing in as the other member. The app is then
        // started as me, so the nights it shows are the member's and not mine.
        Driver.signIn(other);
        Date last = null;
        // After the loop, last holds the night from day 2. The month check below looks for the
        // morning that follows it.
        for (int day = 0; day < 3; day++) {
            last = Nights.eveBefore(1, day);
            Nights.upload(last, 480, 0.3);
        }
        app.main(me);
        FamilyReportActivity report = openMember();
        assertEquals(View.VISIBLE, report.findViewById(R.id.hasReportLayout).getVisibility());
        View day = tab(report, RecordDayFragment.class);
        // The report loads asynchronously, so the test polls until the day view reports 960 sleep
        // points. It does not assert once after layout.
        Driver.waitUntil(() -> DayViewJobTest.sleepPoints(day) == 960, "the member's last night");

        app.click(R.id.weekRb);
        View week = tab(report, RecordWeekFragment.class);
        Driver.waitUntil(() -> week.findViewById(R.id.hasDataLayout).getVisibility() == View.VISIBLE,
                "the member's week");

        app.click(R.id.monthRb);
        GridView month = tab(report, RecordMonthFragment.class).findViewById(R.id.gridView);
        // Calendar cells are matched by date string against the morning after the night, and must
        // also have a score level above 0.
        String morning = Nights.morningAfter(last);
        Driver.waitUntil(() -> {
            // The adapter is read again on each poll, because it can be refilled while the month
            // loads.
            for (int i = 0; i < month.getAdapter().getCount(); i++) {
                CalendarModel c = (CalendarModel) month.getAdapter().getItem(i);
                if (morning.equals(c.getDate()) && c.getScoreLevel() > 0) {
                    return true;
                }
            }
            return false;
        }, "the member's night in the month calendar");
    }

    @Test
    public void sharesAMembersNightByLink() throws Exception {
        Family.Member me = new Family.Member();
        Family.Member other = new Family.Member();
        Family.link(other, me);
        Driver.signIn(other);
        // The returned sleepId is the exact value the shared link must carry.
        String sleepId = Nights.upload(Nights.eveBefore(1, 0), 480, 0.3);
        app.main(me);
        FamilyReportActivity report = openMember();
        View day = tab(report, RecordDayFragment.class);
        Driver.waitUntil(() -> DayViewJobTest.sleepPoints(day) == 960, "the member's night");
        app.click(R.id.ivShare);
        ShareJobTest.copyLink(report);
        // The link names the member's user id, not mine, together with the uploaded night's
        // sleepId.
        assertEquals(Constants.URL_SLEEP_REPORT + "?sleepId=" + sleepId + "&userId=" + other.uid,
                ShareJobTest.clipboard(report));
    }

    /**
     * Idles first so that pending fragment transactions are done. It then returns the view of the
     * first attached fragment of the given class. If there is none, it throws an AssertionError
     * that names the tab.
     */
    private static View tab(FamilyReportActivity report, Class<? extends Fragment> cls) {
        Driver.idle();
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }
}
