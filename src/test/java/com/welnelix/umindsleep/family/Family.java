package com.welnelix.umindsleep.family;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.family.FamilyActivity;
import com.welnelix.umindsleep.config.Constants;

import java.io.IOException;
import java.util.Base64;
import java.util.Random;

import backend.Backend;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Steps the family jobs share: two registered users, the other side's part done straight on the
 * server, the app logged in as one of them and opened on the family screen.
 */
final class Family {
    static final String PASSWORD = "secret1";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** One registered user: phone, id and a login token of its own. */
    static final class Member {
        final String phone;
        final long uid;
        final String token;

        /** Registers a new phone as the register screens would, then signs in. */
        Member() throws Exception {
            Backend.ensureRunning();
            phone = "139" + String.format("%08d", new Random().nextInt(100000000));
            int mark = ServerLog.text().length();
            post(null, "/get/code", "mobile", phone, "operType", "1");
            post(null, "/verify/code", "mobile", phone, "verifyCode", ServerLog.smsCode(phone, mark), "operType", "1");
            String b64 = Base64.getEncoder().encodeToString(PASSWORD.getBytes());
            assertEquals(0, post(null, "/register", "mobile", phone, "password", b64).get("code").getAsInt());
            JsonObject login = post(null, "/login", "account", phone, "password", b64);
            uid = login.get("userId").getAsLong();
            token = login.get("token").getAsString();
        }

        /** A call to the server as this user; the reply must be code 0. */
        JsonObject call(String path, String... form) throws IOException {
            JsonObject reply = post(token, path, form);
            assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
            return reply;
        }

        /** Member ids of this user's family list as the server keeps it. */
        String familyIds() throws IOException {
            StringBuilder ids = new StringBuilder();
            JsonArray list = call("/get/family/list").getAsJsonArray("data");
            for (int i = 0; i < list.size(); i++) {
                ids.append(i == 0 ? "" : ",").append(list.get(i).getAsJsonObject().get("memberId").getAsLong());
            }
            return ids.toString();
        }
    }

    private Family() {
    }

    static JsonObject post(String token, String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(Constants.URL_HOST_RELEASE + path).post(body.build());
        if (token != null) {
            request.header("smToken", token);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** from asks to, to agrees: each is the other's family. */
    static void link(Member from, Member to) throws IOException {
        from.call("/send/add/msg", "memberId", String.valueOf(to.uid), "confirmMsg", "我是家人",
                "notAllowViewReportTtype", "0");
        to.call("/agree/add/family", "memberId", String.valueOf(from.uid));
    }

    /** Mine tab, then its family row. */
    static FamilyActivity open(Driver app) {
        app.click(R.id.mineRb);
        app.click(R.id.rlFamily);
        return app.waitFor(FamilyActivity.class);
    }

    /** Lays a screen out at phone size, so its lists make their rows. */
    static void layout(Activity activity) {
        Driver.idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The rows a list shows now, laid out. */
    static int rows(Activity activity, int listId) {
        layout(activity);
        return ((RecyclerView) activity.findViewById(listId)).getChildCount();
    }

    /** A view of a row of a list, waiting until the row shows. */
    static View inRow(Activity activity, int listId, int row, int id) {
        Driver.waitUntil(() -> rows(activity, listId) > row, "row " + row);
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(row).findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
