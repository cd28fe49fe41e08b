package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.user.SplashActivity;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.service.PlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Drives the app as a user would under Robolectric: starts it from the launcher with the backend
 * replacement running, brings up each screen the app starts, clicks, types and waits for the
 * answers that arrive from the server on other threads.
 */
public final class Ui {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Intents the app sent to other apps (pickers, crop, settings), oldest first. */
    final List<Intent> outside = new ArrayList<>();

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Starts the server (unless it answers already) and the launcher; returns the screen after it. */
    public Activity start() {
        com.welnelix.umindsleep.FreshProcess.reset();
        Backend.ensureRunning();
        serve(PlayService.class);
        serve(AlphaDataService.class);
        screens.add(Robolectric.buildActivity(SplashActivity.class).setup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return settle();
    }

    /**
     * Starts the app again, as after its process ended: the old screens get no more callbacks
     * (as when Android kills a process) and are forgotten; stored settings and files stay.
     */
    public Activity restart() {
        screens.clear();
        // Screens the old ones still asked for are dropped.
        while (nextStarted() != null) {
            idle();
        }
        return start();
    }

    /** What bindService hands back for a service (Robolectric names no component by itself). */
    private static void serve(Class<? extends Service> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.buildService(cls).create().get();
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, cls), service.onBind(intent));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper and brings up every screen the app starts, until nothing new starts
     * for one second; returns the screen on top.
     */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1000) {
            idle();
            Intent next = nextStarted();
            if (next == null) {
                sleep(20);
                continue;
            }
            bringUp(next);
            quietSince = System.currentTimeMillis();
        }
        return top();
    }

    /** Brings up the screen of an intent the app started (or a test builds as the app would). */
    public Activity bringUp(Intent next) {
        if (next.getComponent() == null) {
            // An intent for another app (settings, a picker ...): nothing of this app to show;
            // kept for a test to answer as that app would.
            outside.add(next);
            return top();
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // the answers to the screen's first requests come after its first frame, as on a phone
            Backend.holdAnswers(true);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
            screens.add(c);
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            Backend.holdAnswers(false);
        }
    }

    /** The top screen that is not finishing, or null when none is. */
    public Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Waits until the app sends an intent with this action to another app; returns it. */
    public Intent waitOutside(String action) {
        waitUntil(() -> {
            Intent next = nextStarted();
            if (next != null) {
                bringUp(next);
            }
            return outside.stream().anyMatch(i -> action.equals(i.getAction()));
        }, "intent " + action);
        Intent found = null;
        for (Intent i : outside) {
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        outside.remove(found);
        return found;
    }

    /** The screen brought up last, finishing or not. */
    public Activity lastScreen() {
        return screens.get(screens.size() - 1).get();
    }

    /** Waits (running the main looper and bringing up started screens) until the top is of cls. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> cls) {
        waitUntil(() -> {
            Intent next = nextStarted();
            if (next != null) {
                bringUp(next);
            }
            return cls.isInstance(top());
        }, "screen " + cls.getSimpleName());
        return (T) top();
    }

    /** The top screen that is not finishing, or null while every screen is finishing. */
    private Activity topOrNull() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** The name of the top screen, or "none" while every screen is finishing. */
    private String showing() {
        Activity a = topOrNull();
        return a == null ? "none" : a.getClass().getSimpleName();
    }

    /**
     * Waits up to 10 s for a condition, running the main looper meanwhile. The looper's clock
     * moves with the time waited: a pending frame's barrier holds back what other threads post
     * until the clock reaches the frame.
     */
    public static void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until a toast with this text showed. */
    public static void waitToast(CharSequence text) {
        waitUntil(() -> ShadowToast.showedToast(text.toString()), "toast \"" + text + "\" (last: "
                + ShadowToast.getTextOfLatestToast() + ")");
    }

    /** Waits until the server's log has a line containing text written since mark. */
    public static void waitLog(int mark, String text) {
        waitUntil(() -> ServerLog.since(mark).contains(text), "server log \"" + text + "\"");
    }

    /**
     * Waits (at most 20 s) until every request the app has made is answered and the answers
     * handled, so that none reaches a screen after the test closes it, or the next test.
     */
    public static void awaitAnswers() {
        try {
            Field field = OkhttpHelper.class.getDeclaredField("mOkHttpClient");
            field.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) field.get(OkhttpHelper.getInstance())).dispatcher();
            for (int i = 0; i < 200 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // idleFor only moves the looper's clock: the server answers in real time
                sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Clicks a view of the top screen. */
    public void click(int id) {
        View v = top().findViewById(id);
        assertNotNull("view " + id, v);
        v.performClick();
        idle();
    }

    /** Clicks the "get code" view of the top screen; returns the SMS code the server then sent. */
    public String smsCodeFrom(int id, String phone) throws InterruptedException {
        int mark = ServerLog.mark();
        click(id);
        return ServerLog.smsCode(phone, mark);
    }

    /**
     * Hands the result of a screen that finished to the screen below it, as the system does
     * (Robolectric leaves that to the test); returns the screen below.
     */
    public Activity returnResult(Activity child) {
        assertTrue(child.getClass().getSimpleName() + " still showing", child.isFinishing());
        Activity parent = top();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
        return parent;
    }

    /** Types text into a field of the top screen. */
    public void type(int id, String text) {
        EditText e = top().findViewById(id);
        assertNotNull("field " + id, e);
        e.setText(text);
        idle();
    }

    /** Clicks a view of the dialog showing last. */
    public static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = d.findViewById(id);
        assertNotNull("dialog view " + id, v);
        v.performClick();
        idle();
    }
}
