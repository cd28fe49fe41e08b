package com.welnelix.umindsleep.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.health.HealthAgeActivity;
import com.welnelix.umindsleep.activity.health.HealthSportActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.evaluate.EvalApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.LocalDate;
import java.time.Period;

import backend.Backend;

/**
 * Health age from the home card: the age the server computes from the profile, its level, the
 * panel shared as an image; the motion answers bring it down; then it goes into the ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthAgeTest {
    private final Ui ui = new Ui();

    /** The server this test started is stopped, so no state or port outlasts the test. */
    @After
    public void stopServer() {
        Backend.stopRunning();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ageLevelShareMotionAndUpload() throws Exception {
        EvalApp.login(ui);
        int age = Period.between(LocalDate.of(1992, 5, 6), LocalDate.now()).getYears();
        ui.click(R.id.rlHealthAge);
        HealthAgeActivity health = EvalApp.waitFor(ui, HealthAgeActivity.class);
        // BMI 20.2 is normal and no motion answers yet: the health age is the real age.
        Ui.waitUntil(() -> text(health, R.id.tvAgeHealth).equals(String.valueOf(age)), "health age");
        assertEquals("与实际年龄相同", text(health, R.id.tvAgeCompare));
        assertEquals("睡眠良好", text(health, R.id.tvComment));

        ui.click(R.id.ivShare);
        assertTrue(new File(Constants.IAMGES, "health_age.jpg").length() > 0);
        assertTrue(health.getSupportFragmentManager().getFragments().get(0) instanceof ShareFragment);

        // Every day, over 60 minutes, high intensity: 4 years younger.
        ui.click(R.id.llSport);
        HealthSportActivity sport = EvalApp.waitFor(ui, HealthSportActivity.class);
        // Sent with nothing chosen, the answers are refused and the screen stays.
        ui.click(R.id.bSubmit);
        Ui.waitToast("请完成所有选项");
        assertFalse(sport.isFinishing());
        ui.click(R.id.rbSportRate4);
        ui.click(R.id.rbSportLength3);
        ui.click(R.id.rbSportStrength3);
        ui.click(R.id.bSubmit);
        Ui.waitUntil(sport::isFinishing, "the motion screen to close");
        shadowOf(health).receiveResult(sport.getIntent(), shadowOf(sport).getResultCode(), null);
        Ui.waitUntil(() -> text(health, R.id.tvAgeHealth).equals(String.valueOf(age - 4)), "new health age");
        assertEquals("比实际年龄小 4岁", text(health, R.id.tvAgeCompare));
        assertEquals("睡眠高手", text(health, R.id.tvComment));
        assertEquals("每天", text(health, R.id.tvSportRate));

        ui.click(R.id.bUpload);
        Ui.waitToast("上传成功，已加入排行");
        assertEquals(1, EvalApp.get("/rank/list").getAsJsonObject("data").get("myRanking").getAsInt());
    }
}
