package com.welnelix.umindsleep.family;

import static org.junit.Assert.assertNotNull;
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

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.SPHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app as the family jobs meet it: signed in as one user (what the login screen stores), the
 * main screen up; screens the app starts are brought up, clicks and typing go to the top one.
 * The same idea as the account tests' Ui, kept in this package.
 */
final class Driver {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Signed in as user, consent given, main screen up. */
    MainActivity main(Family.Member user) {
        com.welnelix.umindsleep.FreshProcess.reset();
        signIn(user);
        serve(PlayService.class);
        serve(AlphaDataService.class);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    /** Stores user as the signed-in one (what the login screen stores); the app's calls go as user. */
    static void signIn(Family.Member user) {
        SPHelper.putBoolean("AGREE_LOGIN", true);
        AppContext.getInstance().checkAgree();
        SPHelper.putInt("user_login_type", 1);
        SPHelper.putLong("user_id", user.uid);
        SPHelper.putString("user_token", user.token);
        SPHelper.putString("user_phone", user.phone);
        SPHelper.putString("user_password", Family.PASSWORD);
        AppContext.getInstance().updateHttpHeader();
    }

    private static void serve(Class<? extends Service> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.buildService(cls).create().get();
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, cls), service.onBind(intent));
    }

    /** Brings up the screens the app started since the last look. */
    private void bringUpStarted() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(cls, next).setup());
                idle();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The top screen that is not finishing. */
    Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        fail("no screen showing");
        return null;
    }

    /** Waits until the top screen is of cls. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T waitFor(Class<T> cls) {
        waitUntil(() -> {
            bringUpStarted();
            return cls.isInstance(top());
        }, "screen " + cls.getSimpleName());
        return (T) top();
    }

    /** Closes the top screen as Back does; the one below resumes. */
    Activity back() {
        return close(top());
    }

    /** Closes a screen (finishing already or not); the one below resumes. */
    private Activity close(Activity top) {
        top.finish();
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get() == top) {
                screens.remove(i).pause().stop().destroy();
            }
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isFinishing()) {
                screens.get(i).resume();
                break;
            }
        }
        idle();
        return top();
    }

    /** Hands a finished screen's result to the screen below it, as Android does. */
    Activity returnResult(Activity child) {
        Activity parent = close(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
        return parent;
    }

    /** Waits up to 10 s for a condition, running the main looper meanwhile. */
    static void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    static void waitToast(CharSequence text) {
        waitUntil(() -> ShadowToast.showedToast(text.toString()), "toast \"" + text + "\" (last: "
                + ShadowToast.getTextOfLatestToast() + ")");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        View v = top().findViewById(id);
        assertNotNull("view " + id, v);
        v.performClick();
        idle();
    }

    void type(int id, String text) {
        EditText e = top().findViewById(id);
        assertNotNull("field " + id, e);
        e.setText(text);
        idle();
    }

    /** Clicks a view of the dialog showing last. */
    static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        d.findViewById(id).performClick();
        idle();
    }
}
