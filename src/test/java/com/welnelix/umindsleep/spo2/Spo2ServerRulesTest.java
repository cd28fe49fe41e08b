package com.welnelix.umindsleep.spo2;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

import backend.Backend;

/**
 * What the server refuses of SpO2 reports: a record under a minute, one without a login, the
 * deletion of a record it doesn't keep; a record posted twice is kept once.
 */
@RunWith(RobolectricTestRunner.class)
public class Spo2ServerRulesTest {

    @Test
    public void refusalsAndRepeats() throws Exception {
        Backend.ensureRunning();
        String phone = "1380000" + String.format("%04d", (int) (System.nanoTime() % 10000));
        Accounts.registerOnServer(phone, "secret1", true);
        JsonObject login = Accounts.call("/login", "account", phone, "password",
                Base64.getEncoder().encodeToString("secret1".getBytes()));
        SPHelper.putString("user_token", "");
        assertEquals(-1, post("a_1_x_AA", 1000, 1100).get("code").getAsInt());
        SPHelper.putString("user_token", login.get("token").getAsString());

        assertEquals(1, post("a_1_x_AA", 1000, 1059).get("code").getAsInt());
        JsonObject first = post("a_1_x_AA", 1000, 1100);
        assertEquals(0, first.get("code").getAsInt());
        JsonObject again = post("a_1_x_AA", 1000, 1100);
        assertEquals(first.getAsJsonObject("data").get("recordId"), again.getAsJsonObject("data").get("recordId"));
        assertEquals(1, Accounts.call("/get/spo2/report/number").getAsJsonObject("data").get("totalNum").getAsInt());

        assertEquals(1, Accounts.call("/delete/spo2/report", "recordId", "999999").get("code").getAsInt());
        String id = first.getAsJsonObject("data").get("recordId").getAsString();
        assertEquals(0, Accounts.call("/delete/spo2/report", "recordId", id).get("code").getAsInt());
        assertEquals(0, Accounts.call("/get/spo2/report/number").getAsJsonObject("data").get("totalNum").getAsInt());
    }

    private static JsonObject post(String clientId, int start, int end) throws Exception {
        return Accounts.call("/post/spo2/report", "clientRemarkId", clientId, "timestart", String.valueOf(start),
                "timeend", String.valueOf(end), "sleepType", "1", "heartRawStr", "60_61_", "spo2RawStr", "97_96_");
    }
}
