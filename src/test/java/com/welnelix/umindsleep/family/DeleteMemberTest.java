package com.welnelix.umindsleep.family;

import static org.junit.Assert.assertEquals;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.family.FamilyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member deleted by a long press on the family list: gone from both sides' lists.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteMemberTest {
    private final Driver app = new Driver();

    @Test
    public void longPressDeletesAMember() throws Exception {
        Family.Member me = new Family.Member();
        Family.Member other = new Family.Member();
        Family.link(other, me);
        app.main(me);
        FamilyActivity family = Family.open(app);
        Family.inRow(family, R.id.familyList, 0, R.id.itemLayout).performLongClick();
        Driver.clickInDialog(R.id.confirm_btn_right);
        Driver.waitToast(family.getString(R.string.delete_ok));
        assertEquals(0, Family.rows(family, R.id.familyList));
        assertEquals("", me.familyIds());
        assertEquals("", other.familyIds());
        // Deleting again is refused: it is no longer family.
        assertEquals(3, Family.post(me.token, "/delete/family", "memberId", String.valueOf(other.uid))
                .get("code").getAsInt());
    }
}
