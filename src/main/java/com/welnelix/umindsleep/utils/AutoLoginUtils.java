/*
 * Logs the user in again from credentials saved in SPHelper. Phone number and password take
 * priority. Otherwise a saved third-party code with login type 3, 4 or 5 is used. A successful
 * response stores user id, token and login id, then calls updateHttpHeader on the application.
 * Each callback records its outcome through FileUtil.save2Data.
 */
package com.welnelix.umindsleep.utils;

import com.welnelix.databaselib.bean.LoginBean;
import com.welnelix.databaselib.bean.ThirdBean;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AutoLoginUtils {

    public static void autoLogin() {
        String password = SPHelper.getString("user_password", "");
        String phoneNum = SPHelper.getString("user_phone", "");
        String openId = SPHelper.getString("user_third_party_code", "");
        int loginWay = SPHelper.getInt("user_login_type", 0);
        // Phone login wins when both phone and password are non-empty. When neither path applies,
        // nothing is sent.
        if (!password.equals("") && !phoneNum.equals("")) {
            doPhoneLogin(phoneNum, password);
        } else if (!openId.equals("") && (loginWay == 3 || loginWay == 4 || loginWay == 5)) {
            thirdPartAutoLogin(openId, loginWay);
        }
    }

    private static void doPhoneLogin(String phoneNum, String password) {
        // The login type is set to 1 before the request, whatever the outcome.
        SPHelper.putInt("user_login_type", 1);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                FileUtil.save2Data("AutoLoginUtils", TimeUtils.getCurrentTimeInString() + " : doPhoneLogin IOException = " + e.getMessage() + "\n");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                FileUtil.save2Data("AutoLoginUtils", TimeUtils.getCurrentTimeInString() + " : doPhoneLogin onResponse\n");

                // Only a response with code 0 and non-null data stores anything; other results are
                // dropped.
                if (responseBody == null) {
                    return;
                }

                LoginBean data = new Gson().fromJson(responseBody, LoginBean.class);
                if (data != null && data.getCode() == 0) {
                    if (data == null || data.getCode() != 0) {
                        return;
                    }
                    if (data.getData() == null) {
                        return;
                    }
                    if (data != null) {
                        // The user id and token come from the top level of the response, while the
                        // login id comes from its data part.
                        SPHelper.putLong("user_id", data.getUserId());
                        SPHelper.putString("user_token", data.getToken());
                        SPHelper.putString("user_login_id", data.getData().getLoginId());
                        // Called only after the three session values are stored.
                        AppContext.getInstance().updateHttpHeader();
                    }
                }
            }
        };
        OkhttpUtils.login(phoneNum, password, callback);
    }

    private static void thirdPartAutoLogin(final String openId, final int type) {
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                FileUtil.save2Data("AutoLoginUtils", TimeUtils.getCurrentTimeInString() + " : thirdPartAutoLogin IOException = " + e.getMessage() + "\n");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();

                FileUtil.save2Data("AutoLoginUtils", TimeUtils.getCurrentTimeInString() + " : thirdPartAutoLogin onResponse\n");

                // An empty body is skipped without parsing.
                if (responseBody != null && !responseBody.isEmpty()) {
                    parseThirdPartyLoginResultsData(responseBody);
                }
            }
        };

        OkhttpUtils.thirdPartAutoLogin(openId, type, callback);
    }

    /**
     * Malformed JSON is ignored. Only code 0 with result 1 and non-null ret_data changes stored
     * state.
     */
    private static void parseThirdPartyLoginResultsData(String responseBody) {
        ThirdBean data;
        try {
            data = new Gson().fromJson(responseBody, ThirdBean.class);
        } catch (JsonParseException e) {
            return;
        }
        if (data != null && data.getCode() == 0) {
            ThirdBean.DataBean dataBean = data.getData();
            if (dataBean == null) {
                return;
            }
            if (dataBean.getResult() == 1) {
                //登录成功
                ThirdBean.InfoBean infoBean = dataBean.getRet_data();
                if (infoBean == null) {
                    return;
                }
                SPHelper.putLong("user_id", infoBean.getUid());
                SPHelper.putString("user_token", infoBean.getToken());
                SPHelper.putString("user_login_id", infoBean.getLoginId());
                // Clearing the password makes the next autoLogin take the third-party path instead
                // of phone login.
                SPHelper.putString("user_password", "");

                AppContext.getInstance().updateHttpHeader();
                
            }
        }
    }
}
