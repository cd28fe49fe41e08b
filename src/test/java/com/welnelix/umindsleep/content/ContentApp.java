package com.welnelix.umindsleep.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app as the content jobs meet it: a new account set up on the server, logged in on the login
 * screen, the main screen showing; then the found tab. Helpers read lists and texts on screens.
 */
final class ContentApp {
    static final String PASSWORD = "abc12345";

    private ContentApp() {
    }

    /**
     * A new profiled account, remembered as the login screen leaves it (consent given, phone and
     * password stored); the app starts, signs in again from the splash and shows the main screen.
     */
    static MainActivity login(Ui ui) throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, PASSWORD, true);
        SPHelper.putBoolean("AGREE_PROTOCOL", true);
        SPHelper.putBoolean("AGREE_PRIVACY", true);
        // consent given at an earlier start, so the app's start sets up its storage folders
        SPHelper.putBoolean("AGREE_LOGIN", true);
        AppContext.getInstance().checkAgree();
        SPHelper.putInt("user_login_type", 1);
        SPHelper.putString("user_phone", phone);
        SPHelper.putString("user_password", PASSWORD);
        ui.start();
        return ui.waitFor(MainActivity.class);
    }

    /** Logged in, on the found tab. */
    static MainActivity found(Ui ui) throws Exception {
        MainActivity main = login(ui);
        ui.click(R.id.recordRb);
        ui.settle();
        return main;
    }

    /** Calls the server as the app's stored login. */
    static JsonObject call(String path, String... form) throws Exception {
        JsonObject reply = Accounts.call(path, form);
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply;
    }

    /** A file or page as the server serves it (the request fails unless it is served). */
    static byte[] served(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Every text shown under a view, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Texts of the whole screen. */
    static List<String> screenTexts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Waits until the screen shows a text. */
    static void waitText(Activity a, String text) {
        Ui.waitUntil(() -> screenTexts(a).contains(text), "text \"" + text + "\" on "
                + a.getClass().getSimpleName() + " " + screenTexts(a));
    }

    /** Lays out a list so that its rows exist, then returns the row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // Rows that fill the height: bring this one to the top.
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, vh);
        return vh.itemView;
    }

    /** Taps the row at position of a list that takes taps through an item touch listener. */
    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Ui.idle();
    }

    /** Clicks the page at position of a banner. */
    static void clickBanner(ViewGroup banner, int position) {
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        androidx.viewpager.widget.ViewPager pager = find(banner, androidx.viewpager.widget.ViewPager.class);
        assertNotNull("banner pages", pager);
        pager.setCurrentItem(position, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                Ui.idle();
                return;
            }
        }
        throw new AssertionError("no banner page " + position);
    }

    /** The first view of a type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks an item of an AdapterView (grid or list) as a tap would. */
    static void clickItem(AdapterView<?> view, int position) {
        view.performItemClick(view.getAdapter().getView(position, null, view), position,
                view.getAdapter().getItemId(position));
        Ui.idle();
    }
}
