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
     * Both request methods overwrite this field; it is cleared once the matching response is
     * reported to that request's own callBack parameter.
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
        OkhttpUtils.removeSnore(uid, recordId, resultCallBack(callBack));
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
        OkhttpUtils.removeDream(uid, recordId, resultCallBack(callBack));
    }

    /**
     * Reports true only when the response body parses to a CommonResult with code 0. A network
     * failure, an unreadable body or any other code reports false, to the request's own callBack.
     */
    private static Callback resultCallBack(final RemoveCallBack callBack) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(callBack, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean isSuccess;
                try {
                    String body = response.body().string();
                    CommonResult result = new Gson().fromJson(body, CommonResult.class);
                    isSuccess = result != null && result.getCode() == 0;
                } catch (RuntimeException e) {
                    isSuccess = false;
                }
                report(callBack, isSuccess);
            }
        };
    }

    private static void report(RemoveCallBack callBack, boolean isSuccess) {
        if (removeCallBack == callBack) {
            removeCallBack = null;
        }
        callBack.ResultCallBack(isSuccess);
    }

    /**
     * isSuccess is true only for a server result code of 0.
     */
    public interface RemoveCallBack {
        void ResultCallBack(boolean isSuccess);
    }

}
