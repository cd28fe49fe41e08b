/*
 * Opens account and security from settings and checks four jobs against the server: bindings,
 * clearing data, deleting the account and logging out. Before the screen opens, the WeChat binding
 * is made with a direct call and WeChat is installed in the shadow package manager, so the screen
 * finds it both bound and installed. serverLogin logs in with the fixed sign-in password and
 * returns the reply code. That code tells whether the account survived each job.
 */
package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.Button;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.user.LoginActivity;
import com.welnelix.umindsleep.activity.user.SecurityActivity;
import com.welnelix.umindsleep.activity.user.UnregisterActivity;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

/**
 * Account and security: the bound WeChat/QQ list, clearing data, deleting the account, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {
    private final Ui ui = new Ui();

    /**
     * Every test here signs in with "secret1", so the password is fixed and only the reply code
     * varies.
     */
    private static int serverLogin(String phone) throws Exception {
        return Accounts.call("/login", "account", phone,
                "password", Base64.getEncoder().encodeToString("secret1".getBytes())).get("code").getAsInt();
    }

    /**
     * The current text of a button, used to read its bind or unbind label.
     */
    private static String label(Activity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    /**
     * Settings is reached through the Mine tab, which Accounts.openSettings opens first.
     */
    private SecurityActivity openSecurity() {
        Accounts.openSettings(ui);
        ui.click(R.id.rlSecurity);
        return ui.waitFor(SecurityActivity.class);
    }

    @Test
    public void boundListShowsWeChatAndUnbindsIt() throws Exception {
        Accounts.signedIn(ui, Ui.newPhone(), "secret1");
        // WeChat was bound earlier (ShareSDK's answer can't be had here), and WeChat is installed.
        assertEquals(0, Accounts.call("/bind/account", "regCode", "wx-open-1", "type", "0").get("code").getAsInt());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(ui.top().getPackageManager()).installPackage(weChat);

        SecurityActivity security = openSecurity();
        String unbind = security.getString(R.string.account_unbind);
        String bind = security.getString(R.string.account_bind);
        // Polls until the label reads unbind, which shows the list fetched from the server marks
        // WeChat as bound.
        ui.waitUntil(() -> label(security, R.id.bBindWechat).equals(unbind), "WeChat shown bound");
        assertEquals(bind, label(security, R.id.bBindQQ));
        // Only WeChat was installed, so pressing the QQ button draws the not-installed toast.
        ui.click(R.id.bBindQQ);
        ui.waitToast(security.getString(R.string.qq_not_install));
        ui.click(R.id.bBindWechat);
        ui.waitToast(security.getString(R.string.unbind_success));
        ui.waitUntil(() -> label(security, R.id.bBindWechat).equals(bind), "WeChat shown unbound");
        // After the unbind, entry 0 of the server's binding list must read isBinding "0".
        assertEquals("0", Accounts.call("/get/bind").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("isBinding").getAsString());
    }

    @Test
    public void clearDataLogsOutAndKeepsTheAccount() throws Exception {
        String phone = Ui.newPhone();
        Accounts.signedIn(ui, phone, "secret1");
        openSecurity();
        ui.click(R.id.tvUnregister);
        ui.waitFor(UnregisterActivity.class);
        // The mark is taken just before the clear, so only log lines from the clear are searched.
        int mark = ServerLog.mark();
        ui.click(R.id.llClear);
        Ui.clickInDialog(R.id.confirm_btn_right);
        ui.waitFor(LoginActivity.class);
        assertTrue(ServerLog.since(mark).contains("cleared data of uid"));
        // The non-empty default means only a stored empty token passes. The login still succeeds
        // afterwards, because clearing data keeps the account.
        assertEquals("", SPHelper.getString("user_token", "x"));
        assertEquals(0, serverLogin(phone));
    }

    @Test
    public void deleteAccountLogsOutAndRemovesIt() throws Exception {
        String phone = Ui.newPhone();
        Accounts.signedIn(ui, phone, "secret1");
        openSecurity();
        ui.click(R.id.tvUnregister);
        ui.waitFor(UnregisterActivity.class);
        ui.click(R.id.llUnregister);
        Ui.clickInDialog(R.id.confirm_btn_right);
        ui.waitFor(LoginActivity.class);
        // A login to the deleted phone is expected to answer code 3, not 0.
        assertEquals(3, serverLogin(phone));
    }

    @Test
    public void logOutEndsTheLoginAndTheNextStartShowsLogin() throws Exception {
        String phone = Ui.newPhone();
        Accounts.signedIn(ui, phone, "secret1");
        String token = SPHelper.getString("user_token", "");
        Accounts.openSettings(ui);
        ui.click(R.id.bLogout);
        Ui.clickInDialog(R.id.confirm_btn_right);
        ui.waitFor(LoginActivity.class);
        assertEquals("", SPHelper.getString("user_token", "x"));
        assertEquals("", SPHelper.getString("user_password", "x"));
        // The old token is put back only so that Accounts.call sends it; its refusal shows the
        // logout ended that login on the server. Clearing it again leaves no stored login, so the
        // restart must show the login screen.
        SPHelper.putString("user_token", token);
        assertNotEquals(0, Accounts.call("/get/user/info").get("code").getAsInt());
        SPHelper.putString("user_token", "");
        assertEquals(LoginActivity.class, ui.restart().getClass());
    }
}
