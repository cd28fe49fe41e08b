package com.welnelix.umindsleep.evaluate;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.utils.SPHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app as the evaluation and health jobs meet it: an account with a profile (woman, 165 cm,
 * 55 kg, born 1992-05-06) set up on the server, the app started and logged in through its login
 * screen, the main screen up. Also reads what the server keeps for that login.
 */
public final class EvalApp {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private EvalApp() {
    }

    /** Registers a profiled account, starts the app, logs in; returns the main screen. */
    public static MainActivity login(Ui ui) throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, "secret1", true);
        Accounts.consent(ui);
        ui.click(R.id.tvLoginPassword);
        Accounts.passwordLogin(ui, phone, "secret1");
        return waitFor(ui, MainActivity.class);
    }

    /**
     * Waits until a screen of cls is on top, bringing up the screens the app starts; unlike
     * Ui.waitFor it also waits through the moment when one screen has finished and the next has
     * not started yet.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T waitFor(Ui ui, Class<T> cls) {
        Ui.waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                ui.bringUp(next);
            }
            try {
                return cls.isInstance(ui.top());
            } catch (AssertionError e) {
                return false;
            }
        }, "screen " + cls.getSimpleName());
        return (T) ui.top();
    }

    /**
     * Sets up a second account with the same profile on the server, logged in there (not in the
     * app); returns its token for {@link #getAs}.
     */
    public static String otherUser() throws Exception {
        String phone = Ui.newPhone();
        Accounts.registerOnServer(phone, "secret1", true);
        Request request = new Request.Builder().url(Accounts.host() + "/login")
                .post(new okhttp3.FormBody.Builder().add("account", phone)
                        .add("password", java.util.Base64.getEncoder().encodeToString("secret1".getBytes()))
                        .build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("token").getAsString();
        }
    }

    /** GET of a server path with the login of a token; returns the parsed reply. */
    public static JsonObject getAs(String token, String pathAndQuery) throws IOException {
        Request request = new Request.Builder().url(Accounts.host() + pathAndQuery).header("smToken", token).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** GET of a server path as the app's stored login; returns the parsed reply. */
    public static JsonObject get(String pathAndQuery) throws IOException {
        Request request = new Request.Builder().url(Accounts.host() + pathAndQuery)
                .header("smToken", SPHelper.getString("user_token", "")).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** A page the server serves (the web host is the server here), as text. */
    public static String page(String url) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** JSON POST as the app's stored login (the form postQuick uses). */
    public static JsonObject postJson(String path, JsonObject body) throws IOException {
        Request request = new Request.Builder().url(Accounts.host() + path)
                .header("smToken", SPHelper.getString("user_token", ""))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The quick results the server lists for the login, newest first. */
    public static JsonArray quickList() throws IOException {
        JsonObject reply = get("/get/quick/list?pageIndex=1&pageSize=50");
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply.getAsJsonArray("data");
    }

    /** Measures and lays out a screen as a 1080 x 1920 display would. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Ui.idle();
    }
}
