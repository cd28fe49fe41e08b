/*
 * Drives the report list reached from the Mine tab. The setup uploads three nights through Nights
 * and writes two records straight into the local fail-report table. The first test waits until the
 * filter grid and the list agree (three server nights, five rows) and checks that the score
 * filters add up to the total. It then applies and clears a filter, checks the local rows' header
 * and the too-short row's dialog, opens the newest night, deletes it and confirms the new count
 * with the server. The second test recreates an opened day screen and counts the day fragments
 * that come back.
 */
package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syrafen.sm702blesdk.bean.ReportModel;
import com.welnelix.databaselib.bean.FailBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.RecordDayActivity;
import com.welnelix.umindsleep.activity.setting.AllDayReportActivity;
import com.welnelix.umindsleep.fragment.record.RecordDayFragment;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/**
 * Report list (Mine → reports): filter counts from the server, local records not uploaded (failed
 * and too short) above the server's nights, a filter, opening a night and deleting one.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportListJobTest {
    private final Ui ui = new Ui();

    /** The app's open requests are answered before the test ends, so none reaches the next one. */
    @After
    public void awaitAnswers() {
        Ui.awaitAnswers();
    }

    @Test
    public void filtersOpenDeleteAndLocalItems() throws Exception {
        MainActivity main = Nights.login(ui);
        // The 200-minute night with a deep share of 0.02 sits in some score bucket; the assertions
        // only need the buckets to sum to three.
        Nights.upload(Nights.daysAgo(3, 23), 480, 0.3);
        Nights.upload(Nights.daysAgo(2, 23), 200, 0.02);
        // The newest night's id is kept to match the sleepId the day screen is opened with.
        String newest = Nights.upload(Nights.daysAgo(1, 23), 480, 0.3);
        // Two records the recording flow kept on the phone: one whose upload failed, one too short.
        keepLocal(Nights.daysAgo(0, 1), 60);
        // Different start times give different sleep ids (user id, underscore, start millis), so
        // the two local records stay separate rows.
        keepLocal(Nights.daysAgo(0, 3), 5);

        // Selecting the Mine tab and idling shows its layout before llReport is clicked.
        main.mRadioGroup.check(R.id.mineRb);
        Ui.idle();
        main.findViewById(R.id.llReport).performClick();
        AllDayReportActivity list = ui.waitFor(AllDayReportActivity.class);
        GridView filters = list.findViewById(R.id.gridView);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Five rows are the three server nights plus the two local records; the first filter's
        // count covers server nights only, hence 3.
        Ui.waitUntil(() -> "全部(3)".equals(filters.getAdapter().getItem(0)) && rows.getAdapter().getItemCount() == 5,
                "counts and rows");
        assertEquals("长睡眠(3)", filters.getAdapter().getItem(1));
        // Grid items 3 to 6 are read as score buckets whose counts must together cover all three
        // server nights.
        int veryGood = count(filters, 3);
        assertEquals(3, veryGood + count(filters, 4) + count(filters, 5) + count(filters, 6));

        // Selecting item 3 leaves only that bucket's nights, local rows included in none; if
        // veryGood is 2, the list drops from 5 to 2.
        filters.performItemClick(null, 3, 3);
        Ui.waitUntil(() -> rows.getAdapter().getItemCount() == veryGood, "the very good nights");
        filters.performItemClick(null, 0, 0);
        Ui.waitUntil(() -> rows.getAdapter().getItemCount() == 5, "all again");

        // The phone's records come first, under a "not uploaded" header.
        TextView header = row(rows, 0).getRootView().findViewById(R.id.tvDate);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(list.getString(R.string.upload_not), header.getText().toString());

        // The short record's row says it is incomplete; tapping it explains the limit.
        int shortRow = ((TextView) row(rows, 0).getRootView().findViewById(R.id.tvUpload)).getText().toString()
                .equals(list.getString(R.string.un_complete_record)) ? 0 : 1;
        // Re-checking the chosen row makes the test fail when neither local row carries the label.
        assertEquals(list.getString(R.string.un_complete_record),
                ((TextView) row(rows, shortRow).getRootView().findViewById(R.id.tvUpload)).getText().toString());
        // The dialog is dismissed so it cannot sit over the later taps.
        row(rows, shortRow).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        limit.dismiss();

        // The two local rows come first, so position 2 is the first server night, the newest one.
        row(rows, 2).performClick();
        RecordDayActivity day = ui.waitFor(RecordDayActivity.class);
        assertEquals(newest, day.getIntent().getStringExtra("sleepId"));
        TextView date = day.findViewById(R.id.tvDate);
        // The day screen's title must start with yesterday's date in yyyy-MM-dd form, as
        // Nights.day formats it.
        Ui.waitUntil(() -> date.getText().toString().startsWith(Nights.day(Nights.daysAgo(1, 23))), "the night");
        day.finish();
        Ui.idle();

        // A long press asks for confirmation; its right button deletes the night.
        row(rows, 2).performLongClick();
        Ui.clickInDialog(R.id.confirm_btn_right);
        // After deleting, two server nights remain, so the first filter reads 2 and the list holds
        // 2 plus the 2 local rows.
        Ui.waitUntil(() -> "全部(2)".equals(filters.getAdapter().getItem(0)) && rows.getAdapter().getItemCount() == 4,
                "the night deleted");
        // The server is asked directly, so the deletion is checked beyond the screen.
        JsonObject kept = Accounts.call("/get/user/sleep/number").getAsJsonObject("data");
        assertEquals(2, kept.get("totalCount").getAsInt());
    }

    @Test
    public void aTurnedDayReportStillShowsItsNightOnce() throws Exception {
        MainActivity main = Nights.login(ui);
        String night = Nights.upload(Nights.daysAgo(1, 23), 480, 0.3);
        main.mRadioGroup.check(R.id.mineRb);
        Ui.idle();
        main.findViewById(R.id.llReport).performClick();
        AllDayReportActivity list = ui.waitFor(AllDayReportActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Ui.waitUntil(() -> rows.getAdapter().getItemCount() == 1, "the night");
        row(rows, 0).performClick();
        RecordDayActivity day = ui.waitFor(RecordDayActivity.class);

        // the phone turned: the screen is made again from its saved state
        day.recreate();
        Ui.idle();
        // recreate makes a new instance, so the screen is looked up again instead of reusing day.
        RecordDayActivity turned = ui.waitFor(RecordDayActivity.class);
        int reports = 0;
        // Exactly one RecordDayFragment must be present after the rebuild, and it must still carry
        // the opened night's id.
        for (Fragment f : turned.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordDayFragment) {
                reports++;
                assertEquals(night, ((RecordDayFragment) f).sleepId);
            }
        }
        assertEquals(1, reports);
    }

    /**
     * Reads the number between the first "(" and the first ")" of a label, e.g. a label ending
     * "(3)" gives 3; a label without brackets throws.
     */
    private static int count(GridView filters, int index) {
        String label = (String) filters.getAdapter().getItem(index);
        return Integer.parseInt(label.substring(label.indexOf('(') + 1, label.indexOf(')')));
    }

    private static View row(RecyclerView rows, int position) {
        // The row as the list binds it.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // A fresh holder is created and bound for the position, so rows can be read without the
        // list laying itself out or scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.itemLayout);
    }

    /** A record kept on the phone as the end of a recording keeps it, not uploaded yet. */
    private static void keepLocal(Date start, int minutes) {
        // The model carries only id, times and device number; it is stored as JSON in the record's
        // content.
        ReportModel model = new ReportModel();
        String sleepId = UserInfoManager.getUserId() + "_" + start.getTime();
        model.setSleepId(sleepId);
        model.setStartTime(start.getTime());
        model.setEndTime(start.getTime() + minutes * 60000L);
        model.setSleepDeviceNo("SM702");
        FailBean fail = new FailBean();
        fail.setUserId(UserInfoManager.getUserId());
        fail.setSleepId(sleepId);
        fail.setTimestamp(String.valueOf(start.getTime()));
        fail.setStartTime(start.getTime());
        fail.setEndTime(start.getTime() + minutes * 60000L);
        // An empty path and a sleep-state flag of 0 mark the record as having no files beside it.
        fail.setPath("");
        fail.setContent(new Gson().toJson(model));
        fail.setHadSleepState(0);
        fail.setSnoreDreamName("");
        fail.setSnoreDreamPath("");
        DBManager.getInstance().insertFailReport(fail);
    }
}
