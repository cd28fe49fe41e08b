/*
 * Splash screen that initializes the share SDK, two BLE clients and sounds, then after three
 * seconds tries to log the user back in with credentials kept in SPHelper. autoLogin picks the
 * password, third-party or code login from the stored login type. Each path parses the server
 * reply, and on success it saves the user id, token and login id and refreshes the HTTP header. It
 * then opens the profile-completion screen or the main screen. Failures and unknown cases end in
 * isComeFromPush, which opens the login screen (forwarding push extras when launched from a
 * notification) and finishes the splash. Users who have not set AGREE_LOGIN go straight to the
 * login screen.
 */
package com.welnelix.umindsleep.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.BindView;

import com.cunoraz.gifview.library.GifView;
import com.welnelix.databaselib.bean.LoginBean;
import com.welnelix.databaselib.bean.ThirdBean;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.http.ShareSDKHelper;
import com.welnelix.umindsleep.manager.MediaManager;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.gifLogo)
    GifView gifLogo;
    private Handler mHandler;
    /**
     * Posted once, three seconds after init, on the main thread: it starts auto login and stops
     * the logo animation.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            autoLogin();
            gifLogo.pause();
        }
    };
    private Intent pushIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launching only brings an existing task to the front, the splash finishes at once
        // instead of running the login flow again; mHandler then stays null, which onDestroy
        // checks for.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);

        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.splash));
        StatusBarUtil.setStatusBarTextColor(this, true);
        init();
        AppContext.getInstance().setScreenWidth(this);
        // Kept so that isComeFromPush can forward the Come_From_Push flag and customStr after
        // login.
        pushIntent = getIntent();
    }

    private void init() {
        mHandler = new Handler();
        // The delay is posted before the SDKs are initialized, so the three-second wait overlaps
        // that work.
        mHandler.postDelayed(mRunnable, 3000L);
        //注册SDK
        ShareSDKHelper.getInstance().initShareSDK(getApplicationContext());
        //AndroidBle
        AndroidBle.getInstance().initBleClient(getApplicationContext());
        //SpO2 Ble
        Spo2Ble.getInstance().initBleClient(getApplicationContext());
        //初始化声音
        MediaManager.initSound(getApplicationContext());
    }

    /**
     * Stored login type 1 means phone and password; 3, 4 and 5 mean third-party login, with the
     * type sent as the mode; 9 means code login. A type of 0 (none saved) or any other value falls
     * back to the login screen.
     */
    private void autoLogin() {
        boolean isAgree = SPHelper.getBoolean("AGREE_LOGIN", false);
        if (isAgree){
            String password = SPHelper.getString("user_password", "");
            String phone = SPHelper.getString("user_phone", "");
            String code = SPHelper.getString("user_third_party_code", "");
            int loginType = SPHelper.getInt("user_login_type", 0);
            LogUtil.i(TAG, "regType " + loginType);
            switch (loginType) {
                case 1:
                    doLogin(phone, password);
                    break;
                case 3:
                case 4:
                case 5:
                    thirdPartAutoLogin(code, loginType);
                    break;
                case 9:
                    codeAutoLogin(code);
                    break;
                default:
                    isComeFromPush();
                    break;
            }
        }else{
            startActivity(this, LoginActivity.class);
            finish();
        }
    }
    /**
     * Shared exit for every outcome; it may be called from OkHttp threads, so navigation is posted
     * to the UI thread. A push launch always goes to LoginActivity with the push extras, whatever
     * cls is. The no-argument overload targets LoginActivity.
     */
    private void isComeFromPush(final Class cls) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pushIntent != null && pushIntent.getBooleanExtra("Come_From_Push", false)) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    intent.putExtra("Come_From_Push", true);
                    intent.putExtra("customStr", pushIntent.getStringExtra("customStr"));
                    IntentUtil.startActivity(getActivity(), intent);

                } else {
                    startActivity(SplashActivity.this, cls);
                }
            }
        });

        finish();
    }

    private void isComeFromPush() {
        isComeFromPush(LoginActivity.class);
    }

    /**
     * Goes to the login screen when offline. Otherwise it stores login type 1 before sending the
     * request.
     */
    private void doLogin(String phone, String password) {
        if (!NetUtils.isConnectedNet(this)) {
            isComeFromPush();
            return;
        }
        SPHelper.putInt("user_login_type", 1);
        OkhttpUtils.login(phone, password, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                    isComeFromPush();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.i(TAG, "onResponse received");
                parseLoginResult(strResults, 1);
            }
        });
    }

    /**
     * Called on the OkHttp thread. A null body, a parse error, a null bean or a nonzero code leads
     * to the login screen. On success it switches to the UI thread to save credentials.
     */
    private void parseLoginResult(String result, final int loginType) {
        if (result == null) {
            isComeFromPush();
            return;
        }
        final LoginBean resultsData;
        try {
            resultsData = new Gson().fromJson(result, LoginBean.class);
        } catch (JsonParseException e) {
            isComeFromPush();
            return;
        }
        if (resultsData == null) {
            isComeFromPush();
            return;
        }
        int code = resultsData.getCode();
        if (code != 0) {
            isComeFromPush();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultsData.getCode() == 0) {
                    if (resultsData.getData() == null) {
                        isComeFromPush();
                        return;
                    }
                    // 保存登录数字ID
                    SPHelper.putLong("user_id", resultsData.getUserId());
                    // 保存用户令牌
                    SPHelper.putString("user_token", resultsData.getToken());
                    // 自动登录时，需要从data字段中读取ID和令牌
                    if (loginType == 9){
                        // 保存登录数字ID
                        SPHelper.putLong("user_id", resultsData.getData().getUid());
                        // 保存用户令牌
                        SPHelper.putString("user_token", resultsData.getData().getToken());
                    }
                    SPHelper.putString("user_login_id", resultsData.getData().getLoginId());

                    AppContext.getInstance().updateHttpHeader();
                    // An updateInfoType of 0 marks an incomplete profile, which is sent to
                    // SettingPersonalInfoActivity; otherwise the user goes on to MainActivity, or
                    // to login for a push launch.
                    if (resultsData.getData().getUpdateInfoType() == 0) {
                        startActivity(SplashActivity.this, SettingPersonalInfoActivity.class);
                        finish();
                    } else {
                        isComeFromPush(MainActivity.class);
                    }

                } else {
                    isComeFromPush();
                }
            }
        });

    }

    /**
     * Goes to the login screen when offline. Otherwise it sends the saved code and the mode (3, 4
     * or 5) to the server, and an empty reply also goes to the login screen.
     */
    private void thirdPartAutoLogin(String code, int mode) {
        if (!NetUtils.isConnectedNet(this)) {
            isComeFromPush();
            return;
        }
        OkhttpUtils.thirdPartAutoLogin(code, mode, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                    isComeFromPush();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.i(TAG, "thirdPartAutoLogin onResponse received");
                if (strResults == null || strResults.isEmpty()) {
                        isComeFromPush();
                }  else {
                    parseThirdPartyLoginResultsData(strResults);
                }
            }
        });
    }

    /**
     * Goes to the login screen when offline. Otherwise it sends the saved code and passes the
     * reply to parseLoginResult as type 9, so the id and token are read from the data object.
     */
    private void codeAutoLogin(String code) {
        if (!NetUtils.isConnectedNet(this)) {
            isComeFromPush();
            return;
        }
        OkhttpUtils.codeAutoLogin(code, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isComeFromPush();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                parseLoginResult(strResults, 9);
            }
        });
    }

    /**
     * Code 0 with result 1 is success. It saves the id, token and login id, clears the saved
     * password and refreshes the header before navigating. Code -1 shows the server message before
     * going to the login screen, and every other case goes straight there.
     */
    private void  parseThirdPartyLoginResultsData(String result) {
        Gson gson = new Gson();
        ThirdBean bean;
        try {
            bean = gson.fromJson(result, ThirdBean.class);
        } catch (JsonParseException e) {
            bean = null;
        }
        if (bean == null) {
            isComeFromPush();
            return;
        }
        final String msg = bean.getMsg();
        if (bean.getCode() == 0) {
            ThirdBean.DataBean data = bean.getData();
            if (data == null) {
                isComeFromPush();
                return;
            }
            if (data.getResult() == 1) {
                ThirdBean.InfoBean retData = data.getRet_data();
                // 保存登录数字ID
                SPHelper.putLong("user_id", retData.getUid());
                // 保存用户令牌
                SPHelper.putString("user_token", retData.getToken());
                SPHelper.putString("user_login_id", retData.getLoginId());

                SPHelper.putString("user_password", "");
                AppContext.getInstance().updateHttpHeader();
                if (retData.getUpdateInfoType() == 0) { // 第3方登录，在第一次登录后返回待更新个人信息的标志位，需要跳转到个人信息完善页面
                    IntentUtil.startActivity(this, SettingPersonalInfoActivity.class);
                    finish();
                } else { // 不需要跳转到个人信息完善页面，直接跳转到主页
                    isComeFromPush(MainActivity.class);
                }
            } else {
                isComeFromPush();
            }
        } else if (-1 == bean.getCode()) {
            ToastUtil.showShort(this, msg);
            isComeFromPush();
        } else {
            isComeFromPush();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending auto-login so it can't run after the splash is gone, for example
        // when the user leaves within the three seconds.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

}
