package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.user.LoginActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.view.wheel.view.WheelView;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Base64;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Steps several account jobs share, each done through the app's screens.
 */
public final class Accounts {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Accounts() {
    }

    /** First launch: accepts both agreements and ticks consent; the login screen shows. */
    public static LoginActivity consent(Ui ui) {
        LoginActivity login = (LoginActivity) ui.start();
        Ui.clickInDialog(R.id.confirm_btn_right);
        Ui.clickInDialog(R.id.confirm_btn_right);
        ui.click(R.id.cbAgree);
        return login;
    }

    /** The server's address, as the app reads it. */
    public static String host() {
        return Constants.URL_HOST_RELEASE;
    }

    /**
     * Calls the server directly (not through the app), as the app's stored login: for setting up an
     * account and for reading what the server keeps. Returns the parsed reply.
     */
    public static JsonObject call(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(host() + path)
                .header("smToken", SPHelper.getString("user_token", ""))
                .post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The profile the server keeps for the app's stored login. */
    public static JsonObject serverProfile() throws IOException {
        JsonObject reply = call("/get/user/info");
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data");
    }

    /**
     * Sets up an account on the server as the register screens would (code, verify, register),
     * and, when profiled, its first-time profile; the app's stored state is left as it was.
     */
    public static void registerOnServer(String phone, String password, boolean profiled) throws Exception {
        Backend.ensureRunning();
        call("/get/code", "mobile", phone, "operType", "1");
        call("/verify/code", "mobile", phone, "verifyCode", ServerLog.smsCode(phone), "operType", "1");
        String b64 = Base64.getEncoder().encodeToString(password.getBytes());
        assertEquals(0, call("/register", "mobile", phone, "password", b64).get("code").getAsInt());
        if (profiled) {
            JsonObject login = call("/login", "account", phone, "password", b64);
            Request request = new Request.Builder().url(host() + "/modify/user/info")
                    .header("smToken", login.get("token").getAsString())
                    .post(new FormBody.Builder().add("nickName", "").add("sex", "2").add("weight", "55")
                            .add("height", "165").add("birthdate", "1992-05-06").add("areaCode", "802")
                            .add("address", "上海市 上海市 黄浦区").build()).build();
            CLIENT.newCall(request).execute().close();
        }
    }

    /** Logs in on the login screen with a password, as a user would. */
    public static void passwordLogin(Ui ui, String phone, String password) {
        ui.type(R.id.etPhone, phone);
        ui.type(R.id.etPassword, password);
        ui.click(R.id.btnLogin);
    }

    /** Moves the wheel of the dialog showing last to an item. */
    public static void turnWheel(int wheelId, int item) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(wheelId)).setCurrentItem(item);
        Ui.idle();
    }

    /**
     * The first-time profile: declines the location prompt, then man, height 175, weight 70,
     * a birthday and the second area of the list; "experience now".
     */
    public static void fillFirstProfile(Ui ui) {
        Ui.clickInDialog(R.id.confirm_btn_left);
        ui.click(R.id.llMan);
        ui.click(R.id.rlHeight);
        turnWheel(R.id.number_wheel, 75);
        Ui.clickInDialog(R.id.tvOk);
        ui.click(R.id.rlWeight);
        turnWheel(R.id.number_wheel, 70);
        Ui.clickInDialog(R.id.tvOk);
        ui.click(R.id.rlBirthday);
        turnWheel(R.id.year_wheel, 90);
        Ui.clickInDialog(R.id.tvOk);
        ui.click(R.id.rlCity);
        turnWheel(R.id.wvArea, 1);
        Ui.clickInDialog(R.id.tvOk);
        ui.click(R.id.btnExperienceNow);
    }
}
