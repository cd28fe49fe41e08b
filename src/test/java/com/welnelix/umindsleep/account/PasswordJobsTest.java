/*
 * Walks the forgot-password and change-password screens, then checks the new password in two
 * places: the app's stored preferences and a direct login to the server. serverLogin
 * Base64-encodes the password the same way Accounts.registerOnServer does and returns only the
 * server's reply code, which these tests expect to be 0 when the login is accepted.
 */
package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.user.ChangePasswordActivity;
import com.welnelix.umindsleep.activity.user.FindPasswordActivity;
import com.welnelix.umindsleep.activity.user.ResetPasswordActivity;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

/**
 * Forgot password → reset → signed in; change password (old/new).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {
    private final Ui ui = new Ui();

    /**
     * Posts the same form as the app's own login, with the password Base64-encoded from its
     * default-charset bytes, and returns just the code field of the reply.
     */
    private static int serverLogin(String phone, String password) throws Exception {
        return Accounts.call("/login", "account", phone,
                "password", Base64.getEncoder().encodeToString(password.getBytes())).get("code").getAsInt();
    }

    @Test
    public void forgotPasswordResetsItAndSignsIn() throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, "secret1", true);
        Accounts.consent(ui);
        ui.click(R.id.tvForgetPassword);
        ui.waitFor(FindPasswordActivity.class);
        ui.type(R.id.etPhone, phone);
        ui.type(R.id.etCode, ui.smsCodeFrom(R.id.tvGetCode, phone));
        ui.click(R.id.btnNext);
        ui.waitFor(ResetPasswordActivity.class);
        ui.type(R.id.etResetPassword, "secret9");
        ui.click(R.id.btnComplete);
        ui.waitFor(MainActivity.class);
        assertEquals("secret9", SPHelper.getString("user_password", ""));
        // The new password is accepted and the old one refused, so the reset reached the server
        // and did not only change the stored preference.
        assertEquals(0, serverLogin(phone, "secret9"));
        assertNotEquals(0, serverLogin(phone, "secret1"));
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        String phone = Ui.newPhone();
        Accounts.signedIn(ui, phone, "secret1");
        Accounts.openSettings(ui);
        ui.click(R.id.rlChangePassword);
        Activity change = ui.waitFor(ChangePasswordActivity.class);
        // A wrong old password with a matching new pair draws the refusal toast. The new fields
        // keep their text, so only the old password is retyped before the second OK.
        ui.type(R.id.etOldPassword, "secret0");
        ui.type(R.id.etNewPassword, "secret2");
        ui.type(R.id.etConfirmPassword, "secret2");
        ui.click(R.id.tvOk);
        ui.waitToast("原密码错误");
        ui.type(R.id.etOldPassword, "secret1");
        ui.click(R.id.tvOk);
        ui.waitToast(change.getString(R.string.change_password_ok));
        assertEquals("secret2", SPHelper.getString("user_password", ""));
        assertEquals(0, serverLogin(phone, "secret2"));
        // The next start signs in with the new stored password.
        assertEquals(MainActivity.class, ui.restart().getClass());
    }
}
