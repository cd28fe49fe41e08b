package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.dialog.report.OfflineListDialog;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.account.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A night the headband recorded on its own: on connecting, the report list offers it; importing
 * it transfers the file, stages it, uploads it and deletes it from the headband. A night already
 * made into a report is offered as soon as the headband connects.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest extends NightJob {

    @Test
    public void storedNightIsImported() {
        int start = (int) (System.currentTimeMillis() / 1000) - 9 * 3600;
        // the report list is asked of firmware 2.13.0 and later
        headband.setFirmware("V2.13.1");
        headband.storeRecording(start, 120);
        MainActivity main = signedInMain();
        int mark = ServerLog.text().length();
        connectFromRecordCard(main);
        idle(2000);
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof OfflineListDialog && d.isShowing()) {
                dialog = d;
            }
        }
        assertNotNull(ShadowDialog.getShownDialogs().toString(), dialog);
        RecyclerView list = dialog.findViewById(R.id.rvReport);
        assertEquals(1, list.getAdapter().getItemCount());
        // a recording the headband has not made into a report yet: the first tap makes it
        tapImport(list);
        idle(3000);
        // then the import: transfer, staging, upload, deletion from the headband
        tapImport(list);
        for (int i = 0; i < 60 && !headband.getRecordings().isEmpty(); i++) {
            idle(500);
        }
        String log = awaitLog(mark, "/upload/sleep/data");
        assertTrue(log, log.contains("POST /upload/sleep/data uid="));
        // in the app's stages: 10 minutes awake (4), then light (3), then deep (2)
        assertTrue(log, log.contains("phasedSleepRecord=" + "4,".repeat(20) + "3,".repeat(50) + "2,2,"));
        assertTrue(headband.getRecordings().isEmpty());
    }

    @Test
    public void readyNightIsOfferedOnConnect() throws Exception {
        int start = (int) (System.currentTimeMillis() / 1000) - 9 * 3600;
        headband.setFirmware("V2.13.1");
        // a night the headband has already made into a report, waiting to be fetched
        headband.storeRecording(start, 120).state = 1;
        MainActivity main = signedInMain();
        // this user recorded with the headband before
        Accounts.call("/submit/eeg/dev/no", "eegdevNo", headband.getSn());
        int mark = ServerLog.text().length();
        connectFromRecordCard(main);
        idle(2000);
        assertTrue(awaitLog(mark, "/get/user/by/eegdevno").contains("POST /get/user/by/eegdevno uid="));
        idle(500);
        // the check-on-connect prompt, beside the report list that the connection also brings
        Dialog ask = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConfirmDialog && d.isShowing()) {
                ask = d;
            }
        }
        assertNotNull(ShadowDialog.getShownDialogs().toString(), ask);
        ask.findViewById(R.id.confirm_btn_right).performClick();
        idle(0);
        for (int i = 0; i < 30 && !ServerLog.since(mark).contains("/upload/sleep/data"); i++) {
            idle(500);
        }
        String log = awaitLog(mark, "/upload/sleep/data");
        assertTrue(log, log.contains("POST /upload/sleep/data uid="));
    }

    @Test
    public void nightOfferedOnReconnectIsUploadedOnce() throws Exception {
        int start = (int) (System.currentTimeMillis() / 1000) - 9 * 3600;
        headband.setFirmware("V2.13.1");
        headband.storeRecording(start, 120).state = 1;
        MainActivity main = signedInMain();
        Accounts.call("/submit/eeg/dev/no", "eegdevNo", headband.getSn());
        int mark = ServerLog.text().length();
        connectFromRecordCard(main);
        idle(2000);
        acceptSyncPrompt();
        assertTrue(awaitUploads(mark, 1).contains("POST /upload/sleep/data uid="));
        // a second night waits when the headband comes back
        headband.storeRecording(start + 3600, 120).state = 1;
        headband.setInRange(false);
        idle(500);
        headband.setInRange(true);
        idle(3000);
        mark = ServerLog.text().length();
        acceptSyncPrompt();
        String log = awaitUploads(mark, 2);
        assertEquals(log, 1, log.split("POST /upload/sleep/data uid=", -1).length - 1);
    }

    /** Taps the confirm button of the check-on-connect prompt once it shows. */
    private static void acceptSyncPrompt() {
        Dialog ask = null;
        for (int i = 0; i < 40 && ask == null; i++) {
            idle(250);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ConfirmDialog && d.isShowing() && ((TextView) d.findViewById(R.id.confirm_msg_tv))
                        .getText().toString().equals(d.getContext().getString(R.string.cur_remind_generate))) {
                    ask = d;
                }
            }
        }
        assertNotNull(ShadowDialog.getShownDialogs().toString(), ask);
        ask.findViewById(R.id.confirm_btn_right).performClick();
        idle(0);
    }

    /** The server's log since mark once it holds count uploads, or after 20 s. */
    private static String awaitUploads(int mark, int count) throws InterruptedException {
        for (int i = 0; i < 80 && ServerLog.since(mark).split("POST /upload/sleep/data uid=", -1).length <= count; i++) {
            idle(250);
            Thread.sleep(250);
        }
        return ServerLog.since(mark);
    }

    private static void tapImport(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(0);
        assertNotNull(item);
        item.itemView.findViewById(R.id.tvImport).performClick();
        idle(100);
    }
}
