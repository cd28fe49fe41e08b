/*
 * One member sends a family request to another through the server before the app starts. Signed in
 * as the receiver, the main screen shows a red dot; the family screen shows it too, and opening
 * the verification history clears it and stores the last notice id. Agreeing from the history row
 * links both members, shown in both family id lists and in the family list. A second test deletes
 * a verification record on the receiver's side only.
 */
package com.welnelix.umindsleep.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.family.FamilyActivity;
import com.welnelix.umindsleep.activity.family.VerifyInfoHistoryActivity;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A request received: the red dot on Mine, the verification history, agreeing; then each is in
 * the other's family; and a verification record deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreeFamilyTest {
    private final Driver app = new Driver();

    @Test
    public void agreesToARequestShownByTheRedDot() throws Exception {
        Family.Member me = new Family.Member();
        Family.Member other = new Family.Member();
        // Sent before main starts, so the app finds the notice when the main screen loads.
        other.call("/send/add/msg", "memberId", String.valueOf(me.uid), "confirmMsg", "加我",
                "notAllowViewReportTtype", "0");
        MainActivity main = app.main(me);
        Driver.waitUntil(() -> main.findViewById(R.id.familyRedView).getVisibility() == View.VISIBLE, "red dot");

        FamilyActivity family = Family.open(app);
        assertEquals(View.VISIBLE, family.findViewById(R.id.ivRed).getVisibility());
        app.click(R.id.rlVerify);
        VerifyInfoHistoryActivity history = app.waitFor(VerifyInfoHistoryActivity.class);
        // Opening the history hides the family screen's dot and stores a notice id above zero
        // under a key holding the user id.
        assertEquals(View.INVISIBLE, family.findViewById(R.id.ivRed).getVisibility());
        assertTrue(SPHelper.getInt("new_notice_last_max_id" + me.uid, 0) > 0);
        assertEquals("加我", Family.text(Family.inRow(history, R.id.historyList, 0, R.id.phoneTv)));
        View agree = Family.inRow(history, R.id.historyList, 0, R.id.stateBt);
        // Before the click the row's button shows the agreed string; after the server accepts, it
        // shows has_greet.
        assertEquals(history.getString(R.string.agreed), Family.text(agree));
        agree.performClick();
        Driver.waitUntil(() -> history.getString(R.string.has_greet).equals(
                Family.text(Family.inRow(history, R.id.historyList, 0, R.id.stateBt))), "agreed");

        // Each member's family ids now hold exactly the other's id.
        assertEquals(String.valueOf(me.uid), other.familyIds());
        assertEquals(String.valueOf(other.uid), me.familyIds());
        app.back();
        // The new member's name is shown as the prefix plus the phone from its eighth character
        // on.
        assertEquals("用户" + other.phone.substring(7),
                Family.text(Family.inRow(family, R.id.familyList, 0, R.id.nameTv)));
        // The sender gets no new notices from the agreement.
        assertEquals(0, other.call("/fetch/new/notice", "lastMaxId", "0").getAsJsonArray("data").size());
    }

    @Test
    public void deletesAVerificationRecord() throws Exception {
        Family.Member me = new Family.Member();
        Family.Member other = new Family.Member();
        // Linked before the app starts; the history then has a row on the receiver's side and one
        // on the sender's.
        Family.link(other, me);
        app.main(me);
        Family.open(app);
        app.click(R.id.rlVerify);
        VerifyInfoHistoryActivity history = app.waitFor(VerifyInfoHistoryActivity.class);
        // Long press opens the delete dialog for the first record.
        Family.inRow(history, R.id.historyList, 0, R.id.itemLayout).performLongClick();
        Driver.clickInDialog(R.id.confirm_btn_right);
        Driver.waitToast(history.getString(R.string.delete_ok));
        // Gone from the screen's list and from the receiver's server history.
        assertEquals(0, Family.rows(history, R.id.historyList));
        assertEquals(0, me.call("/get/verify/history").getAsJsonArray("data").size());
        // The sender still has its record, and the link stays.
        assertEquals(1, other.call("/get/verify/history").getAsJsonArray("data").size());
        assertEquals(String.valueOf(other.uid), me.familyIds());
    }
}
