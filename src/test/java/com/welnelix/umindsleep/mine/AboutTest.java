package com.welnelix.umindsleep.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.setting.SettingActivity;
import com.welnelix.umindsleep.activity.setting.AboutActivity;
import com.welnelix.umindsleep.activity.setting.FunctionExpActivity;
import com.welnelix.umindsleep.activity.setting.FunctionListActivity;
import com.welnelix.umindsleep.activity.setting.UserProtocolActivity;
import com.welnelix.umindsleep.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * About, from the settings: the app's version, the device's (none connected), the store's grade
 * page, the agreements, and the function list of the server's releases with each one's page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private final Ui ui = new Ui();

    @Test
    public void aboutShowsVersionsGradeLinkAgreementsAndFunctionList() throws Exception {
        MineApp.mine(ui);
        ui.click(R.id.rlSetting);
        ui.waitFor(SettingActivity.class);
        ui.click(R.id.rlAbout);
        AboutActivity about = ui.waitFor(AboutActivity.class);
        assertEquals("3.6.1", ((TextView) about.findViewById(R.id.tvVersionApp)).getText().toString());
        assertEquals("", ((TextView) about.findViewById(R.id.tvVersionDevice)).getText().toString());
        ui.click(R.id.firmwareVersionLayout);
        Ui.waitToast(about.getString(R.string.not_connect_device));

        ui.click(R.id.gradeLayout);
        Intent grade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://search?q=" + about.getString(R.string.app_name), grade.getDataString());

        ui.click(R.id.tvPrivacy);
        UserProtocolActivity privacy = ui.waitFor(UserProtocolActivity.class);
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("priagreement.html"));
        privacy.finish();

        about.findViewById(R.id.functionLayout).performClick();
        FunctionListActivity functions = ui.waitFor(FunctionListActivity.class);
        RecyclerView list = functions.findViewById(R.id.historyList);
        Ui.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, "two releases");
        MineApp.layout(functions);
        list.getChildAt(0).performClick();
        FunctionExpActivity newest = ui.waitFor(FunctionExpActivity.class);
        assertEquals("首页卡片可自定义排序", ((TextView) newest.findViewById(R.id.msgTv)).getText().toString());
        assertTrue(shadowOf((WebView) newest.findViewById(R.id.webView)).getLastLoadedUrl()
                .startsWith(Constants.URL_FUNCTION_H5 + "?smClientType=3&versionId=2"));
    }
}
