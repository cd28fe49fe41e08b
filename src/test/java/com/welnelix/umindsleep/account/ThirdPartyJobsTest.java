/*
 * Drives WeChat and QQ sign-in through the Ui helper against the running backend, using ServerLog
 * marks to check which requests reached the server. The first test expects each button to stop at
 * a "not installed" toast. The second test plays the login screen's part for a first WeChat
 * sign-in, then walks bind phone, password and profile to the main screen. A restart then has to
 * sign in again from stored settings alone.
 */
package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.user.BindPhoneActivity;
import com.welnelix.umindsleep.activity.user.BindPhoneSetPSActivity;
import com.welnelix.umindsleep.activity.user.LoginActivity;
import com.welnelix.umindsleep.activity.user.SettingPersonalInfoActivity;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat/QQ sign-in without those apps, and the bind-phone path a first third-party sign-in takes.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyJobsTest {
    /**
     * JUnit makes a new instance for each test, so each test's screens start empty.
     */
    private final Ui ui = new Ui();

    @Test
    public void weChatAndQqSignInSayTheAppsAreMissing() {
        // Taken before the clicks, so since(mark) holds only what they sent.
        int mark = ServerLog.mark();
        LoginActivity login = Accounts.consent(ui);
        ui.click(R.id.ivWechat);
        ui.waitToast(login.getString(R.string.wx_not_install));
        ui.click(R.id.ivQQ);
        ui.waitToast(login.getString(R.string.qq_not_install));
        // Without the apps installed, neither click may reach the third-party login.
        assertFalse(ServerLog.since(mark).contains("/login/thirdparty"));
    }

    @Test
    public void firstWeChatSignInBindsAPhoneAndSignsInAgainAtNextStart() throws Exception {
        String phone = Ui.newPhone();
        // Tied to the fresh phone so the code is new each run: phone 13900001234 gives
        // wx13900001234.
        String openId = "wx" + phone;
        Accounts.consent(ui);
        // What the login screen does when WeChat hands over a user (ShareSDK can't here): it
        // keeps the type and code and asks the server, which knows no account for this code.
        SPHelper.putInt("user_login_type", 4);
        // Type 4 matches the regType "4" sent below.
        SPHelper.putString("user_third_party_code", openId);
        JsonObject answer = Accounts.call("/login/thirdparty", "regCode", openId, "regType", "4",
                "nickName", "", "sex", "0", "remoteUrl", "", "birthdate", "");
        // The test takes result 0 as the server finding no account for this code, which leads to
        // the bind path.
        assertEquals(0, answer.getAsJsonObject("data").get("result").getAsInt());
        // Built with the same code and updateInfoType 0, and brought up through Ui so its first
        // answers arrive after its first frame.
        Intent bind = new Intent(ui.top(), BindPhoneActivity.class)
                .putExtra("updateInfoType", 0).putExtra("regCode", openId);
        Activity bindPhone = ui.bringUp(bind);

        ui.type(R.id.etPhone, phone);
        // The button showing the "next" text is what the test takes as the phone having been
        // checked.
        ui.waitUntil(() -> ((Button) bindPhone.findViewById(R.id.btnOk)).getText()
                .equals(bindPhone.getText(R.string.next)), "phone checked");
        // smsCodeFrom clicks "get code" and reads the code the server logged for this phone.
        ui.type(R.id.etCode, ui.smsCodeFrom(R.id.tvGetCode, phone));
        ui.click(R.id.btnOk);
        ui.waitFor(BindPhoneSetPSActivity.class);
        ui.type(R.id.etInputPassword, "secret1");
        ui.click(R.id.btnComplete);
        ui.waitFor(SettingPersonalInfoActivity.class);
        Accounts.fillFirstProfile(ui);
        ui.waitFor(MainActivity.class);
        assertEquals(phone, Accounts.serverProfile().get("mobile").getAsString());

        // The mark is taken after the first sign-in, so only traffic from the restart is checked.
        int mark = ServerLog.mark();
        assertEquals(MainActivity.class, ui.restart().getClass());
        // The trailing space makes only this exact path match, not a longer one that starts with
        // it.
        assertEquals(true, ServerLog.since(mark).contains("POST /login/thirdparty "));
        assertEquals(phone, Accounts.serverProfile().get("mobile").getAsString());
    }
}
