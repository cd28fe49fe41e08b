package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.dialog.record.OfflineModeDialog;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * When the phone can't keep up with the night, the headband records on alone: the app ends its
 * part with the offline mode dialog; after the app was killed mid-night, the next start says so.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineModeTest extends NightJob {

    @Test
    public void frozenAppLeavesTheNightToTheHeadband() {
        SleepActivity sleep = sleepScreen();
        swipeOn(sleep);
        idle(5000);
        long uid = SPHelper.getLong("user_id", 0);
        assertEquals(1, DBManager.getInstance().getFailReports(uid).size());
        // the clock says half an hour of night, the EEG received says far less: the app was frozen
        SPHelper.putLong("start_time", System.currentTimeMillis() - 30 * 60_000L);
        for (int i = 0; i < 20 && AppContext.getInstance().getIsStartRecord(); i++) {
            idle(5000);
        }
        assertFalse(AppContext.getInstance().getIsStartRecord());
        assertTrue(ShadowDialog.getLatestDialog() instanceof OfflineModeDialog);
        // nothing is left to retry: the night stays on the headband
        assertTrue(DBManager.getInstance().getFailReports(uid).isEmpty());
        assertTrue(headband.isRecording());
    }

    @Test
    public void nextStartAfterAKillOffersOfflineMode() {
        SleepActivity sleep = sleepScreen();
        swipeOn(sleep);
        idle(5000);
        assertTrue(SPHelper.getBoolean("app_killed_exit", false));
        // the process dies mid-night; the user opens the app again
        MainActivity again = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), MainActivity.class);
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof OfflineModeDialog);
        TextView reason = dialog.findViewById(R.id.tvReason);
        assertTrue(reason.getText().toString(), reason.getText().toString().contains(again.getString(R.string.stop_app_kill)));
        dialog.dismiss();
        idle(0);
    }
}
