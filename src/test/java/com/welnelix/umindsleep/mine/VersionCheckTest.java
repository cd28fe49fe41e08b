package com.welnelix.umindsleep.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The version check at the main screen's start: a newer release on the server brings up the update
 * dialog (which can't be dismissed when the release is forced), and "update" opens its download.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private final Ui ui = new Ui();
    private String releaseId;

    @After
    public void withdraw() throws Exception {
        if (releaseId != null) {
            Accounts.call("/backend/app/withdraw", "id", releaseId);
        }
    }

    private void publish(boolean force) throws Exception {
        Backend.ensureRunning();
        JsonObject reply = Accounts.call("/backend/app/release", "versionName", "3.7.0", "versionCode", "370",
                "remark", "睡眠音乐新增白噪音", "downUrl", "/files/app-3.7.0.apk", "force", String.valueOf(force));
        releaseId = reply.getAsJsonObject("data").get("id").getAsString();
    }

    private static UpdateDialog updateDialog() {
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing(), "update dialog");
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedReleaseAsksToUpdateAndOpensTheDownload() throws Exception {
        publish(true);
        MineApp.loggedIn(ui);
        Dialog dialog = updateDialog();
        assertEquals("睡眠音乐新增白噪音", ((TextView) dialog.findViewById(R.id.updateMsg)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        Ui.clickInDialog(R.id.updateBt);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Accounts.host() + "/files/app-3.7.0.apk", download.getDataString());
        // The app closes with it (the dialog is kept across checks of one process).
        dialog.dismiss();
    }

    @Test
    public void optionalReleaseCanBePutOff() throws Exception {
        publish(false);
        MineApp.loggedIn(ui);
        Dialog dialog = updateDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        Ui.clickInDialog(R.id.cancelBt);
        assertFalse(dialog.isShowing());
    }
}
