/*
 * Each test drives the same path through the RingJob helpers. It stores recordings on the ring,
 * signs in, turns on the SpO2 sync flag for that user and connects the ring. It then opens the
 * offline recording list and checks three things: the row's import state, what stays on the ring,
 * and the server's totalNum. The order matters because the flag key needs the signed-in user's id,
 * and the list needs a connected ring.
 */
package com.welnelix.umindsleep.spo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.setting.AllDayReportActivity;
import com.welnelix.umindsleep.adapter.report.ReportOfflineAdapter;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UserInfoManager;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sync the ring's stored recordings: a long press on the avatar lists them, each is fetched,
 * uploaded and then deleted on the ring; the server keeps them; the view button leads to the
 * SpO2 report list.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRingTest extends RingJob {

    @Test
    public void storedRecordingsAreUploadedAndDeleted() {
        // Recordings are placed in Unix seconds before now: 20 h back is now - 72000. The second
        // argument is the length, which the last test shows as 600 samples for 600.
        int now = (int) (System.currentTimeMillis() / 1000);
        ring.storeRecording(now - 20 * 3600, 600);
        ring.storeRecording(now - 10 * 3600, 900);
        MainActivity main = signedInMain();
        // The key carries the user id, so it is written after signedInMain and before connectRing.
        SPHelper.putBoolean("SHOW_SPO2_SYNC" + UserInfoManager.getUserId(), true);
        connectRing(main);

        // awaitLog only looks at log lines written after this mark, so requests from sign-in and
        // connection can't satisfy it.
        int mark = ServerLog.mark();
        Dialog list = syncAll(main);
        // Two rows, one for each stored recording.
        assertEquals(2, rows(list).getAdapter().getItemCount());
        // Waits for the upload request to reach the server before the ring and server counts are
        // read.
        awaitLog(mark, "/post/spo2/report");
        assertEquals(0, ring.getRecordings().size());
        // Both uploads were kept, so the server reports 2.
        assertEquals(2, serverCount().get("totalNum").getAsInt());

        list.findViewById(R.id.bReport).performClick();
        idle(500);
        next(main, AllDayReportActivity.class);
    }

    @Test
    public void stalledTransferFailsAndKeepsTheRecording() {
        int now = (int) (System.currentTimeMillis() / 1000);
        ring.storeRecording(now - 8 * 3600, 600);
        // The ring stops answering with file data, so the transfer stalls after the import starts.
        ring.setAnswerFileData(false);
        MainActivity main = signedInMain();
        SPHelper.putBoolean("SHOW_SPO2_SYNC" + UserInfoManager.getUserId(), true);
        connectRing(main);

        Dialog list = offlineList(main);
        rows(list).getChildAt(0).findViewById(R.id.tvImport).performClick();
        // the app gives up after 5 s without a frame
        idle(6000);
        assertEquals(list.getContext().getString(R.string.offline_import_failure),
                ((TextView) rows(list).getChildAt(0).findViewById(R.id.tvImportState)).getText().toString());
        // After the failure the recording is still on the ring and nothing reached the server.
        assertEquals(1, ring.getRecordings().size());
        assertEquals(0, serverCount().get("totalNum").getAsInt());
    }

    @Test
    public void importedAgainAfterAFailedUploadSendsEachSampleOnce() throws Exception {
        int now = (int) (System.currentTimeMillis() / 1000);
        ring.storeRecording(now - 6 * 3600, 600);
        MainActivity main = signedInMain();
        SPHelper.putBoolean("SHOW_SPO2_SYNC" + UserInfoManager.getUserId(), true);
        connectRing(main);

        Dialog list = offlineList(main);
        // the server is down for the first import: the recording is fetched, its upload fails
        Backend.setDown(true);
        // The finally block brings the server back up even if the wait times out, so later steps
        // and tests don't hit a refused port.
        try {
            rows(list).getChildAt(0).findViewById(R.id.tvImport).performClick();
            until(() -> list.getContext().getString(R.string.sync_network_error).equals(
                    ((TextView) rows(list).getChildAt(0).findViewById(R.id.tvImportState)).getText().toString()),
                    "the failed upload");
        } finally {
            Backend.setDown(false);
        }
        // The second click imports the same row again, this time with the server up.
        rows(list).getChildAt(0).findViewById(R.id.tvImport).performClick();
        until(() -> ring.getRecordings().isEmpty(), "the recording uploaded and deleted");
        // the record sent holds the recording's 600 seconds, once
        ReportOfflineAdapter adapter = (ReportOfflineAdapter) rows(list).getAdapter();
        // Exactly 600 heart rate and 600 SpO2 values are sent, not 1200. The samples fetched by
        // the failed first import are not added a second time.
        assertEquals(600, adapter.getList().get(0).getSpo2File().getListHr().size());
        assertEquals(600, adapter.getList().get(0).getSpo2File().getListSpo2().size());
    }
}
