/*
 * Drives the course screens from Mine and checks what the server records. An audio course shows
 * its three lessons; its lesson audio is fetched and checked as a WAV, then registered with
 * ShadowMediaPlayer so playback can start. A tap on the charged lesson leaves the player idle,
 * while the first lesson plays, and the main looper is advanced past 30 seconds before the
 * play-count request must appear in ServerLog. Collecting flips the star drawable and raises the
 * server count. A video course opens the video player with lesson 21, whose served file is checked
 * as an MP4; a course opened from the messages shows its pay bar, and after the payment is
 * cancelled the server is checked again.
 */
package com.welnelix.umindsleep.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.BuyCourseActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.PlayVideoActivity;
import com.welnelix.umindsleep.activity.better.SleepTrainActivity;
import com.welnelix.umindsleep.activity.better.SleepTrainVideoActivity;
import com.welnelix.umindsleep.activity.setting.InfoActivity;
import com.welnelix.umindsleep.activity.setting.PayActivity;
import com.welnelix.umindsleep.entity.SleepTrainModel;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Courses: the bought list, an audio course (lessons and their served audio, play count after 30 s,
 * charged lessons locked, collect), a video course into the video player with its served video,
 * and a paid course reached from the messages whose payment answers unpaid, so its order is
 * cancelled and it stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * A new instance per test method, so each test has its own Ui.
     */
    private final Ui ui = new Ui();

    /** Logged in: Mine → bought courses. */
    private BuyCourseActivity boughtCourses() throws Exception {
        MainActivity main = ContentApp.login(ui);
        ui.click(R.id.mineRb);
        main.findViewById(R.id.rlBuyCourse).performClick();
        BuyCourseActivity bought = ui.waitFor(BuyCourseActivity.class);
        RecyclerView list = bought.findViewById(R.id.rvCourse);
        // The free courses are owned; the paid one is not until paid for.
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 2, "owned courses");
        return bought;
    }

    /** Accepts playing on mobile data when the app asks. */
    private static void confirmMobileData() {
        // Runs pending work first, so any dialog raised by the click is showing before it is
        // looked for.
        Ui.idle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Only the mobile-data confirm dialog is answered; with no such dialog showing this does
        // nothing.
        if (d instanceof com.welnelix.umindsleep.dialog.ConfirmPlayDialog && d.isShowing()) {
            Ui.clickInDialog(R.id.confirm_btn_right);
        }
    }

    private static void playable(String url) {
        // Gives the shadow media player a 600000 ms length and a 10 ms prepare delay for this
        // address; without registered info a player given the address could not prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 10));
    }

    @Test
    public void audioCourseCountsAPlayAfter30sAndLocksChargedLessons() throws Exception {
        BuyCourseActivity bought = boughtCourses();
        ContentApp.row(bought.findViewById(R.id.rvCourse), 0).performClick();
        SleepTrainActivity course = ui.waitFor(SleepTrainActivity.class);
        RecyclerView lessons = course.findViewById(R.id.sleepTrainList);
        Ui.waitUntil(() -> lessons.getAdapter().getItemCount() == 3, "lessons");
        assertEquals(View.GONE, course.findViewById(R.id.payLayout).getVisibility());
        // The release host serves the lesson files that the course lists point at.
        String host = com.welnelix.umindsleep.config.Constants.URL_HOST_RELEASE;
        // the lesson's audio: a WAV of its 600 s (8 kHz, 8-bit mono)
        byte[] wav = ContentApp.served(host + "/content/audio/11.wav");
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // A 44-byte header plus 600 s × 8000 samples per second × 1 byte per sample = 4,800,044
        // bytes.
        assertEquals(44 + 600 * 8000, wav.length);
        playable(host + "/content/audio/11.wav");
        // Only server requests logged after this mark are checked below.
        int mark = ServerLog.mark();
        // The charged lesson does not play (on mobile data the app asks first).
        ContentApp.row(lessons, 2).findViewById(R.id.nameTv).performClick();
        confirmMobileData();
        SleepTrainAudioPlayerCenter player = SleepTrainAudioPlayerCenter.getCenter();
        // The charged lesson's tap, even after the data prompt, leaves the player idle.
        assertEquals(SleepTrainAudioPlayerCenter.STATE.IDLE, player.getPlayerState());
        // The first lesson plays.
        ContentApp.row(lessons, 0).findViewById(R.id.nameTv).performClick();
        confirmMobileData();
        // The first row is lesson 11, the one whose audio was registered above.
        assertEquals(11, player.getCurSleepTrainModel().getId());
        // 20 s of looper time is short of 30, so no play count may have been sent yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(ServerLog.since(mark), !ServerLog.since(mark).contains("/submit/course/play/num"));
        // 12 more makes 32 s, past the 30 s mark, so the play count must now reach the server.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Ui.waitLog(mark, "/submit/course/play/num uid=");
        // The request names course catalog 1 and lesson 11.
        assertTrue(ServerLog.since(mark).contains("catalogId=1") && ServerLog.since(mark).contains("courseId=11"));

        // Collect: the star turns gold and the count goes up.
        ImageView star = course.findViewById(R.id.collectorNotIv);
        star.performClick();
        Ui.waitToast(course.getString(R.string.collect_ok));
        // getCreatedFromResId tells which drawable resource the star now shows.
        assertEquals(R.drawable.icon_star_gold, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Read from the server, not the screen: the course's collection count is 8 after this
        // collect.
        assertEquals(8, ContentApp.call("/get/course/detail", "catalogId", "1")
                .getAsJsonObject("data").get("collectionNum").getAsInt());
        // Clears the click debounce, so the second tap on the star counts.
        butterknife.internal.Debounce.reset();
        star.performClick();
        Ui.waitToast(course.getString(R.string.collect_cancel));
        assertEquals(R.drawable.icon_star_gray, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoCourseOpensThePlayer() throws Exception {
        BuyCourseActivity bought = boughtCourses();
        // Row 1 of the bought list is the video course.
        ContentApp.row(bought.findViewById(R.id.rvCourse), 1).performClick();
        SleepTrainVideoActivity course = ui.waitFor(SleepTrainVideoActivity.class);
        RecyclerView lessons = course.findViewById(R.id.sleepTrainVideoRv);
        Ui.waitUntil(() -> lessons.getAdapter().getItemCount() == 2, "video lessons");
        ContentApp.row(lessons, 0).findViewById(R.id.itemLayout).performClick();
        PlayVideoActivity player = ui.waitFor(PlayVideoActivity.class);
        SleepTrainModel lesson = (SleepTrainModel) player.getIntent().getSerializableExtra("sleepTrainModel");
        // The first video lesson is passed to the player inside its intent.
        assertEquals(21, lesson.getId());
        // the lesson's video: an MP4 with an H.264 track
        byte[] mp4 = ContentApp.served(lesson.getUrl());
        // An MP4 starts with a 4-byte box size followed by the box type, so bytes 4 to 7 read
        // "ftyp".
        assertEquals("ftyp", new String(mp4, 4, 4, "US-ASCII"));
        // ISO-8859-1 maps each byte to one char, so the H.264 sample entry name can be searched
        // for in the binary.
        assertTrue(new String(mp4, "ISO-8859-1").contains("avc1"));
    }

    @Test
    public void paidCourseFromMessagesStaysLockedWhenUnpaid() throws Exception {
        MainActivity main = ContentApp.login(ui);
        ui.click(R.id.mineRb);
        main.findViewById(R.id.infoIv).performClick();
        InfoActivity info = ui.waitFor(InfoActivity.class);
        RecyclerView messages = info.findViewById(R.id.rvInfo);
        // Exactly two messages; the first leads to the paid course.
        Ui.waitUntil(() -> messages.getAdapter().getItemCount() == 2, "messages");
        ContentApp.row(messages, 0).findViewById(R.id.itemLayout).performClick();
        SleepTrainActivity course = ui.waitFor(SleepTrainActivity.class);
        // The pay bar shows because this course is not bought.
        assertEquals(View.VISIBLE, course.findViewById(R.id.payLayout).getVisibility());
        course.findViewById(R.id.toPayTv).performClick();
        PayActivity pay = ui.waitFor(PayActivity.class);
        // WeChat is not installed; Alipay answers "cancelled" and the order is cancelled.
        pay.findViewById(R.id.confirmPriceTv).performClick();
        // The first payment choice ends at the not-installed toast and goes no further.
        Ui.waitToast(pay.getString(R.string.wx_not_install));
        int mark = ServerLog.mark();
        pay.findViewById(R.id.airPayLayout).performClick();
        // The cancel toast shown when the Alipay payment answers cancelled.
        Ui.waitToast("已取消支付");
        Ui.waitLog(mark, "/cancel/order uid=");
        // Checked on the server after the order is cancelled, not on the screen.
        assertEquals(2, ContentApp.call("/get/course/detail", "catalogId", "3")
                .getAsJsonObject("data").get("purchase").getAsInt());
    }
}
