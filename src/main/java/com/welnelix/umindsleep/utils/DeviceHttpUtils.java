package com.welnelix.umindsleep.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.scanner.Scanner702;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.entity.UserByEegDevNo;
import com.welnelix.umindsleep.http.OkhttpUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Backend calls about the headband: the connection record (connect and disconnect), the serial
 * number of a night's recording, and the owner of a serial number.
 */
public class DeviceHttpUtils {
    private static final String TAG = "DeviceHttpUtils";

    /**
     * The id the server gave the current connection; "" when none is open.
     */
    private static String connId = "";
    private static String connectedSn = "";

    public interface GetUserByEegDevNoCallBack {
        /**
         * succeed is true when the server answered with code 0; the bean is null on a network
         * or parse failure.
         */
        void isSucceed(boolean succeed, UserByEegDevNo userByEegDevNo);
    }

    /**
     * Reports the connection of the headband with serial sn. A second call for the same serial
     * while connected is ignored.
     */
    public static void connectHttp(final String sn) {
        if (sn == null || sn.isEmpty() || (sn.equals(connectedSn) && !connId.isEmpty())) {
            return;
        }
        connectedSn = sn;
        OkhttpUtils.connectDevice(sn, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "connectHttp " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtil.i(TAG, "connectHttp " + body);
                String id = parseConnId(body);
                if (id != null && sn.equals(connectedSn)) {
                    connId = id;
                }
            }
        });
    }

    /**
     * Reports the end of the open connection, if any.
     */
    public static void disConnectHttp() {
        String id = connId;
        connId = "";
        connectedSn = "";
        if (id.isEmpty()) {
            return;
        }
        OkhttpUtils.disConnectDevice(id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "disConnectHttp " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i(TAG, "disConnectHttp " + response.body().string());
            }
        });
    }

    /**
     * The connection id from a reply {code:0, data:<id> | {connId:<id>}}, or null.
     */
    static String parseConnId(String body) {
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            if (!object.has("code") || object.get("code").getAsInt() != 0 || !object.has("data")) {
                return null;
            }
            JsonElement data = object.get("data");
            if (data.isJsonPrimitive()) {
                return data.getAsString();
            }
            if (data.isJsonObject() && data.getAsJsonObject().has("connId")) {
                return data.getAsJsonObject().get("connId").getAsString();
            }
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "parseConnId " + e.getMessage());
        }
        return null;
    }

    /**
     * Sends the serial of the headband that starts a night's recording.
     */
    public static void submitEegDevNo(String sn) {
        if (sn == null || sn.isEmpty()) {
            return;
        }
        OkhttpUtils.submitEegDevNo(sn, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "submitEegDevNo " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i(TAG, "submitEegDevNo " + response.body().string());
            }
        });
    }

    /**
     * Asks which user the headband's stored data belongs to. The callback runs on the network
     * thread.
     */
    public static void getUserByEegDevNo(String deviceNo, final GetUserByEegDevNoCallBack callBack) {
        OkhttpUtils.getUserByEegDevNo(deviceNo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "getUserByEegDevNo " + e.getMessage());
                if (callBack != null) {
                    callBack.isSucceed(false, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtil.i(TAG, "getUserByEegDevNo " + body);
                UserByEegDevNo bean = null;
                try {
                    bean = new Gson().fromJson(body, UserByEegDevNo.class);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, "getUserByEegDevNo parse " + e.getMessage());
                }
                if (callBack != null) {
                    callBack.isSucceed(bean != null && bean.getCode() == 0, bean);
                }
            }
        });
    }

    /**
     * The number of found devices that can be connected: the scan list without the headband
     * already connected. When the screen is gone the scan is stopped and 0 returned.
     */
    public static int getDeviceCount(BaseActivity activity, Scanner702 scanner702, ArrayList<SleepDevice> list) {
        if (activity == null || activity.isFinishing()) {
            if (scanner702 != null) {
                scanner702.stopScan();
            }
            return 0;
        }
        if (list == null) {
            return 0;
        }
        SleepDevice connected = AndroidBle.getInstance().getConnectedDevice();
        String connectedAddress = connected == null ? null : connected.getAddress();
        int count = 0;
        for (SleepDevice device : list) {
            if (device == null) {
                continue;
            }
            if (connectedAddress != null && connectedAddress.equals(device.getAddress())) {
                continue;
            }
            count++;
        }
        return count;
    }
}
