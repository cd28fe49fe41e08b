/*
 * Covers the diary round trip for one uploaded night. The test waits for the day tab to draw that
 * night, then opens the editor from the day card and picks a rating, the first pre-sleep item, a
 * remark and the hotel setting. It passes the editor's result back to the record screen by hand.
 * It then checks that the card shows the diary and that the server returns the same fields for
 * that day.
 */
package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.activity.record.SleepResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;

/**
 * Sleep diary: edited from the day card in the diary editor, uploaded, and shown on the card.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryJobTest {
    private final Ui ui = new Ui();

    /** The app's open requests are answered before the test ends, so none reaches the next one. */
    @After
    public void awaitAnswers() {
        Ui.awaitAnswers();
    }

    @Test
    public void diaryEditedUploadedAndShown() throws Exception {
        Nights.login(ui);
        Date eve = Nights.daysAgo(1, 23);
        String sleepId = Nights.upload(eve, 480, 0.3);
        ui.click(R.id.tvReportAll);
        RecordActivity record = ui.waitFor(RecordActivity.class);
        View day = DayViewJobTest.dayView(record);
        // 960 points means the uploaded night's sleep chart is drawn, so the card is in its final
        // state before the no-diary text is checked.
        Ui.waitUntil(() -> DayViewJobTest.sleepPoints(day) == 960, "the night");
        assertEquals(View.VISIBLE, day.findViewById(R.id.noDiaryTv).getVisibility());

        day.findViewById(R.id.editRl).performClick();
        SleepResultActivity editor = ui.waitFor(SleepResultActivity.class);
        ui.click(R.id.goodRb);
        ((CheckBox) ((ViewGroup) editor.findViewById(R.id.multipleLayout)).getChildAt(0)).setChecked(true);
        ui.type(R.id.detailEdit, "睡前看书");
        ui.click(R.id.rbHotel);
        ui.click(R.id.btnConfirm);
        // Robolectric does not return an activity's result by itself. The record screen's pending
        // started-for-result request is therefore answered with the editor's result code and
        // intent, and this is the step that carries the edit back to the day card.
        ShadowActivity.IntentForResult request = shadowOf(record).getNextStartedActivityForResult();
        shadowOf(record).receiveResult(request.intent, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());

        Ui.waitUntil(() -> day.findViewById(R.id.hasDairyLayout).getVisibility() == View.VISIBLE, "the diary card");
        assertEquals(editor.getString(R.string.address_hotel),
                ((TextView) day.findViewById(R.id.tvSleepAddress)).getText().toString());
        String date = Nights.day(eve);
        // The same date is used as both ends of the range, and the first entry in the returned
        // data array is taken as this night's diary.
        JsonObject kept = Accounts.call("/get/sleep/diary", "startTime", date, "endTime", date,
                "pageIndex", "1", "pageSize", "0").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(sleepId, kept.get("sleepId").getAsString());
        // Each kept field is matched to a choice made above: good for the rating, drink for the
        // first checkbox, the typed remark, and "3" for the hotel setting.
        assertEquals(editor.getString(R.string.good), kept.get("selectAfterItems").getAsString());
        assertEquals(editor.getString(R.string.drink), kept.get("selectBeforeItems").getAsString());
        assertEquals("睡前看书", kept.get("remark").getAsString());
        assertEquals("3", kept.get("environment").getAsString());
    }
}
