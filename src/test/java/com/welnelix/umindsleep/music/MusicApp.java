package com.welnelix.umindsleep.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.activity.better.MusicListActivity;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.SPHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/**
 * The app as the music jobs meet it: an account on the server, its stored login, the start from
 * the launcher to the main screen on Wi-Fi, and the music player service bound. Each song the
 * server lists is known to Robolectric's media player with the length of the WAV file the server
 * serves for it.
 */
final class MusicApp {
    static final String PASSWORD = "secret1";

    private MusicApp() {
    }

    /** Registers a new account, stores its login as the login screen does and starts the app. */
    static MainActivity start(Ui ui) throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, PASSWORD, true);
        // consent given at an earlier start, so the app's start sets up its storage folders
        SPHelper.putBoolean("AGREE_LOGIN", true);
        AppContext.getInstance().checkAgree();
        SPHelper.putInt("user_login_type", 1);
        SPHelper.putString("user_phone", phone);
        SPHelper.putString("user_password", PASSWORD);
        wifi();
        animationsOff();
        ui.start();
        // The stored login is checked with the server before the main screen shows.
        Activity screen = ui.waitFor(MainActivity.class);
        // MainActivity binds the player a second after it starts.
        idleFor(2);
        Ui.waitUntil(() -> AppContext.getInstance().getPlayService() != null, "player service");
        knowSongs();
        return (MainActivity) screen;
    }

    /**
     * Animations are off in the phone's settings (the player's disc and thumb spin forever, which
     * would keep Robolectric's paused main looper from ever going idle).
     */
    static void animationsOff() {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale",
                ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    /** The phone is on Wi-Fi (Robolectric's default network is mobile data). */
    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static PlayService player() {
        return AppContext.getInstance().getPlayService();
    }

    /** Main screen → albums → the album at position → its song at row: the player, playing. */
    static MusicPlayingActivity play(Ui ui, int album, int row) throws Exception {
        MusicListActivity list = openAlbum(ui, albums(ui, start(ui)), album);
        tapRow(list, songs(list), row);
        MusicPlayingActivity player = ui.waitFor(MusicPlayingActivity.class);
        Ui.waitUntil(() -> player().isPlaying(), "playing");
        return player;
    }

    /** Runs the main looper's clock forward a second at a time until a condition holds (30 s at most). */
    static void playUntil(java.util.function.BooleanSupplier condition, String what) {
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            idleFor(1);
        }
        Ui.waitUntil(condition, what);
    }

    /** Runs the main looper's clock forward. */
    static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Every song of every menu: its audio file is fetched from the server and made known to the
     * media player with the file's length (8-bit mono, 8000 samples a second).
     */
    static void knowSongs() throws Exception {
        for (JsonElement menu : Accounts.call("/get/song/menus").getAsJsonArray("data")) {
            JsonArray songs = Accounts.call("/get/song/menus/list", "musicMenuId",
                    menu.getAsJsonObject().get("id").getAsString()).getAsJsonArray("data");
            for (JsonElement song : songs) {
                String url = song.getAsJsonObject().get("sourceUrl").getAsString();
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                        new ShadowMediaPlayer.MediaInfo(wavMillis(url), 0));
            }
        }
    }

    /** The length of a served WAV file in ms, read from its header. */
    static int wavMillis(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            byte[] wav = in.readAllBytes();
            assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
            int rate = (wav[24] & 0xff) | (wav[25] & 0xff) << 8 | (wav[26] & 0xff) << 16;
            int data = (wav[40] & 0xff) | (wav[41] & 0xff) << 8 | (wav[42] & 0xff) << 16;
            assertEquals(44 + data, wav.length);
            return (int) (data * 1000L / rate);
        }
    }

    /** Main screen → found tab → its music entry: the albums grid. */
    static BetterActivity albums(Ui ui, MainActivity main) {
        ((RadioGroup) main.findViewById(R.id.group)).check(R.id.recordRb);
        Ui.idle();
        ui.click(R.id.tvMenuMusic);
        BetterActivity better = ui.waitFor(BetterActivity.class);
        Ui.waitUntil(() -> cells(better).getChildCount() >= 3, "album cells");
        return better;
    }

    /** The albums grid, laid out. */
    static ViewGroup cells(Activity activity) {
        layout(activity);
        return activity.findViewById(R.id.musicGridView);
    }

    /** Taps the album cell at a position; returns the song list it opens, with its songs loaded. */
    static MusicListActivity openAlbum(Ui ui, Activity grid, int position) {
        cells(grid).getChildAt(position).findViewById(R.id.musicMenu).performClick();
        MusicListActivity list = ui.waitFor(MusicListActivity.class);
        Ui.waitUntil(() -> songs(list).getAdapter().getItemCount() > 0, "songs");
        return list;
    }

    /** The song list of a screen with a SongFragment or the favourites list. */
    static RecyclerView songs(Activity activity) {
        layout(activity);
        return activity.findViewById(R.id.musicList);
    }

    /** Taps the row at a position of a list of songs. */
    static void tapRow(Activity activity, RecyclerView list, int position) {
        layout(activity);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        row.performClick();
        Ui.idle();
    }

    /**
     * Lets the player's disc finish switching (0.55 s), as the screen would while it is drawn:
     * the disc pager computes its scroll on each frame.
     */
    static void settleDisc(Activity player) {
        ViewPager pager = player.findViewById(R.id.vpDiscContain);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Delivers the commands the app sent to the player service since, as the system would. */
    static void deliverServiceCommands() {
        Intent intent;
        boolean any = false;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null
                    && PlayService.class.getName().equals(intent.getComponent().getClassName())
                    && intent.getAction() != null) {
                player().onStartCommand(intent, 0, 1);
                any = true;
            }
        }
        assertTrue("no command for the player", any);
        Ui.idle();
    }

    /** The server's reply data for a path called with the app's stored login. */
    static JsonElement server(String path, String... form) throws Exception {
        JsonObject reply = Accounts.call(path, form);
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply.get("data");
    }
}
