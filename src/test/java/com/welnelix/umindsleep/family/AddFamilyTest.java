/*
 * Creates two members, signs the app in as one and opens the add screen from the family screen.
 * Searches are made by typing a phone and pressing Enter: the own number and a number with no
 * account are each refused with a toast, and the other member's number shows a result. Sending a
 * request with a message opens the verification history with the request pending, and the other
 * member's server history shows who sent it and with what message.
 */
package com.welnelix.umindsleep.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.family.AddFamilyActivity;
import com.welnelix.umindsleep.activity.family.SendAddFamilyActivity;
import com.welnelix.umindsleep.activity.family.VerifyInfoHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search a user by phone from the family screen, refusals of the own and an unknown number, and
 * a request with a message sent to the one found.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFamilyTest {
    private final Driver app = new Driver();

    /**
     * Only an Enter key-down is sent; idle then runs the search the screen starts.
     */
    private void search(String phone) {
        EditText box = app.top().findViewById(R.id.search_box_et);
        box.setText(phone);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Driver.idle();
    }

    @Test
    public void searchesByPhoneAndSendsARequest() throws Exception {
        Family.Member me = new Family.Member();
        Family.Member other = new Family.Member();
        app.main(me);
        Family.open(app);
        // The family screen's end button opens the add screen.
        app.top().findViewById(R.id.end_img_btn).performClick();
        AddFamilyActivity add = app.waitFor(AddFamilyActivity.class);

        search(me.phone);
        Driver.waitToast(add.getString(R.string.add_myself));
        // A number no member has, so the search finds no one.
        search("13000000000");
        Driver.waitToast(add.getString(R.string.no_member));
        search(other.phone);
        // The result layout turns visible only once the server's answer arrives, hence a wait.
        Driver.waitUntil(() -> add.findViewById(R.id.addLayout).getVisibility() == View.VISIBLE, "search result");
        assertEquals(other.phone, Family.text(add.findViewById(R.id.phoneTv)));

        app.click(R.id.stateBt);
        SendAddFamilyActivity send = app.waitFor(SendAddFamilyActivity.class);
        app.type(R.id.editText, "我是你的家人");
        app.click(R.id.end_tv);
        Driver.waitToast(send.getString(R.string.send_ok));
        // After sending, the app moves on to the verification history, where the new request's
        // button reads verifying.
        VerifyInfoHistoryActivity history = app.waitFor(VerifyInfoHistoryActivity.class);
        assertEquals(history.getString(R.string.verifying),
                Family.text(Family.inRow(history, R.id.historyList, 0, R.id.stateBt)));

        // The receiver's history, fetched as the other member, checks what reached the server.
        JsonObject received = other.call("/get/verify/history").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(me.uid, received.get("memberId").getAsLong());
        assertEquals("我是你的家人", received.get("confirmMsg").getAsString());
        assertEquals(2, received.get("addType").getAsInt());
        // The add screen is closed once the request is sent.
        assertTrue(add.isFinishing());
    }
}
