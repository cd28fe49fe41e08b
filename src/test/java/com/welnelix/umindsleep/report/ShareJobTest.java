/*
 * Shares from the record screen's day and week tabs for a user with three nights in the previous
 * week. Each share goes through copyLink. It waits for a showing ShareFragment dialog and for its
 * coin line to read 10, taps copy link, then waits for the confirming toast and for the sheet to
 * close. clipboard reads the first item of the primary clip. The expected links are built from
 * Constants addresses with the night's sleepId, or the week's first and last day, plus the user
 * id.
 */
package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing a day and a week report: the share sheet shows the coins left for sharing today (no
 * share platform is installed here), and "copy link" puts the report's address on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    private final Ui ui = new Ui();

    /** The app's open requests are answered before the test ends, so none reaches the next one. */
    @After
    public void awaitAnswers() {
        Ui.awaitAnswers();
    }

    @Test
    public void shareDayAndWeekByLink() throws Exception {
        Nights.login(ui);
        // The evenings before last week's Monday, Tuesday and Wednesday at 11 pm; the Wednesday
        // night is the one the day tab shows.
        Nights.upload(Nights.eveBefore(1, 0), 480, 0.3);
        Nights.upload(Nights.eveBefore(1, 1), 480, 0.3);
        String sleepId = Nights.upload(Nights.eveBefore(1, 2), 480, 0.3);
        ui.click(R.id.tvReportAll);
        RecordActivity record = ui.waitFor(RecordActivity.class);
        View day = DayViewJobTest.dayView(record);
        // 480 minutes at two epochs a minute make the 960 sleep points Nights writes.
        Ui.waitUntil(() -> DayViewJobTest.sleepPoints(day) == 960, "the night");

        record.findViewById(R.id.moreDayLayout).performClick();
        copyLink(record);
        assertEquals(Constants.URL_SLEEP_REPORT + "?sleepId=" + sleepId + "&userId=" + UserInfoManager.getUserId(),
                clipboard(record));

        Ui.sleep(20);
        Ui.idle();
        record.findViewById(R.id.rbWeek).performClick();
        Ui.idle();
        View week = CalendarJobTest.weekView(record);
        Ui.waitUntil(() -> week.findViewById(R.id.hasDataLayout).getVisibility() == View.VISIBLE, "the week");
        record.findViewById(R.id.moreDayLayout).performClick();
        copyLink(record);
        // The morning after Monday's eve is Monday itself; the end date is Sunday, from the eve
        // before weekday 6.
        String monday = Nights.morningAfter(Nights.eveBefore(1, 0));
        assertEquals(Constants.URL_SHARE_WEEK_SLEEP_REPORT + "?startTime=" + WeekViewJobTest.unpadded(monday)
                + "&userId=" + UserInfoManager.getUserId() + "&endTime="
                + WeekViewJobTest.unpadded(Nights.morningAfter(Nights.eveBefore(1, 6))),
                clipboard(record));
    }

    /** Waits for the share sheet, checks its coin line, and copies the link. */
    public static void copyLink(FragmentActivity record) {
        // The sheet appears after the click has been handled, so it is polled for, not read at
        // once.
        Ui.waitUntil(() -> sheet(record) != null, "the share sheet");
        View root = sheet(record).getDialog().findViewById(R.id.tvShare);
        assertNotNull(root);
        // The coin line must be the share_count text filled with 10.
        Ui.waitUntil(() -> ((TextView) root).getText().toString()
                .equals(String.format(record.getString(R.string.share_count), 10)), "the coins left today");
        sheet(record).getDialog().findViewById(R.id.copy_link_label).performClick();
        Ui.waitToast(record.getString(R.string.copy_ok));
        // Waiting for the sheet to close keeps a second copyLink from finding the old sheet.
        Ui.waitUntil(() -> sheet(record) == null, "the sheet closing");
    }

    /**
     * Only a fragment that is added and whose dialog is showing counts, so a dismissed sheet still
     * in the manager gives null.
     */
    private static DialogFragment sheet(FragmentActivity record) {
        for (Fragment f : record.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareFragment && f.isAdded() && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    public static String clipboard(FragmentActivity record) {
        // The first item of the primary clip holds the copied link after the confirming toast.
        ClipboardManager cm = (ClipboardManager) record.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
