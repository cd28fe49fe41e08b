/*
 * Robolectric tests of the member settings screen, reached from the family list through the report
 * screen's end button. Both tests link two new users, with me asking, start the app as me, and
 * wait for the screen's state answer before touching the switch. The first test sets a remark
 * through SetRemarkActivity and flips the switch. It then checks the server from both sides and
 * checks the report title after going back. The second test takes the server down while the switch
 * is flipped. It checks that the switch turns back and that the server's flag stays 0.
 */
package com.welnelix.umindsleep.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.family.FamilyActivity;
import com.welnelix.umindsleep.activity.family.FamilyReportActivity;
import com.welnelix.umindsleep.activity.family.InfoSettingActivity;
import com.welnelix.umindsleep.activity.family.SetRemarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * A member's remark (SetRemarkActivity) and the switch that stops them seeing my reports
 * (InfoSettingActivity), both kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RemarkVisibilityTest {
    private final Driver app = new Driver();

    @Test
    public void setsRemarkAndHidesMyReports() throws Exception {
        Family.Member me = new Family.Member();
        Family.Member other = new Family.Member();
        Family.link(me, other);
        app.main(me);
        FamilyActivity family = Family.open(app);
        Family.inRow(family, R.id.familyList, 0, R.id.itemLayout).performClick();
        FamilyReportActivity report = app.waitFor(FamilyReportActivity.class);
        app.click(R.id.end_img_btn);
        InfoSettingActivity info = app.waitFor(InfoSettingActivity.class);
        Switch see = info.findViewById(R.id.seeSwitch);
        // the switch sends only after the screen's state answer is in
        com.welnelix.umindsleep.account.Ui.awaitAnswers();
        // link sent my flag as "0", so the switch starts unchecked.
        assertFalse(see.isChecked());

        app.click(R.id.setRemarkLayout);
        SetRemarkActivity remark = app.waitFor(SetRemarkActivity.class);
        app.type(R.id.etRemark, "老爸");
        app.click(R.id.end_tv);
        Driver.waitToast(remark.getString(R.string.set_remark_ok));
        Driver.waitUntil(remark::isFinishing, "remark screen closed");
        // The finished remark screen's result is handed to the settings screen explicitly before
        // its remark label is read.
        app.returnResult(remark);
        assertEquals("老爸", Family.text(info.findViewById(R.id.remarkText)));

        see.performClick();
        Driver.waitToast(info.getString(R.string.info_setting_ok));
        // Reading the state from my side confirms that the switch was stored on the server as 1,
        // not only shown in the UI.
        assertEquals(1, me.call("/get/visible/state", "memberId", String.valueOf(other.uid))
                .getAsJsonObject("data").get("notAllowViewReportTtype").getAsInt());
        // The other side's list now says my reports are hidden from it.
        JsonObject meInOther = other.call("/get/family/list").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(1, meInOther.get("notAllowViewReportTtype").getAsInt());
        // The remark is kept on my entry for the other member, not on theirs.
        JsonObject otherInMine = me.call("/get/family/list").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("老爸", otherInMine.get("remark").getAsString());

        app.back();
        // Going back must return to the same report instance, and that instance's title must
        // already show the new remark.
        assertTrue(report == app.top());
        assertEquals("老爸", Family.text(report.findViewById(R.id.mid_title)));
    }

    @Test
    public void switchTurnsBackWhenTheServerCannotBeReached() throws Exception {
        Family.Member me = new Family.Member();
        Family.Member other = new Family.Member();
        Family.link(me, other);
        app.main(me);
        FamilyActivity family = Family.open(app);
        Family.inRow(family, R.id.familyList, 0, R.id.itemLayout).performClick();
        app.waitFor(FamilyReportActivity.class);
        app.click(R.id.end_img_btn);
        InfoSettingActivity info = app.waitFor(InfoSettingActivity.class);
        Switch see = info.findViewById(R.id.seeSwitch);
        com.welnelix.umindsleep.account.Ui.awaitAnswers();

        // Restoring the server in finally keeps it reachable even if the toast never comes.
        // Without that, the me.call check below and later tests would fail.
        Backend.setDown(true);
        try {
            see.performClick();
            Driver.waitToast(info.getString(R.string.info_setting_fail));
        } finally {
            Backend.setDown(false);
        }
        // The server still lets the member see my reports, and so does the switch.
        assertFalse(see.isChecked());
        assertEquals(0, me.call("/get/visible/state", "memberId", String.valueOf(other.uid))
                .getAsJsonObject("data").get("notAllowViewReportTtype").getAsInt());
    }
}
