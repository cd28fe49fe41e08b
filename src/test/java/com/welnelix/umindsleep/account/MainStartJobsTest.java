/*
 * Checks what a signed-in main screen starts and what consent sends to the server. The first test
 * compares the live SendHandMsgThread instances before and after sign-in, so it counts only the
 * keep-alive thread this start created. It then sends a heartbeat directly with the stored login.
 * The second test searches the server log after a mark for the push-token request.
 */
package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.thread.SendHandMsgThread;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * What the main screen starts (system config, keep-alive) and the push token sent after consent.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartJobsTest {
    private final Ui ui = new Ui();

    @Test
    public void mainStartStoresSystemConfigAndStartsKeepAlive() throws Exception {
        // Threads still alive from earlier tests in the same process are recorded here and removed
        // below, so the count of 1 covers only this start.
        Set<Thread> before = keepAliveThreads();
        Accounts.signedIn(ui, Ui.newPhone(), "secret1");
        ui.waitUntil(() -> !SPHelper.getString("SYSTEM_CONFIG", "").isEmpty(), "system config stored");
        JsonObject config = JsonParser.parseString(SPHelper.getString("SYSTEM_CONFIG", "")).getAsJsonObject();
        assertEquals("1", config.get("isShowComment").getAsString());
        // The keep-alive thread runs (its first heartbeat goes out after 20 minutes), and the
        // server takes a heartbeat of the stored login; an ended login is refused.
        Set<Thread> started = keepAliveThreads();
        started.removeAll(before);
        assertEquals(1, started.size());
        assertTrue(SendHandMsgThread.isTokenOk);
        assertEquals(0, Accounts.call("/send/hand/msg").get("code").getAsInt());
        Accounts.call("/logout");
        assertNotEquals(0, Accounts.call("/send/hand/msg").get("code").getAsInt());
    }

    /**
     * Every live thread of the keep-alive class, found through the stack-trace map of all threads.
     */
    private static Set<Thread> keepAliveThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof SendHandMsgThread && t.isAlive()).collect(Collectors.toSet());
    }

    @Test
    public void consentSendsThePushToken() {
        int mark = ServerLog.mark();
        Accounts.consent(ui);
        ui.waitLog(mark, "POST /push/token ");
        // The captured token runs up to the first closing brace. The pattern expects uid=- because
        // consent happens before any login, and the assertion requires the token to be 44
        // characters long.
        Matcher m = Pattern.compile("POST /push/token uid=- \\{token=([^}]+)\\}").matcher(ServerLog.since(mark));
        assertTrue(m.find());
        assertEquals(44, m.group(1).length());
    }
}
