/*
 * Checks the SpO2 tab of the report list against what the sync uploaded. The ring is given two
 * stored recordings, one from 30 h ago and one from 6 h ago. syncAll then imports both to the
 * server, and the sync dialog's report button opens AllDayReportActivity. There the count cells
 * and rows must show two reports. A row must open its report with the SpO2 URL, and a confirmed
 * long press must leave one report both in the list and on the server.
 */
package com.welnelix.umindsleep.spo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.SleepReportActivity;
import com.welnelix.umindsleep.activity.setting.AllDayReportActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SpO2 tab of the report list, reached from the sync's view button: the counts and rows of
 * what the app uploaded, a row opens its report, a long press deletes it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class Spo2ReportListTest extends RingJob {

    @Test
    public void countListOpenDelete() throws Exception {
        // The ring's recordings take Unix seconds, so the wall clock is divided by 1000.
        int now = (int) (System.currentTimeMillis() / 1000);
        ring.storeRecording(now - 30 * 3600, 700);
        ring.storeRecording(now - 6 * 3600, 1200);
        MainActivity main = signedInMain();
        SPHelper.putBoolean("SHOW_SPO2_SYNC" + UserInfoManager.getUserId(), true);
        connectRing(main);
        Dialog sync = syncAll(main);
        sync.findViewById(R.id.bReport).performClick();
        idle(200);
        AllDayReportActivity list = next(main, AllDayReportActivity.class);

        GridView counts = list.findViewById(R.id.gvNumberSpo2);
        RecyclerView rows = list.findViewById(R.id.prvSpo2);
        // Counts and rows load from the server separately, so the test waits until both show two.
        // Each count cell reads a category and its number in brackets.
        until(() -> "全部(2)".equals(counts.getAdapter().getItem(0)) && rows.getAdapter().getItemCount() == 2,
                "counts and rows");
        // Both recordings are counted in the second category and none in the third.
        assertEquals("日常(2)", counts.getAdapter().getItem(1));
        assertEquals("睡眠(0)", counts.getAdapter().getItem(2));

        row(rows, 0).performClick();
        idle(200);
        SleepReportActivity report = next(list, SleepReportActivity.class);
        String url = report.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith(Constants.URL_REPORT_SPO2 + "?recordId="));
        assertTrue(report.getIntent().getBooleanExtra("isSpo2", false));
        // Closes the report and lets the looper run so the list is in front again before the long
        // press.
        report.finish();
        idle(200);

        row(rows, 1).performLongClick();
        Ui.clickInDialog(R.id.confirm_btn_right);
        until(() -> "全部(1)".equals(counts.getAdapter().getItem(0)) && rows.getAdapter().getItemCount() == 1,
                "the report deleted");
        // The server, not only the list, must hold one report after the delete.
        assertEquals(1, serverCount().get("totalNum").getAsInt());
    }

    /**
     * Builds and binds a fresh holder through the adapter instead of reading a child of the list,
     * so a row exists at this position even if the list has not been laid out. The cast is
     * unchecked because getAdapter returns a wildcard type.
     */
    private static View row(RecyclerView rows, int position) {
        // the row as the list binds it
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.itemLayout);
    }
}
