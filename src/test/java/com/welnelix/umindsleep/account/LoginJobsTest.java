/*
 * Drives the login screens as a user would and checks the outcome in the app's stored preferences
 * and in what the server reports for the stored login. Most tests first create an account directly
 * on the server through Accounts.registerOnServer, then pass consent through Accounts.consent
 * before acting on the login screen. The restart tests take a ServerLog mark before Ui.restart, so
 * only requests made by the new start are searched. They tell a password auto-login from a code
 * auto-login by the path the server logged.
 */
package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.MainActivity;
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
        // Each accepted dialog stores its own flag, so both keys must be true after the two
        // clicks; the login checkbox stores a third flag, checked below.
        assertTrue(SPHelper.getBoolean("AGREE_PROTOCOL", false));
        assertTrue(SPHelper.getBoolean("AGREE_PRIVACY", false));
        ui.click(R.id.cbAgree);
        assertTrue(((CheckBox) login.findViewById(R.id.cbAgree)).isChecked());
        assertTrue(SPHelper.getBoolean("AGREE_LOGIN", false));
    }

    @Test
    public void declinedAgreementClosesTheApp() {
        Activity login = ui.start();
        // The left button declines the first dialog, so the screen finishes and the protocol flag
        // is never stored.
        Ui.clickInDialog(R.id.confirm_btn_left);
        assertTrue(login.isFinishing());
        assertFalse(SPHelper.getBoolean("AGREE_PROTOCOL", false));
    }

    @Test
    public void passwordLoginOpensMain() throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, "secret1", true);
        Accounts.consent(ui);
        Accounts.passwordLogin(ui, phone, "secret1");
        ui.waitFor(MainActivity.class);
        // Password login stores login type 1, and the code path in the next test stores 9.
        // Accounts.call sends the stored user_token, so a matching mobile shows the app kept a
        // token for this account.
        assertEquals(1, SPHelper.getInt("user_login_type", 0));
        assertEquals(phone, Accounts.serverProfile().get("mobile").getAsString());
    }

    @Test
    public void smsCodeLoginOpensMain() throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, "secret1", true);
        Accounts.consent(ui);
        ui.click(R.id.tvLoginPhone);
        ui.type(R.id.etPhone, phone);
        // The code typed is the one obtained through the get-code button for this same phone.
        ui.type(R.id.etCode, ui.smsCodeFrom(R.id.tvGetCode, phone));
        ui.click(R.id.btnLogin);
        ui.waitFor(MainActivity.class);
        assertEquals(9, SPHelper.getInt("user_login_type", 0));
        assertEquals(phone, Accounts.serverProfile().get("mobile").getAsString());
    }

    @Test
    public void wrongPasswordAndMalformedPhoneAreRefused() throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, "secret1", true);
        Activity login = Accounts.consent(ui);
        // The registered phone with a different password draws the server's refusal toast.
        Accounts.passwordLogin(ui, phone, "secret2");
        ui.waitToast("账号或密码错误");
        // This number is refused with the app's phone-format reminder. Afterwards the login screen
        // is still on top, so neither attempt left it.
        Accounts.passwordLogin(ui, "2380000000", "secret1");
        ui.waitToast(login.getString(R.string.phone_input_right_remind));
        ui.settle();
        assertEquals(LoginActivity.class, ui.top().getClass());
    }

    @Test
    public void storedPasswordLoginSignsInAtNextStart() throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, "secret1", true);
        Accounts.consent(ui);
        Accounts.passwordLogin(ui, phone, "secret1");
        ui.waitFor(MainActivity.class);
        // Kept to prove the restart makes a new login instead of reusing the earlier token.
        String firstToken = SPHelper.getString("user_token", "");
        int mark = ServerLog.mark();
        assertEquals(MainActivity.class, ui.restart().getClass());
        // The trailing space in "POST /login " keeps this check from matching the code auto-login
        // path "POST /login/code/auto".
        assertTrue(ServerLog.since(mark).contains("POST /login "));
        assertNotEquals(firstToken, SPHelper.getString("user_token", ""));
        assertEquals(phone, Accounts.serverProfile().get("mobile").getAsString());
    }

    @Test
    public void storedCodeLoginSignsInAtNextStart() throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, "secret1", true);
        Accounts.consent(ui);
        ui.click(R.id.tvLoginPhone);
        ui.type(R.id.etPhone, phone);
        ui.type(R.id.etCode, ui.smsCodeFrom(R.id.tvGetCode, phone));
        ui.click(R.id.btnLogin);
        ui.waitFor(MainActivity.class);
        int mark = ServerLog.mark();
        assertEquals(MainActivity.class, ui.restart().getClass());
        // A stored code login signs in again through the auto path, not the password path.
        assertTrue(ServerLog.since(mark).contains("POST /login/code/auto "));
        assertEquals(phone, Accounts.serverProfile().get("mobile").getAsString());
    }
}
