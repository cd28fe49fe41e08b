package com.welnelix.umindsleep.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.SortActivity;
import com.welnelix.umindsleep.activity.setting.AboutActivity;
import com.welnelix.umindsleep.activity.setting.DashBoardActivity;
import com.welnelix.umindsleep.activity.setting.FunctionListActivity;
import com.welnelix.umindsleep.activity.setting.SettingActivity;
import com.welnelix.umindsleep.activity.setting.SmartCallSettingActivity;
import com.welnelix.umindsleep.activity.setting.SpaceActivity;
import com.welnelix.umindsleep.activity.setting.Spo2SettingActivity;
import com.welnelix.umindsleep.activity.setting.UserProtocolActivity;
import com.welnelix.umindsleep.activity.user.ChangePasswordActivity;
import com.welnelix.umindsleep.activity.user.LoginActivity;
import com.welnelix.umindsleep.activity.user.SecurityActivity;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen, from the Mine tab and from the home tab: each row opens its setting screen,
 * a switch stores its preference, and log out ends the login on the server and shows the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Ui ui = new Ui();

    @Test
    public void settingsLeadToTheSettingScreensAndLogOut() throws Exception {
        MineApp.loggedIn(ui);
        // From the home tab's "open recommendations" hint.
        ui.click(R.id.tvOpenRecommend);
        ui.waitFor(SettingActivity.class).finish();
        // From the Mine tab.
        ui.click(R.id.mineRb);
        ui.click(R.id.rlSetting);
        SettingActivity setting = ui.waitFor(SettingActivity.class);
        Object[][] rows = {
                {R.id.rlSecurity, SecurityActivity.class}, {R.id.rlChangePassword, ChangePasswordActivity.class},
                {R.id.rlSmartCall, SmartCallSettingActivity.class}, {R.id.rlSpo2Setting, Spo2SettingActivity.class},
                {R.id.rlSpace, SpaceActivity.class}, {R.id.rlDashBoard, DashBoardActivity.class},
                {R.id.rlSort, SortActivity.class}, {R.id.rlAbout, AboutActivity.class},
                {R.id.rlProtocol, UserProtocolActivity.class}, {R.id.rlFunctionList, FunctionListActivity.class}};
        for (Object[] row : rows) {
            setting.findViewById((Integer) row[0]).performClick();
            @SuppressWarnings("unchecked")
            Activity screen = ui.waitFor((Class<? extends Activity>) row[1]);
            screen.finish();
            assertEquals(setting, ui.top());
        }

        // A switch stores the preference the recording screens read.
        ui.click(R.id.sSnoreRecord);
        assertTrue(SPHelper.getBoolean("enable_record_snore", false));

        String token = SPHelper.getString("user_token", "");
        ui.click(R.id.bLogout);
        Ui.clickInDialog(R.id.confirm_btn_right);
        ui.waitFor(LoginActivity.class);
        assertEquals("", SPHelper.getString("user_token", ""));
        // The old login no longer counts on the server.
        SPHelper.putString("user_token", token);
        assertEquals(-1, Accounts.call("/get/user/info").get("code").getAsInt());
    }
}
