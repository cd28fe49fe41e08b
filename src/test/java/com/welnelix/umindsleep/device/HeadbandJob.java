package com.welnelix.umindsleep.device;

import com.welnelix.umindsleep.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.check.CheckOrderUtils;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.activity.record.Sm702ActivityPage;
import com.welnelix.umindsleep.fragment.record.SleepRealTimeFragment;
import com.welnelix.umindsleep.activity.user.SplashActivity;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.utils.SPHelper;
import com.google.gson.JsonObject;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import backend.Backend;
import sim.Sm702Headband;

/**
 * The ground of the headband jobs: Bluetooth on, a simulated headband switched on beside the
 * phone, and the app started and signed in. Screens are brought up the way the app starts them and
 * torn down at the end, so the SDK's singletons keep no listener of a finished test.
 */
public abstract class HeadbandJob {
    static final String ADDRESS = "C4:7F:51:00:70:21";
    static final String SN = "S1A2000001";
    private static final long STEP = 25;

    protected Sm702Headband headband;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void phoneAndHeadband() {
        FreshProcess.reset();
        // frames come only as the clock moves on, so the spinning scan icon can't hold idle()
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(AppContext.getInstance());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the user agreed to the terms at an earlier start, so the app's start sets up its storage
        SPHelper.putBoolean("AGREE_LOGIN", true);
        AppContext.getInstance().checkAgree();
        // the phone: 80 % battery, not charging
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_DISCHARGING));
        // and 8 GB free of 32 GB
        org.robolectric.shadows.ShadowStatFs.registerStats(
                android.os.Environment.getExternalStorageDirectory(), 8_000_000, 2_000_000, 2_000_000);
        headband = new Sm702Headband(ADDRESS, SN);
        headband.powerOn();
    }

    @After
    public void tearDown() {
        AndroidBle.getInstance().disConnectAndNotReconnect();
        CheckOrderUtils.destroyHandler();
        headband.powerOff();
        idle(1500);
        Ui.awaitAnswers();
        // the first screen stays: the app ends its process when its last activity goes
        for (int i = controllers.size() - 1; i >= 1; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        for (ServiceController<? extends Service> c : services) {
            c.destroy();
        }
    }

    /**
     * The app's start for a user who signed in before: an account on the server (the backend
     * replacement), the splash, which initialises Bluetooth, then the main screen with the keys
     * that sign-in stores (the server's login answer).
     */
    protected MainActivity signedInMain() {
        try {
            Backend.ensureRunning();
            String phone = "1390000" + String.format("%04d", (int) (System.nanoTime() % 10000));
            Accounts.registerOnServer(phone, "secret1", true);
            JsonObject login = Accounts.call("/login", "account", phone, "password",
                    Base64.getEncoder().encodeToString("secret1".getBytes()));
            SPHelper.putLong("user_id", login.get("userId").getAsLong());
            SPHelper.putString("user_token", login.get("token").getAsString());
            SPHelper.putString("user_login_id", login.getAsJsonObject("data").get("loginId").getAsString());
            SPHelper.putString("user_phone", phone);
            AppContext.getInstance().updateHttpHeader();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return appStart();
    }

    /**
     * The app started again by the user signed in: the splash, then the main screen.
     */
    protected MainActivity appStart() {
        launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), SplashActivity.class);
        bindable(PlayService.class);
        bindable(AlphaDataService.class);
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), MainActivity.class);
    }

    /**
     * The service runs as Android would run it, and binding to it hands out its binder.
     */
    private void bindable(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        ServiceController<? extends Service> c = Robolectric.buildService(type, intent).create();
        services.add(c);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, type), c.get().onBind(intent));
    }

    /**
     * From the home tab's record card: the scan lists the headband, a tap connects it and the
     * handshake runs.
     */
    protected ConnectDeviceActivity connectFromRecordCard(MainActivity main) {
        click(main, R.id.llRecord);
        ConnectDeviceActivity connect = next(main, ConnectDeviceActivity.class);
        idle(2500);
        GridView list = connect.findViewById(R.id.devicesListView);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle(3000);
        return connect;
    }

    /**
     * The engineering page: connect, complete, then six taps on the real-time page's title.
     */
    protected Sm702ActivityPage engineeringPage() {
        SPHelper.putBoolean("is_connect_guide_over", true);
        MainActivity main = signedInMain();
        ConnectDeviceActivity connect = connectFromRecordCard(main);
        click(connect, R.id.completeTv);
        SleepActivity sleep = next(connect, SleepActivity.class);
        idle(1000);

        View title = null;
        for (Fragment f : sleep.getSupportFragmentManager().getFragments()) {
            if (f instanceof SleepRealTimeFragment) {
                title = f.getView().findViewById(R.id.tvTitle);
            }
        }
        assertNotNull(title);
        for (int i = 0; i < 6; i++) {
            title.performClick();
            idle(50);
        }
        return next(sleep, Sm702ActivityPage.class);
    }

    protected <T extends Activity> T launch(Intent intent, Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle(0);
        return c.get();
    }

    /**
     * The screen that from started last, brought up.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started from " + from.getClass().getSimpleName(), intent);
        }
        return launch(intent, type);
    }

    protected void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull(v);
        v.performClick();
        // a frame passes, which lets ButterKnife take the next click
        idle(100);
    }

    /**
     * Taps the right-hand button of the confirm dialog showing.
     */
    protected void confirm() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(com.welnelix.umindsleep.R.id.confirm_btn_right).performClick();
        idle(0);
    }

    /**
     * The server's log since mark, once it holds each of the paths (the app's requests go out on
     * other threads, in real time), waiting up to 5 s.
     */
    protected static String awaitLog(int mark, String... paths) {
        for (int i = 0; i < 100; i++) {
            String log = ServerLog.since(mark);
            boolean all = true;
            for (String p : paths) {
                all &= log.contains(p);
            }
            if (all) {
                return log;
            }
            idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return ServerLog.since(mark);
    }

    /**
     * Lets ms of time pass in small steps, so that what each step posts runs in its turn.
     */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < ms; t += STEP) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(STEP, ms - t)));
        }
    }
}
