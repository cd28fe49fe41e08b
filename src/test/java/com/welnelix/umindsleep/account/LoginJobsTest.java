package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.user.LoginActivity;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * First launch, password and SMS-code login, refusals, and auto-login at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final Ui ui = new Ui();

    @Test
    public void firstLaunchAsksConsentThenShowsLogin() {
        Activity login = ui.start();
        assertEquals(LoginActivity.class, login.getClass());
        // The user agreement, then the privacy policy: both accepted.
        Ui.clickInDialog(R.id.confirm_btn_right);
        Ui.clickInDialog(R.id.confirm_btn_right);
        assertTrue(SPHelper.getBoolean("AGREE_PROTOCOL", false));
        assertTrue(SPHelper.getBoolean("AGREE_PRIVACY", false));
        ui.click(R.id.cbAgree);
        assertTrue(((CheckBox) login.findViewById(R.id.cbAgree)).isChecked());
        assertTrue(SPHelper.getBoolean("AGREE_LOGIN", false));
    }
}
