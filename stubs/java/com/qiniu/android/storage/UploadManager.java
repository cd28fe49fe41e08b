// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android.storage.UploadManager). The cloud is
// replaced by the backend replacement: a file is sent as the body of POST <host>/qiniu/upload with
// its key and the upload token as query parameters, and the server keeps it under the key. The host
// is the system property "umind.host" (the app's backend), by default this machine.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files on a background thread and reports each outcome on the main thread.
 */
public class UploadManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(new File(filePath), key, token, handler, options);
    }

    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject json = null;
                if (!file.isFile()) {
                    info = new ResponseInfo(-4, "file not found");
                } else {
                    String host = System.getProperty("umind.host", "http://127.0.0.1:8080");
                    HttpUrl url = HttpUrl.get(host + "/qiniu/upload").newBuilder()
                            .addQueryParameter("key", key).addQueryParameter("token", token).build();
                    Request request = new Request.Builder().url(url)
                            .post(RequestBody.create(file, MediaType.get("application/octet-stream"))).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        JSONObject body = new JSONObject(response.body().string());
                        String error = body.optString("error", null);
                        info = new ResponseInfo(response.code(), error);
                        json = error == null ? body : null;
                    } catch (IOException | org.json.JSONException e) {
                        info = new ResponseInfo(-1, e.toString());
                    }
                }
                final ResponseInfo result = info;
                final JSONObject response = json;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, result, response);
                    }
                });
            }
        }).start();
    }
}
