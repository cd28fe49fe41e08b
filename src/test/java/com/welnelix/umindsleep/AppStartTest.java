package com.welnelix.umindsleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.Backend;

import com.welnelix.umindsleep.activity.user.LoginActivity;
import com.welnelix.umindsleep.activity.user.SplashActivity;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the Application from the manifest, the launcher activity and its 3-second splash,
 * then the screen the code goes to. Run alone it is the start command (README); it prints the
 * screen showing and writes a PNG of it under target/screens, drawn as a phone of 1080x1920 pixels
 * (360x640 dp at xxhdpi) shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest {

    @Test
    public void freshInstallEndsOnLogin() throws Exception {
        Activity screen = start();
        assertEquals(LoginActivity.class, screen.getClass());
    }

    @Test
    public void storedLoginWithServerUnreachableStillEndsOnAScreen() throws Exception {
        // The server is stopped, so the stored password login cannot get through.
        Backend.stopRunning();
        SPHelper.putBoolean("AGREE_LOGIN", true);
        SPHelper.putInt("user_login_type", 1);
        SPHelper.putString("user_phone", "13800000000");
        SPHelper.putString("user_password", "secret1");
        Activity screen = startApp();
        assertEquals(LoginActivity.class, screen.getClass());
        assertFalse(screen.isFinishing());
    }

    /**
     * Starts the backend replacement (unless it answers already), then the launcher as a user
     * would; returns the activity showing after the splash.
     */
    static Activity start() throws Exception {
        Backend.ensureRunning();
        return startApp();
    }

    /** Starts the launcher as a user would and returns the activity showing after the splash. */
    static Activity startApp() throws Exception {
        FreshProcess.reset();
        assertNotNull(AppContext.getInstance());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Each screen that the current one starts is brought up in turn; answers from the network
        // arrive on other threads, so the main looper is run until nothing new starts for 2 s.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
                continue;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            quietSince = System.currentTimeMillis();
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + activity.getClass().getName() + "\nScreenshot: " + png.getAbsolutePath());
        return activity;
    }
}
