package com.welnelix.umindsleep.utils;

import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 去打呼噜和梦话工具类
 */
public class RemoveSnoreDreamUtils {

    /**
     * Both request methods overwrite this field, and the response handlers report through it, not
     * through their own callBack parameter.
     */
    public static RemoveCallBack removeCallBack;

    /**
     * 去打呼噜
     *
     * @param uid
     * @param recordId
     * @param callBack
     */
    public static void removeSnoreHttp(String uid, String recordId, final RemoveCallBack callBack) {
        removeCallBack = callBack;
        // Reports true only when the response body parses to a CommonResult with code 0. A network
        // failure or any other code reports false.
        Callback okHttpCallBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                removeCallBack.ResultCallBack(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String body = response.body().string();
                CommonResult result = new Gson().fromJson(body, CommonResult.class);
                if (result.getCode() == 0) {
                    removeCallBack.ResultCallBack(true);
                } else {
                    removeCallBack.ResultCallBack(false);
                }

            }

        };

        OkhttpUtils.removeSnore(uid, recordId, okHttpCallBack);
    }

    /**
     * 去梦话
     *
     * @param uid
     * @param recordId
     * @param callBack
     */
    public static void removeDreamHttp(String uid, String recordId, final RemoveCallBack callBack) {
        removeCallBack = callBack;
        // Same success rule as removeSnoreHttp, applied to the removeDream request.
        Callback okHttpCallBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                removeCallBack.ResultCallBack(false);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String body = response.body().string();
                CommonResult result = new Gson().fromJson(body, CommonResult.class);
                if (result.getCode() == 0) {
                    removeCallBack.ResultCallBack(true);
                } else {
                    removeCallBack.ResultCallBack(false);
                }

            }

        };
        OkhttpUtils.removeDream(uid, recordId, okHttpCallBack);
    }

    /**
     * isSuccess is true only for a server result code of 0.
     */
    public interface RemoveCallBack {
        void ResultCallBack(boolean isSuccess);
    }

}
