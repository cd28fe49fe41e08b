/*
 * Wraps one shared OkHttpClient and builds GET, form POST, JSON POST and multipart POST requests,
 * each carrying session and device headers read from AppContext. Each of these requests goes
 * through enqueueCall. On a network failure it posts an UploadDataState event, toasts a
 * check-network message and forwards an IOException to the caller; on success it hands the open
 * response to the caller or closes it. The static helpers read a body once and convert its data
 * with Gson into a given class. They deliver the result on the given Activity's UI thread; runMap
 * and runList first check the reply with isCorrect, while runMapCode does not.
 */
package com.welnelix.umindsleep.http;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.HttpHeader;
import com.welnelix.umindsleep.eventbusmsg.UploadDataState;
import com.welnelix.umindsleep.model.CommonList;
import com.welnelix.umindsleep.model.CommonMap;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpHelper {
    private static String TAG = "OkhttpHelper";

    private final String ENCODE_TYPE = "utf-8";
    private OkHttpClient mOkHttpClient;
    private static OkhttpHelper mInstance;

    /**
     * 120000 ms is two minutes, used for the connect, read and write timeouts alike.
     */
    private final int TIMEOUT_MILLIS = 120000;

    private OkhttpHelper() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Creates the helper on first use so that all requests share one client and its connection
     * pool.
     */
    public static OkhttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkhttpHelper();
        }
        return mInstance;
    }

    /**
     * Header values are read from AppContext on every request, so a changed token or user id
     * applies to the next call; smPhoneOSVersion is Build.VERSION.RELEASE prefixed by Android with
     * no space.
     */
    private Request.Builder addHeaders() {
        HttpHeader httpHeader = AppContext.getInstance().getHttpHeader();
        return new Request.Builder()
                .addHeader("smToken", httpHeader.getSmToken())
                .addHeader("smVersionCode"
                        , String.valueOf(httpHeader.getSmVersionCode()))
                .addHeader("smVersionName", httpHeader.getSmVersionName())
                .addHeader("smClientType"
                        , String.valueOf(httpHeader.getSmClientType()))
                .addHeader("smDeviceNo"
                        , String.valueOf(httpHeader.getSmDeviceNo()))
                .addHeader("smUserId"
                        , String.valueOf(httpHeader.getSmUserId()))
                .addHeader("smPhoneModel"
                        , Build.MODEL)
                .addHeader("smPhoneOSVersion"
                        , "Android" + Build.VERSION.RELEASE)
                .addHeader("smLoginType"
                        , String.valueOf(httpHeader.getLoginType()))
                .addHeader("smLoginId"
                        , String.valueOf(httpHeader.getLoginId()))
                .addHeader("Accept-Encoding", "gzip");
    }

    private void enqueueCall(Call call, final Callback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Without a current activity there is no context for the message string, so the
                // event, the toast and the caller's onFailure are all skipped.
                Activity activity = AppContext.getInstance().activityCurrent;
                if (activity == null) {
                    return;
                }
                final String message = activity.getString(R.string.check_network);
                // Posted from the HTTP callback thread; subscribers choose their delivery thread
                // through their threadMode.
                EventBus.getDefault().post(new UploadDataState(false, message));
                // The toast is posted to the main thread because this callback runs off it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(activity, message);
                    }
                });

                if (callback != null) {
                    // The caller receives a new IOException carrying the localized message, not
                    // the original exception.
                    callback.onFailure(call, new IOException(message));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is handed over open, so the caller must read or close its body;
                // with no callback it is closed here so the connection is released.
                if (callback != null) {
                    callback.onResponse(call, response);
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * get 请求
     */
    public Call get(String url, Callback callback) {
        url = OkhttpUtils.parseUrl(url);
        LogUtil.d(TAG, "get " + url);

        Request request = addHeaders()
                .get()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        enqueueCall(call, callback);
        return call;
    }

    /**
     * Passes null params, which produces an empty form body.
     */
    public Call post(String url, Callback callback) {
        return post(url, null, callback);
    }

    /**
     * *post请求参数为map
     */
    public Call post(String url, Map<String, String> params, Callback callback) {
        url = OkhttpUtils.parseUrl(url);
        LogUtil.d(TAG, "post " + url);
        FormBody.Builder builder = new FormBody.Builder();
        FormBody body;
        // Any exception while building the request is printed and null is returned, without
        // calling the callback.
        try {
            if (params != null) {
                LogUtil.d(TAG, "params " + new JSONObject(params).toString());
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            body = builder.build();

            Request request = addHeaders()
                    .post(body)
                    .url(url)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            enqueueCall(call, callback);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * *请求参数为JSON形式
     */
    public Call postJson(String url, JSONObject params, Callback callback) {
        url = OkhttpUtils.parseUrl(url);
        LogUtil.d(TAG, "post " + url);
        try {
            // A null params throws here; the catch turns it into a null return.
            String json = params.toString();
            LogUtil.d(TAG, "params " + json);
            // Sent as application/json with utf-8 encoding.
            RequestBody body = RequestBody.Companion.create(json,
                    MediaType.parse("application/json; charset=utf-8"));

            Request request = addHeaders()
                    .post(body)
                    .url(url)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            enqueueCall(call, callback);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public Call post(String url, Map<String, String> params, File file, String fileKey, Callback callback) {
        url = OkhttpUtils.parseUrl(url);
        try {
            //创建MultipartBody.Builder，用于添加请求的数据
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            if (file != null) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                builder.addFormDataPart(fileKey, file.getName(), fileBody);
            }

            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }

            //根据Url,请求体创建Request
            Request request = addHeaders()
                    .post(builder.build())
                    .url(url)
                    .build();

            Call call = mOkHttpClient.newCall(request);
            enqueueCall(call, callback);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * File-only upload with no extra form fields.
     */
    public Call post(String url, File file, String fileKey, Callback callback) {
        return post(url, null, file, fileKey, callback);
    }

    /**
     * Shows error toasts by default.
     */
    public static boolean isCorrect(Context context, String result) {
        return isCorrect(context, result, true);
    }

    /**
     * Returns true only for JSON with code 0. When isShowErrorMessage is true, a non-zero code
     * toasts the server's msg, and null, malformed JSON or a missing code toasts day_no_data.
     */
    public static boolean isCorrect(Context context, String result, boolean isShowErrorMessage) {
        if (result == null) {
            if (isShowErrorMessage) {
                ToastUtil.showShort(context, R.string.day_no_data);
            }
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Example: {"code":3,"msg":"x"} toasts x and returns false. {"code":3} throws on
            // getString, so the catch falls through to the day_no_data toast. {"msg":"x"} has no
            // code and also ends at day_no_data.
            if (jsonObject.has("code")) {
                if (jsonObject.getInt("code") == 0) {
                    return true;
                } else {
                    if (isShowErrorMessage) {
                        ToastUtil.showShort(context, jsonObject.getString("msg"));
                    }
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isShowErrorMessage) {
            ToastUtil.showShort(context, R.string.day_no_data);
        }
        return false;
    }

    /**
     * Reads the body once and returns silently if it is null or isCorrect fails. The data map is
     * then re-serialized to JSON and parsed into t. runOnUi receives a t, or an empty string when
     * data is null. context must be an Activity because delivery uses runOnUiThread.
     */
    public static void runMap(final Context context, Response response, final Class t,
                              final RunOnUi runOnUi) {
        try {
            final ResponseBody body = response.body();
            if (body == null) {
                return;
            }
            String json = body.string();
            LogUtil.d(TAG, "response " + response.request().url().encodedPath() + " : " + json);
            if (!isCorrect(context, json)) {
                return;
            }

            Gson gson = new Gson();
            final CommonMap commonMap = gson.fromJson(json, CommonMap.class);
            final Object data = commonMap.getData() != null ?
                    gson.fromJson(new JSONObject(commonMap.getData()).toString(), t) : "";

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runOnUi.run(data);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as runMap but without isCorrect, so no error toast is shown and the data is delivered
     * whatever the code is; when data is null, runOnUi receives an empty string.
     */
    public static void runMapCode(final Context context, Response response, final Class t,
                              final RunOnUi runOnUi) {
        try {
            final ResponseBody body = response.body();
            if (body == null) {
                return;
            }
            String json = body.string();
            LogUtil.d(TAG, "response " + response.request().url().encodedPath() + " : " + json);

            Gson gson = new Gson();
            final CommonMap commonMap = gson.fromJson(json, CommonMap.class);
            final Object data = commonMap.getData() != null ?
                    gson.fromJson(new JSONObject(commonMap.getData()).toString(), t) : "";

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runOnUi.run(data);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element of the data array, which Gson reads as a Map, is re-serialized and parsed into
     * t. The result is a new List of t in server order, delivered on the Activity's UI thread
     * after isCorrect passes.
     */
    public static void runList(final Context context, Response response, final Class t,
                               final RunOnUi runOnUi) {
        try {
            final ResponseBody body = response.body();
            if (body == null) {
                return;
            }
            String json = body.string();
            LogUtil.d(TAG, "response " + response.request().url().encodedPath() + " : " + json);
            if (!isCorrect(context, json)) {
                return;
            }

            Gson gson = new Gson();
            CommonList commonList = gson.fromJson(json, CommonList.class);
            final List dataList = commonList.getData();
            final List<Object> listNew = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                // Gson reads untyped JSON objects as Maps, so this cast holds for object elements;
                // a non-object element throws.
                Object object = gson.fromJson(new JSONObject((Map) dataList.get(i)).toString(), t);
                listNew.add(object);
            }

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runOnUi.run(listNew);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a parsed object, an empty string or a List, depending on which helper delivered it.
     */
    public interface RunOnUi {
        void run(Object object);
    }
}
