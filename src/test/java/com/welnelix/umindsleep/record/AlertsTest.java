package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.record.AlertActivity;
import com.welnelix.umindsleep.activity.record.HeartAlertActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.config.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The alerts of a night, switched on in the settings: a temperature of 37.5 °C or more for a
 * minute (13 readings, one each 5 s) shows the fever alert, a heart rate outside 35..100 for a
 * minute (61 readings, one a second, with good signal) the heart alert; each shows the value the
 * real-time page shows and the server's advice page.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest extends NightJob {

    /** Robolectric's player takes the alert sound (assets/alert.mp3) as a 3-second clip. */
    @Before
    public void alertSound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void feverShowsTheTemperatureAlert() throws Exception {
        SleepActivity sleep = sleepScreen(R.id.sTempAlert);
        headband.setFever(2);
        swipeOn(sleep);
        Dialog alert = awaitDialog(AlertActivity.class);
        String shown = text(alert, R.id.tempTv);
        assertEquals(realTimeValues(sleep)[4], shown);
        assertTrue(shown, Float.parseFloat(shown) >= 37.5f);
        assertAdvice(alert, 7, "体温偏高");
    }

    @Test
    public void fastHeartShowsTheHeartAlert() throws Exception {
        SleepActivity sleep = sleepScreen(R.id.sHeartAlert);
        headband.setHeartRateOffset(50);
        swipeOn(sleep);
        Dialog alert = awaitDialog(HeartAlertActivity.class);
        assertEquals(realTimeValues(sleep)[0], text(alert, R.id.heartTv));
        assertEquals(sleep.getString(R.string.high_heart), text(alert, R.id.heartMindTv));
        assertAdvice(alert, 10, "心率偏高");
    }

    @Test
    public void theHeartAlertsSoundStopsWhenBackClosesIt() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SleepActivity sleep = sleepScreen(R.id.sHeartAlert);
        headband.setHeartRateOffset(50);
        swipeOn(sleep);
        Dialog alert = awaitDialog(HeartAlertActivity.class);
        idle(500);
        MediaPlayer sound = null;
        for (MediaPlayer p : players) {
            if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED) {
                sound = p;
            }
        }
        assertTrue("the alert's sound plays", sound != null && sound.isLooping());

        alert.onBackPressed();
        idle(500);
        assertFalse(alert.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    @Test
    public void noAlertWhileTheSwitchesAreOff() {
        SleepActivity sleep = sleepScreen();
        headband.setFever(2);
        headband.setHeartRateOffset(50);
        swipeOn(sleep);
        idle(90_000);
        assertTrue(headband.isRecording());
        String[] shown = realTimeValues(sleep);
        assertTrue(shown[0] + " " + shown[4], Integer.parseInt(shown[0]) > 100 && Float.parseFloat(shown[4]) >= 37.5f);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof AlertActivity || latest instanceof HeartAlertActivity);
    }

    /**
     * The dialog of the type once it shows, within 90 s of the night's start (checked each 0.1 s,
     * before the next reading comes).
     */
    private static Dialog awaitDialog(Class<? extends Dialog> type) {
        for (int i = 0; i < 900 && !type.isInstance(ShadowDialog.getLatestDialog()); i++) {
            idle(100);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.getSimpleName() + " not shown", type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The dialog's web view loads the alert page of the index, which the server answers with
     * its advice.
     */
    private static void assertAdvice(Dialog dialog, int quota, String title) throws Exception {
        String url = shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(Constants.URL_GET_ALERT_MSG + "?quotaType=3&quota=" + quota, url);
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains(title));
        }
    }
}
