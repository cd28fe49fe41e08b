/*
 * Connects the headband, opens ExamActivity, and after 11 s of idle time checks the disturbance
 * text and the battery. Once the headband reports it is not worn, the page must show a disturbance
 * within 2 s. Done finishes the page, and MainActivity must open next.
 */
package com.welnelix.umindsleep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.ExamActivity;
import com.welnelix.umindsleep.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device environment page: the disturbance the headband reports and its battery; done leads
 * to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamTest extends HeadbandJob {

    @Test
    public void disturbanceAndBatteryThenMain() {
        MainActivity main = signedInMain();
        connectFromRecordCard(main);
        ExamActivity exam = launch(new Intent(main, ExamActivity.class), ExamActivity.class);
        idle(11000);
        assertEquals(exam.getString(R.string.no_disturb), text(exam, R.id.noiseTv));
        assertTrue(text(exam, R.id.batteryTv).endsWith("%"));

        // Taking the headband off is the change that turns the text from no disturbance to
        // disturbance.
        headband.setWorn(false);
        idle(2000);
        assertEquals(exam.getString(R.string.had_disturb), text(exam, R.id.noiseTv));

        click(exam, R.id.examCompleteTv);
        assertTrue(exam.isFinishing());
        next(exam, MainActivity.class);
    }

    /**
     * Returns the text as a String so it can be compared with resource strings.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
