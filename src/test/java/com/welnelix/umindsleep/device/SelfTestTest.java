/*
 * Runs the self-test through the app's screens, from sign-in to the check screen. selfTest() signs
 * in, connects from the record card, opens CheckActivity from the main screen, checks the SN shown
 * there, and taps start. Each test then lets simulated time pass and reads the item labels through
 * text().
 */
package com.welnelix.umindsleep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.setting.CheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device self-test from the Mine tab: the headband goes into test mode and each item is
 * marked from what it then sends; a headband without its memory card fails the storage item.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfTestTest extends HeadbandJob {

    @Test
    public void everyItemReportsAndTheSignalIsGood() {
        CheckActivity check = selfTest();
        // Gives every item time to report before the labels are read.
        idle(12000);
        assertTrue(DataParseUtil.getInstance().getIsTestMode());
        assertEquals(check.getString(R.string.good_signal), text(check, R.id.stateTv));
        assertEquals(check.getString(R.string.normal), text(check, R.id.storeTv));
        assertNotEquals("--", text(check, R.id.heartTv));
        assertNotEquals("--", text(check, R.id.posTv));
        assertNotEquals("--", text(check, R.id.bleSignalTv));
        // Only the prefix of the result text is fixed.
        assertTrue(text(check, R.id.checkResultTv).startsWith("1.2.4_"));
        assertEquals(View.VISIBLE, check.findViewById(R.id.toResultTv).getVisibility());
    }

    @Test
    public void missingMemoryCardFailsTheStorageItem() {
        // Set before the self-test, so the card is missing for the whole run.
        headband.setSdCard(false);
        CheckActivity check = selfTest();
        // The mark is taken once the run has started, so only the requests made by this run are
        // searched.
        int mark = ServerLog.mark();
        // Longer than the 12 s of the passing run, so that the run reaches its time-out.
        idle(17000);
        assertEquals(check.getString(R.string.abnormal), text(check, R.id.storeTv));
        // the run ended at the time-out, with the report of the failed item sent
        assertEquals(check.getString(R.string.check_again), text(check, R.id.checkStateTv));
        // Passes for any SD state other than 1.
        assertFalse(DataParseUtil.getInstance().getSdState() == 1);
        String log = awaitLog(mark, "/equipment/report");
        // The log is the assertion message, so a failure shows what was actually sent.
        assertTrue(log, log.contains("equipmentCode=" + SN) && log.contains("storage=2") && log.contains("eegSensor=1"));
    }

    private CheckActivity selfTest() {
        MainActivity main = signedInMain();
        connectFromRecordCard(main);
        click(main, R.id.rlCheckSignal);
        CheckActivity check = next(main, CheckActivity.class);
        assertEquals(SN, text(check, R.id.snTv));
        click(check, R.id.checkStateTv);
        return check;
    }

    private static String text(android.app.Activity a, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
