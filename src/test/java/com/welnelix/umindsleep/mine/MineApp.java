package com.welnelix.umindsleep.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.utils.SPHelper;

/**
 * The app as the Mine jobs meet it: an account on the server, its login kept from an earlier
 * session, the app started from the launcher (which signs in again) up to the main screen.
 */
final class MineApp {
    static final String PASSWORD = "secret1";

    private MineApp() {
    }

    /** Starts the app logged in as a new account; returns the main screen. */
    static MainActivity loggedIn(Ui ui) throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, PASSWORD, true);
        // consent given at an earlier start, so the app's start sets up its storage folders
        SPHelper.putBoolean("AGREE_LOGIN", true);
        AppContext.getInstance().checkAgree();
        SPHelper.putInt("user_login_type", 1);
        SPHelper.putString("user_phone", phone);
        SPHelper.putString("user_password", PASSWORD);
        ui.start();
        return ui.waitFor(MainActivity.class);
    }

    /** Logged in, with the Mine tab showing. */
    static MainActivity mine(Ui ui) throws Exception {
        MainActivity main = loggedIn(ui);
        ui.click(R.id.mineRb);
        return main;
    }

    /** Lays a screen out at a phone's size, so that lists make their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Ui.idle();
    }

    /** The first view of a type inside a view, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
