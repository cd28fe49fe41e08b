package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.user.LoginActivity;
import com.welnelix.umindsleep.activity.user.RegisterActivity;
import com.welnelix.umindsleep.activity.user.SettingPasswordActivity;
import com.welnelix.umindsleep.activity.user.SettingPersonalInfoActivity;
import com.welnelix.umindsleep.view.wheel.view.WheelView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Steps several account jobs share, each done through the app's screens.
 */
final class Accounts {
    private Accounts() {
    }

    /** First launch: accepts both agreements and ticks consent; the login screen shows. */
    static LoginActivity consent(Ui ui) {
        LoginActivity login = (LoginActivity) ui.start();
        Ui.clickInDialog(R.id.confirm_btn_right);
        Ui.clickInDialog(R.id.confirm_btn_right);
        ui.click(R.id.cbAgree);
        return login;
    }

    /** Moves the wheel of the dialog showing last to an item. */
    static void turnWheel(int wheelId, int item) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(wheelId)).setCurrentItem(item);
        Ui.idle();
    }

    /**
     * The first-time profile: declines the location prompt, then man, height 175, weight 70,
     * a birthday and the second area of the list; "experience now".
     */
    static void fillFirstProfile(Ui ui) {
        Ui.clickInDialog(R.id.confirm_btn_left);
        ui.click(R.id.llMan);
        ui.click(R.id.rlHeight);
        turnWheel(R.id.number_wheel, 75);
        Ui.clickInDialog(R.id.tvOk);
        ui.click(R.id.rlWeight);
        turnWheel(R.id.number_wheel, 70);
        Ui.clickInDialog(R.id.tvOk);
        ui.click(R.id.rlBirthday);
        turnWheel(R.id.year_wheel, 0);
        Ui.clickInDialog(R.id.tvOk);
        ui.click(R.id.rlCity);
        turnWheel(R.id.wvArea, 1);
        Ui.clickInDialog(R.id.tvOk);
        ui.click(R.id.btnExperienceNow);
    }
}
