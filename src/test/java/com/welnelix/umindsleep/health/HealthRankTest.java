package com.welnelix.umindsleep.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.health.HealthAgeActivity;
import com.welnelix.umindsleep.activity.health.HealthPkActivity;
import com.welnelix.umindsleep.activity.health.HealthRankActivity;
import com.welnelix.umindsleep.evaluate.EvalApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The health age ranking: another user, 4 years younger by motion, ranks first; a praise given
 * and taken back; a PK against the first is lost; one's own entry can't be praised.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRankTest {
    private final Ui ui = new Ui();

    /** The ranking holds the uploads of every test that used the server: start from a fresh one. */
    @Before
    public void freshServer() {
        Backend.stopRunning();
    }

    /** The server this test started is stopped, so no state or port outlasts the test. */
    @After
    public void stopServer() {
        Backend.stopRunning();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingPraiseAndPk() throws Exception {
        EvalApp.login(ui);
        String other = EvalApp.otherUser();
        // These are the same motion answers that take 4 years off the health age in HealthAgeTest.
        assertEquals(0, EvalApp.getAs(other, "/upload/motion?motionFrequency=4&motionLength=3&motionDegree=3")
                .get("code").getAsInt());
        assertEquals(0, EvalApp.getAs(other, "/upload/health/age").get("code").getAsInt());
        String otherName = EvalApp.getAs(other, "/get/user/info").getAsJsonObject("data").get("nickName").getAsString();

        ui.click(R.id.rlHealthAge);
        HealthAgeActivity health = EvalApp.waitFor(ui, HealthAgeActivity.class);
        // The upload is pressed only after the health age text has appeared.
        Ui.waitUntil(() -> !text(health, R.id.tvAgeHealth).isEmpty(), "health age");
        ui.click(R.id.bUpload);
        Ui.waitToast("上传成功，已加入排行");
        ui.click(R.id.bRankList);
        HealthRankActivity rank = EvalApp.waitFor(ui, HealthRankActivity.class);
        Ui.waitUntil(() -> rank.findViewById(R.id.rlRank).getVisibility() == View.VISIBLE, "the ranking");
        // The expected order is rank 1 for the other user, who is younger by motion, and rank 2
        // for me.
        assertEquals("1", text(rank, R.id.tvRankTop));
        assertEquals(otherName, text(rank, R.id.tvNameTop));
        assertEquals("比实际年龄小4岁", text(rank, R.id.tvAgeTop));
        assertEquals("2", text(rank, R.id.tvRankMe));

        ui.click(R.id.bAgreeTop);
        Ui.waitUntil(() -> text(rank, R.id.tvNumberTop).equals("1"), "the praise");
        // The server must agree with the screen: one praise, marked as mine.
        JsonObject top = EvalApp.get("/rank/list").getAsJsonObject("data").getAsJsonArray("rankingList")
                .get(0).getAsJsonObject();
        assertEquals(1, top.get("praisNum").getAsInt());
        assertEquals(1, top.get("isMyPraised").getAsInt());
        // A second click on the same button takes the praise back, and the count returns to 0.
        ui.click(R.id.bAgreeTop);
        Ui.waitUntil(() -> text(rank, R.id.tvNumberTop).equals("0"), "the praise taken back");

        // One's own entry (ranked second) can't be praised.
        JsonObject mine = EvalApp.get("/rank/list").getAsJsonObject("data").getAsJsonArray("rankingList")
                .get(1).getAsJsonObject();
        // Any non-zero code passes. The test checks only that the praise of my own entry is not
        // accepted.
        assertNotEquals(0, EvalApp.get("/rank/praise?type=1&id=" + mine.get("id").getAsInt()).get("code").getAsInt());

        ui.click(R.id.bPkTop);
        HealthPkActivity pk = EvalApp.waitFor(ui, HealthPkActivity.class);
        Ui.waitUntil(() -> text(pk, R.id.tvResult).equals("你输了，再接再厉"), "the PK result");
        assertEquals(otherName, text(pk, R.id.tvNamePk));
        ui.click(R.id.bReturn);
        // bReturn closes the PK screen.
        assertTrue(pk.isFinishing());
    }
}
