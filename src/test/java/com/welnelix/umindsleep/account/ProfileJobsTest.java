/*
 * Edits each profile field through the personal-info screen and its wheel dialogs. After each edit
 * it polls the server's stored profile through Accounts.profileValue until the new value appears,
 * instead of asserting at once. The account starts with the profile registerOnServer sets (height
 * 165, birthday 1992-05-06, sex 2), and the first checks read those values back. The last two
 * tests cover a profile with no birthday and the mood state picked from a grid.
 */
package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.user.PersonalInfoActivity;
import com.welnelix.umindsleep.activity.user.SettingNicknameActivity;
import com.welnelix.umindsleep.activity.user.StateActivity;
import com.welnelix.umindsleep.dialog.user.AreaDialog;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ScoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile seen and edited from the Mine page, and the mood state.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private final Ui ui = new Ui();

    /**
     * The text a TextView on the given screen shows at this moment.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheAccountAndSavesEachEdit() throws Exception {
        String phone = Ui.newPhone();
        Accounts.signedIn(ui, phone, "secret1");
        Accounts.openMine(ui);
        ui.click(R.id.tvNickname);
        Activity info = ui.waitFor(PersonalInfoActivity.class);
        // The shown id must equal the stored user_id, which is read with a default of 0.
        assertEquals(String.valueOf(SPHelper.getLong("user_id", 0)), text(info, R.id.tvId));
        assertEquals("165", text(info, R.id.tvHeight));
        assertEquals("1992-05-06", text(info, R.id.tvBirthday));

        ui.click(R.id.rlHeight);
        // Height item 80 is expected to save 180, so the height wheel's list starts at 100; weight
        // item 60 saves 60.
        Accounts.turnWheel(R.id.number_wheel, 80);
        Ui.clickInDialog(R.id.tvOk);
        ui.waitUntil(() -> Accounts.profileValue("height").equals("180"), "height saved");
        ui.click(R.id.rlWeight);
        Accounts.turnWheel(R.id.number_wheel, 60);
        Ui.clickInDialog(R.id.tvOk);
        ui.waitUntil(() -> Accounts.profileValue("weight").equals("60"), "weight saved");
        // OK on the sex wheel as it opened keeps the sex shown
        ui.click(R.id.rlSex);
        Ui.clickInDialog(R.id.tvOk);
        // Sex 2 from the registered profile is shown with the women label.
        assertEquals(info.getString(R.string.women), text(info, R.id.tvSex));
        ui.click(R.id.rlSex);
        // Item 0 of the sex wheel saves sex 1.
        Accounts.turnWheel(R.id.number_wheel, 0);
        Ui.clickInDialog(R.id.tvOk);
        ui.waitUntil(() -> Accounts.profileValue("sex").equals("1"), "sex saved");
        ui.click(R.id.rlBirthday);
        Accounts.turnWheel(R.id.year_wheel, 88);
        Ui.clickInDialog(R.id.tvOk);
        // Only the year wheel is turned, so only the year is checked: item 88 gives a date
        // starting with 1988.
        ui.waitUntil(() -> Accounts.profileValue("birthdate").startsWith("1988-"), "birthday saved");
        ui.click(R.id.rlArea);
        ui.settle();
        // Province item 2 of the app's own list saves area code 1771 and shows province, city and
        // district joined by single spaces.
        Accounts.turnWheel(R.id.wvProvince, 2);
        Ui.clickInDialog(R.id.tvOk);
        ui.waitUntil(() -> Accounts.profileValue("areaCode").equals("1771"), "area saved");
        assertEquals("广东省 广州市 天河区", text(info, R.id.tvArea));
        // a city name found in two provinces keeps each province's own areas and codes
        ui.click(R.id.rlArea);
        ui.settle();
        ((AreaDialog) ShadowDialog.getLatestDialog()).setJsonData("["
                + "{\"provice\":\"河南省\",\"city\":\"省直辖县级行政区划\",\"area\":\"济源市\",\"areaCode\":1001},"
                + "{\"provice\":\"湖北省\",\"city\":\"省直辖县级行政区划\",\"area\":\"仙桃市\",\"areaCode\":1002}]");
        // Province item 1 selects 湖北省 from the replaced two-entry list, whose only area is 仙桃市
        // with code 1002, so both the saved code and the shown text must come from that second
        // entry.
        Accounts.turnWheel(R.id.wvProvince, 1);
        Ui.clickInDialog(R.id.tvOk);
        ui.waitUntil(() -> Accounts.profileValue("areaCode").equals("1002"), "the second province's area saved");
        assertEquals("湖北省 省直辖县级行政区划 仙桃市", text(info, R.id.tvArea));

        ui.click(R.id.rlNickname);
        ui.waitFor(SettingNicknameActivity.class);
        ui.type(R.id.etNickname, "小睡");
        ui.click(R.id.end_tv);
        // The nickname screen hands its result back to the personal-info screen, which then shows
        // and saves the new name.
        ui.returnResult(ui.lastScreen());
        ui.waitUntil(() -> Accounts.profileValue("nickName").equals("小睡"), "nickname saved");
        assertEquals("小睡", text(info, R.id.tvNickname));
    }

    @Test
    public void birthdayIsChosenWhenTheProfileHasNone() throws Exception {
        Accounts.signedIn(ui, Ui.newPhone(), "secret1");
        // The server keeps the profile without a birthday; the next start stores it so.
        Accounts.call("/modify/user/info", "birthdate", "");
        ui.restart();
        ui.waitFor(MainActivity.class);
        Ui.awaitAnswers();
        Accounts.openMine(ui);
        ui.click(R.id.tvNickname);
        Activity info = ui.waitFor(PersonalInfoActivity.class);
        // An empty birthday shows as empty text, and the year wheel must still open from it and
        // save a date.
        assertEquals("", text(info, R.id.tvBirthday));
        ui.click(R.id.rlBirthday);
        Accounts.turnWheel(R.id.year_wheel, 88);
        Ui.clickInDialog(R.id.tvOk);
        ui.waitUntil(() -> Accounts.profileValue("birthdate").startsWith("1988-"), "birthday saved");
    }

    @Test
    public void moodStateIsSavedAndShownOnMine() throws Exception {
        Accounts.signedIn(ui, Ui.newPhone(), "secret1");
        Accounts.openMine(ui);
        ui.click(R.id.llState);
        Activity state = ui.waitFor(StateActivity.class);
        GridView grid = state.findViewById(R.id.gvState);
        // Grid position 2 is expected to save status "3", and Mine then shows the picture
        // ScoreUtils.getStateStroke gives for state 3.
        grid.performItemClick(null, 2, 2);
        ui.click(R.id.end_tv);
        ui.waitToast(state.getString(R.string.upload_succeed));
        // The screen handed back after the state screen closes is the main one, whose state
        // picture is read below.
        Activity main = ui.returnResult(state);
        assertEquals("3", Accounts.call("/get/user/data").getAsJsonObject("data").get("status").getAsString());
        // Mine fetches its data again and shows the chosen state's picture.
        ImageView shown = main.findViewById(R.id.ivState);
        // Compares the resource the shown drawable was created from, polling until the refreshed
        // Mine data has replaced the earlier picture.
        ui.waitUntil(() -> shadowOf(shown.getDrawable()).getCreatedFromResId() == ScoreUtils.getStateStroke(3),
                "state picture on Mine");
    }
}
