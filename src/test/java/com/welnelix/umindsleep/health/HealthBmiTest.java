package com.welnelix.umindsleep.health;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.health.HealthBmiActivity;
import com.welnelix.umindsleep.activity.health.HealthSuggestActivity;
import com.welnelix.umindsleep.evaluate.EvalApp;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** BMI from the home card: the profile's values, weight changed to 80 kg, a man; the advice. */
@RunWith(RobolectricTestRunner.class)
public class HealthBmiTest {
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
    public void bmiComputedByServerWithAdvice() throws Exception {
        EvalApp.login(ui);
        // The profile reaches the app's store when the main screen's user-info answer comes in.
        Ui.waitUntil(() -> DBManager.getInstance().queryUserInfoByUserId(UserInfoManager.getUserId()) != null,
                "profile stored");
        ui.click(R.id.rlBmi);
        HealthBmiActivity bmi = EvalApp.waitFor(ui, HealthBmiActivity.class);
        assertEquals("165", text(bmi, R.id.tvHeight));
        assertEquals("55", text(bmi, R.id.tvWeight));
        assertEquals("1992-05-06", text(bmi, R.id.tvBirthday));

        ui.click(R.id.rlWeight);
        Accounts.turnWheel(R.id.number_wheel, 80);
        Ui.clickInDialog(R.id.tvOk);
        assertEquals("80", text(bmi, R.id.tvWeight));
        ui.click(R.id.llMan);
        ui.click(R.id.bCalc);

        // 80 / 1.65² = 29.4: obese; a man of 165 cm weighs (165 - 80) × 0.7 = 59.5 kg.
        HealthSuggestActivity suggest = EvalApp.waitFor(ui, HealthSuggestActivity.class);
        assertEquals("29.4", text(suggest, R.id.tvBmi));
        assertEquals("肥胖", text(suggest, R.id.tvState));
        assertEquals("59.5", text(suggest, R.id.tvIdeal));
        assertEquals("已属肥胖，建议减少高油高糖食物，坚持有氧运动，必要时咨询医生。", text(suggest, R.id.tvSuggest));
    }
}
