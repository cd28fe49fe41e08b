package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welnelix.databaselib.bean.FailBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.FreshProcess;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.activity.setting.AllDayReportActivity;
import com.welnelix.umindsleep.dialog.record.ReportProgressDialog;
import com.welnelix.umindsleep.fragment.record.RecordDayFragment;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;

/**
 * A night with sleep, from the record switch to its report: uploaded after the diary, then shown
 * by the report button of the upload dialog with the score and sleep time the server keeps. A
 * night whose upload failed (the server down) is kept on the phone; at the next start Mine marks
 * the reports, and the report list uploads it.
 */
@RunWith(RobolectricTestRunner.class)
public class NightReportTest extends NightJob {

    @Test
    public void sleptNightOpensItsReport() throws Exception {
        // the wearer is forty minutes into the night, in deep sleep
        headband.setBodyClock(40 * 60);
        SleepActivity sleep = sleepScreen();
        int mark = recordNightWithDiary(sleep);
        String log = awaitLog(mark, "/upload/sleep/data");
        assertTrue(log, log.contains("phasedSleepRecord=2,2"));

        waitUntil(() -> sleep.getString(R.string.upload_ok).equals(uploadResult()), "the upload's result");
        uploadDialog().findViewById(R.id.bResult).performClick();
        idle(100);
        RecordActivity record = screen(sleep, RecordActivity.class);

        JsonObject last = Accounts.call("/report/last").getAsJsonObject("data").getAsJsonObject("indexReport");
        waitUntil(() -> dayPage(record) != null, "the day page");
        View day = dayPage(record);
        TextView score = day.findViewById(R.id.scoreTv);
        TextView slept = day.findViewById(R.id.tvSleepValue);
        String sleepTime = TimeUtils.isOver60Minutes(last.get("sleepLength").getAsLong());
        assertTrue(last.toString(), last.get("sleepLength").getAsInt() > 0);
        waitUntil(() -> sleepTime.equals(slept.getText().toString()), "the night's sleep time");
        assertEquals(last.toString(), last.get("score").getAsString(), score.getText().toString());
    }

    @Test
    public void nightFailedToUploadReachesTheServerAfterRestart() throws Exception {
        SleepActivity sleep = sleepScreen();
        // the server is down while the night ends: the upload fails and the night stays on the phone
        Backend.setDown(true);
        recordNightWithDiary(sleep);
        waitUntil(() -> sleep.getString(R.string.upload_fail).equals(uploadResult()), "the failure");
        List<FailBean> kept = DBManager.getInstance().getFailReports(UserInfoManager.getUserId());
        assertEquals(1, kept.size());
        assertEquals(0, kept.get(0).getHadSleepState());
        Backend.setDown(false);

        // the next start: Mine marks its reports, whose list offers the night for upload
        FreshProcess.reset();
        MainActivity main = appStart();
        main.mRadioGroup.check(R.id.mineRb);
        idle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.vReportRed).getVisibility());
        int mark = ServerLog.text().length();
        click(main, R.id.llReport);
        AllDayReportActivity list = next(main, AllDayReportActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, "the night's row");
        // the row as the list binds it
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.itemLayout).performClick();
        String log = awaitLog(mark, "/upload/sleep/data");
        assertTrue(log, log.contains("POST /upload/sleep/data uid=" + UserInfoManager.getUserId()));
        JsonObject night = Accounts.call("/fetch/sleep/data/sleepid", "sleepId", kept.get(0).getSleepId());
        assertEquals(night.toString(), 0, night.get("code").getAsInt());
    }

    /** The upload's progress dialog (the last one shown). */
    private static ReportProgressDialog uploadDialog() {
        ReportProgressDialog found = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ReportProgressDialog) {
                found = (ReportProgressDialog) d;
            }
        }
        return found;
    }

    /** The result the upload's dialog shows ("" before it has one). */
    private static String uploadResult() {
        ReportProgressDialog dialog = uploadDialog();
        return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.tvResult)).getText().toString();
    }

    /** The view of the report's day page, once the pager made it. */
    private static View dayPage(RecordActivity record) {
        for (Fragment f : record.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordDayFragment) {
                return f.getView();
            }
        }
        return null;
    }
}
