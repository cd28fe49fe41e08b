package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.user.RegisterActivity;
import com.welnelix.umindsleep.activity.user.SettingPasswordActivity;
import com.welnelix.umindsleep.activity.user.SettingPersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Register with phone, SMS code and password, then the first-time profile.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
    private final Ui ui = new Ui();

    @Test
    public void registerThenFirstTimeProfileLeadsToMain() throws Exception {
        String phone = Ui.newPhone();
        Accounts.consent(ui);
        ui.click(R.id.tvRegister);
        ui.waitFor(RegisterActivity.class);
        ui.type(R.id.etPhone, phone);
        ui.click(R.id.tvGetCode);
        ui.type(R.id.etCode, ServerLog.smsCode(phone));
        ui.click(R.id.cbAgree);
        ui.click(R.id.btnRegister);
        ui.waitFor(SettingPasswordActivity.class);
        ui.type(R.id.etInputPassword, "secret1");
        ui.click(R.id.btnComplete);
        ui.waitFor(SettingPersonalInfoActivity.class);
        Accounts.fillFirstProfile(ui);
        ui.waitFor(MainActivity.class);
        JsonObject profile = Accounts.serverProfile();
        assertEquals(phone, profile.get("mobile").getAsString());
        assertEquals(1, profile.get("sex").getAsInt());
        assertEquals(175, profile.get("height").getAsInt());
        assertEquals(70, profile.get("weight").getAsInt());
        assertEquals("1990", profile.get("birthdate").getAsString().substring(0, 4));
        assertEquals(3, profile.get("areaCode").getAsInt());
    }
}
