/*
 * Checks that the profile screen shows the user whose id is in the preferences, not merely some
 * stored user. An HttpServer bound to the host and port of the release URL answers the profile
 * update and passes each decoded form to a queue. The test reads that queue to see what the app
 * sent. After changing the height wheel, it checks the form sent, the height shown and the stored
 * height. It then waits for the store, because that happens only after the answer is handled on
 * the main looper.
 */
package com.welnelix.umindsleep.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.welnelix.databaselib.bean.UserInfoBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.view.wheel.view.WheelView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The profile screen shows the stored profile of the user whose id login keeps in the
 * preferences, and the height wheel of NumberDialog changes the height shown; the change is sent
 * to the server (a loopback stand-in on the app's default host) and, once accepted, stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    /**
     * Null until serveProfileUpdate binds it; tearDown stops it so the port is freed for the next
     * test.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 closes at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** Answers the profile update with success and hands on the form it got. */
    private BlockingQueue<String> serveProfileUpdate() throws Exception {
        // Room for four forms; the test polls only the first.
        BlockingQueue<String> forms = new ArrayBlockingQueue<>(4);
        URI host = URI.create(Constants.URL_HOST_RELEASE);
        // The host is this machine; another run may hold its port for a while.
        long end = System.currentTimeMillis() + 60000;
        while (server == null) {
            try {
                // A backlog of 0 leaves the queue length to the system default.
                server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
            } catch (BindException e) {
                // A port still held past the 60 s limit fails the test with the bind error.
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        server.createContext("/modify/user/info", exchange -> {
            // The whole body is URL-decoded, so the test can look for a plain "height=184" in it.
            forms.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8), "UTF-8"));
            // Code 0 is the answer the test expects the app to accept and then store.
            byte[] answer = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return forms;
    }

    /**
     * Sex 2 is what the test expects to show as the women string; the other fields only fill the
     * row.
     */
    private static void storeUser(long uid, String nickName, int height) {
        UserInfoBean.DataBean user = new UserInfoBean.DataBean();
        user.setUid(uid);
        user.setNickName(nickName);
        user.setSex(2);
        user.setHeight(height);
        user.setWeight(55);
        user.setBirthdate("1990-05-01");
        user.setHeadPath("");
        DBManager.getInstance().insertUserInfoData(user);
    }

    @Test
    public void storedProfileIsShownAndTheHeightWheelChangesIt() throws Exception {
        BlockingQueue<String> forms = serveProfileUpdate();
        storeUser(7, "Mia", 172);
        // Two users are stored so that showing the one whose id is 8 is really checked; user 7
        // must stay at 172.
        storeUser(8, "Tom", 181);
        SPHelper.putLong("user_id", 8);

        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView tvHeight = activity.findViewById(R.id.tvHeight);
        assertEquals("Tom", ((TextView) activity.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("181", tvHeight.getText().toString());
        assertEquals(activity.getString(R.string.women),
                ((TextView) activity.findViewById(R.id.tvSex)).getText().toString());

        activity.findViewById(R.id.rlHeight).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.number_wheel);
        // heights run from 100 cm; the wheel opens on the stored one
        assertEquals(81, wheel.getCurrentItem());
        // Index 84 from the 100 cm start gives 184 cm.
        wheel.setCurrentItem(84);
        dialog.findViewById(R.id.tvOk).performClick();
        // Runs what the OK click posted, so the dialog has closed and the text has been updated
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("184", tvHeight.getText().toString());

        // Blocks for up to 10 s while the server thread receives the request.
        String form = forms.poll(10, TimeUnit.SECONDS);
        assertNotNull("the change reaches the server", form);
        assertTrue(form, form.contains("height=184"));
        // The store follows the server answer, which arrives on another thread, so the main looper
        // is idled for up to 5 s until the height reads 184.
        long end = System.currentTimeMillis() + 5000;
        while (DBManager.getInstance().queryUserInfoByUserId(8).getHeight() != 184
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(184, DBManager.getInstance().queryUserInfoByUserId(8).getHeight());
        assertEquals(172, DBManager.getInstance().queryUserInfoByUserId(7).getHeight());
    }
}
