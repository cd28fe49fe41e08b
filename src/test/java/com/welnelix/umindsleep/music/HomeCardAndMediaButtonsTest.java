/*
 * Checks the home screen's music card and how outside events steer the player service. The first
 * test waits for the card text to contain " - ", plays the card's song and opens the player with a
 * synthetic tap on the floating bubble. The other tests feed the service a headset-unplug
 * broadcast, media-button keys and the noisy-audio broadcast. Key presses and the noisy event
 * reach the service as started-service intents, so MusicApp.deliverServiceCommands runs after each
 * one and hands them to PlayService.onStartCommand. The last test first plays a bought course's
 * lesson, then checks that the play key still starts music.
 */
package com.welnelix.umindsleep.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.imuxuan.floatingview.FloatingView;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.BuyCourseActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;
import com.welnelix.umindsleep.activity.better.SleepTrainActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.receiver.RemoteControlReceiver;
import com.welnelix.umindsleep.service.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home page's music card plays the server's random list and shows the floating bubble, which
 * opens the player; a headset pulled out, the audio becoming noisy and media buttons steer the player,
 * also after a course lesson stopped it before any music played.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardAndMediaButtonsTest {
    private final Ui ui = new Ui();

    @Test
    public void homeCardPlaysAndTheBubbleOpensThePlayer() throws Exception {
        MainActivity main = MusicApp.start(ui);
        PlayService service = MusicApp.player();
        TextView card = main.findViewById(R.id.tvMusic);
        Ui.waitUntil(() -> card.getText().toString().contains(" - "), "random song on the card");
        // The free songs: all of the two free albums and the paid album's trial song.
        assertEquals(5, service.getAllMusicList().size());
        String first = service.getAllMusicList().get(0).getSongName();
        // The card names the first song of the service's list, and clicking the card's image below
        // plays that same song.
        assertTrue(card.getText().toString().startsWith(first));

        main.findViewById(R.id.ivMusic).performClick();
        Ui.waitUntil(service::isPlaying, "card playing");
        assertEquals(first, service.getPlayingMusic().getSongName());
        View bubble = FloatingView.get().getView();
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // a tap on the cover, beside the close button
        View cover = bubble.findViewById(R.id.ivCover);
        Rect at = new Rect();
        cover.getDrawingRect(at);
        ((ViewGroup) bubble).offsetDescendantRectToMyCoords(cover, at);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap; no move events are sent.
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        ui.waitFor(MusicPlayingActivity.class);
    }

    @Test
    public void headsetNoisyAndMediaButtonsSteerThePlayer() throws Exception {
        MainActivity main = MusicApp.start(ui);
        PlayService service = MusicApp.player();
        Ui.waitUntil(() -> !service.getAllMusicList().isEmpty(), "random list");
        main.findViewById(R.id.ivMusic).performClick();
        Ui.waitUntil(service::isPlaying, "playing");

        // A headset-plug broadcast with state 0 signals the headset being pulled out. It goes out
        // as an ordinary broadcast, unlike the media keys below.
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue("paused when the headset is pulled out", service.isPausing());

        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // Robolectric only records started-service intents, so the key's command runs once
        // delivered here. The helper fails if the key started no command for the player.
        MusicApp.deliverServiceCommands();
        Ui.waitUntil(service::isPlaying, "playing after the play button");

        // Keeping the id from before the key lets the test check that a different song started,
        // whatever the random list holds.
        int before = service.getPlayingMusic().getId();
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        MusicApp.deliverServiceCommands();
        Ui.waitUntil(service::isPlaying, "next playing");
        assertNotEquals(before, service.getPlayingMusic().getId());

        noisy();
        // Handling the noisy broadcast must also start a command for the player service, because
        // deliverServiceCommands fails when none was sent.
        MusicApp.deliverServiceCommands();
        assertTrue("paused when the audio becomes noisy", service.isPausing());
    }

    @Test
    public void playButtonPlaysMusicAfterACourseLesson() throws Exception {
        MainActivity main = MusicApp.start(ui);
        PlayService service = MusicApp.player();
        Ui.waitUntil(() -> !service.getAllMusicList().isEmpty(), "random list");
        // Before any music plays, a lesson of a bought course does (Mine → bought courses).
        ui.click(R.id.mineRb);
        main.findViewById(R.id.rlBuyCourse).performClick();
        BuyCourseActivity bought = ui.waitFor(BuyCourseActivity.class);
        RecyclerView courses = bought.findViewById(R.id.rvCourse);
        Ui.waitUntil(() -> courses.getAdapter().getItemCount() == 2, "owned courses");
        MusicApp.tapRow(bought, courses, 0);
        SleepTrainActivity course = ui.waitFor(SleepTrainActivity.class);
        RecyclerView lessons = course.findViewById(R.id.sleepTrainList);
        Ui.waitUntil(() -> lessons.getAdapter().getItemCount() == 3, "lessons");
        // The lesson's audio URL is made known to Robolectric's media player as 600000 ms long
        // with a 10 ms preparation delay, so the lesson can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.URL_HOST_RELEASE + "/content/audio/11.wav"),
                new ShadowMediaPlayer.MediaInfo(600000, 10));
        MusicApp.layout(course);
        // Tapping the lesson's name starts its audio before any music has played. The play key
        // afterwards must still bring the music service to playing.
        lessons.getLayoutManager().findViewByPosition(0).findViewById(R.id.nameTv).performClick();
        Ui.idle();

        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        MusicApp.deliverServiceCommands();
        Ui.waitUntil(service::isPlaying, "playing after the play button");
        // Besides the service's own flag, its private mPlayer is read by reflection to check that
        // the MediaPlayer itself is playing.
        MediaPlayer player = ReflectionHelpers.getField(service, "mPlayer");
        assertTrue("the song sounds", player.isPlaying());
    }

    /** A media button pressed: the system hands the key to the app's media-button receiver. */
    private static void mediaButton(int code) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, code));
        // The receiver is called directly on a new instance with the application context, not
        // through sendBroadcast. Only an ACTION_UP key event is sent.
        new RemoteControlReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        Ui.idle();
    }

    /**
     * Audio becoming noisy: since Android 8 the system delivers it only to receivers registered at
     * run time (the player's), not to ones the manifest declares.
     */
    private static void noisy() {
        Intent intent = new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Only the registration whose receiver is the player's own mNoisyReceiver object, and
        // whose filter has the noisy action, gets the intent. The delivered flag limits this to
        // one delivery.
        Object own = ReflectionHelpers.getField(MusicApp.player(), "mNoisyReceiver");
        boolean delivered = false;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() == own && w.getIntentFilter().hasAction(intent.getAction()) && !delivered) {
                w.getBroadcastReceiver().onReceive(w.getContext(), intent);
                delivered = true;
            }
        }
        assertTrue("the player listens for noisy audio while playing", delivered);
        Ui.idle();
    }

    private static void send(Intent intent) {
        // Unlike the noisy and media-key helpers, this goes through the application's
        // sendBroadcast, reaching receivers registered for the intent's action.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Ui.idle();
    }
}
