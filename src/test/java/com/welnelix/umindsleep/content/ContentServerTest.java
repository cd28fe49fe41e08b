package com.welnelix.umindsleep.content;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The content area's refusals, on a server of its own: praising or collecting twice, an empty
 * comment, a lesson that is charged, an order that does not exist, a test bought twice.
 */
public class ContentServerTest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Backend server;
    private static String host;
    private static String token;

    @BeforeClass
    public static void start() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        host = "http://127.0.0.1:" + port;
        server = Backend.start("127.0.0.1", port, host);
        backend.User user = server.state.createUser("13900000001", "abc12345");
        token = server.state.newToken(user);
        user.umoney = 3;
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static int code(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(host + path).header("smToken", token).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return reply.get("code").getAsInt();
        }
    }

    @Test
    public void refusals() throws Exception {
        assertEquals(0, code("/like/article", "resId", "1", "type", "1"));
        assertEquals(2, code("/like/article", "resId", "1", "type", "1"));
        assertEquals(2, code("/collect", "resId", "1", "type", "2", "type2", "0"));
        assertEquals(1, code("/comment/article", "id", "1", "msg", "  "));
        assertEquals(404, code("/comment/article", "id", "99", "msg", "hi"));
        assertEquals(3, code("/submit/course/play/num", "catalogId", "3", "courseId", "32"));
        assertEquals(0, code("/submit/course/play/num", "catalogId", "3", "courseId", "31"));
        assertEquals(2, code("/cancel/order", "orderNo", "O-none"));
        assertEquals(0, code("/buy/scale", "testingId", "2"));
        assertEquals(3, code("/buy/scale", "testingId", "2"));
        assertEquals(3, code("/buy/scale", "testingId", "1"));
    }
}
