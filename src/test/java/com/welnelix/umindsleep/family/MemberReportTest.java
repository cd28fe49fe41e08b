package com.welnelix.umindsleep.family;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.family.FamilyActivity;
import com.welnelix.umindsleep.activity.family.FamilyReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member's reports: the empty layout when the member does not let me see them, or has no
 * night; the server refuses the member's report paths when not allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberReportTest {
    private final Driver app = new Driver();

    private FamilyReportActivity openMember() {
        FamilyActivity family = Family.open(app);
        Family.inRow(family, R.id.familyList, 0, R.id.itemLayout).performClick();
        return app.waitFor(FamilyReportActivity.class);
    }

    @Test
    public void hiddenReportsShowTheEmptyLayout() throws Exception {
        Family.Member me = new Family.Member();
        Family.Member other = new Family.Member();
        Family.link(me, other);
        other.call("/set/visible/or/not", "memberId", String.valueOf(me.uid), "notAllowViewReportTtype", "1");
        app.main(me);
        FamilyReportActivity report = openMember();
        assertEquals(View.VISIBLE, report.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.hasReportLayout).getVisibility());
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
        assertEquals(0, me.call("/get/family/list").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("hasSleepData").getAsInt());
    }
}
