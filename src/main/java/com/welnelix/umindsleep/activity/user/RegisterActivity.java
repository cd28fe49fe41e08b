/*
 * Drives phone-number sign-up: the user enters a phone number, requests an SMS code, types it in
 * and taps register once the agreement box is ticked. Registration checks the code with the server
 * and, when it is accepted, hands the phone number to SettingPasswordActivity and closes. A
 * one-second Timer counts the get-code button down from 60, and it shares mCount with
 * setButtonEnable and with the getCode failure callback. The QQ and WeChat icons start a
 * ShareSDKHelper login whose result is sent to the server; the reply leads to phone binding,
 * profile setup or the main screen, with session values saved through SPHelper.
 */
package com.welnelix.umindsleep.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.welnelix.databaselib.bean.ThirdBean;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.setting.UserProtocolActivity;
import com.welnelix.umindsleep.entity.ThirdPartyUserInfoEntity;
import com.welnelix.umindsleep.entity.family.VerifyCodeResultsData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.http.ShareSDKHelper;
import com.welnelix.umindsleep.utils.ActManager;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @ClassName RegisterActivity
 * @Description: 注册页面
 **/
public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private final String TAG = "LoginActivity";
    private EditText etPhone;
    private ImageView ivDelete;
    private EditText etCode;
    private Button btnRegister;
    private TextView tvGetCode;
    private TextView tvGoLogin;
    private TextView tvUserProtocol;
    private View thirdLayout;
    private ImageView ivWechat;
    private ImageView ivQQ;
    private TextView tvPrivacyPolicy;

    /**
     * Filled in by RegisterActivity_ViewBinding, unlike the views below, which initView looks up
     * by hand; onClick reads it on every register tap.
     */
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.background_white));
        StatusBarUtil.setStatusBarTextColor(this, true);
        initView();
    }

    /**
     * Every tap on the looked-up views goes to onClick, and every edit of the phone field goes to
     * afterTextChanged, which keeps the clear icon in step with the text.
     */
    private void initView() {
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPhone.addTextChangedListener(this);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        etCode = (EditText) findViewById(R.id.etCode);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        tvGetCode = (TextView) findViewById(R.id.tvGetCode);
        tvGoLogin = (TextView) findViewById(R.id.tvGoLogin);
        tvUserProtocol = (TextView) findViewById(R.id.tvUserProtocol);
        thirdLayout = findViewById(R.id.llOtherLoginTitle);
        ivWechat = (ImageView) findViewById(R.id.ivWechat);
        ivQQ = (ImageView) findViewById(R.id.ivQQ);
        tvUserProtocol = (TextView) findViewById(R.id.tvUserProtocol);
        tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);

        ivDelete.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvGoLogin.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);

        // Sets the clear icon once for the text present at start, because afterTextChanged fires
        // only on later edits.
        updateIvDelete();

        // Each third-party icon is removed with GONE when Utils.isAvalible returns false for that
        // app's package name.
        if(!Utils.isAvalible(this, "com.tencent.mobileqq")) {
            ivQQ.setVisibility(View.GONE);
        }
        if(!Utils.isAvalible(this, "com.tencent.mm")) {
            ivWechat.setVisibility(View.GONE);
        }
        // With both icons gone, the title row is made INVISIBLE rather than GONE, so it still
        // takes up its space and the layout below keeps its position.
        if(ivQQ.getVisibility() == View.GONE && ivWechat.getVisibility() == View.GONE) {
            thirdLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Enables or disables the interactive controls together. The QQ and WeChat taps pass false so
     * the user cannot tap again while a login runs, and onResume and the login callbacks pass
     * true.
     */
    private void setButtonEnable(boolean enable) {
        ivQQ.setEnabled(enable);
        ivWechat.setEnabled(enable);
        btnRegister.setEnabled(enable);
        tvGoLogin.setEnabled(enable);
        // The code button is enabled only when mCount is 60, which means no countdown is running;
        // mid-countdown, for example at 42, it stays disabled even when enable is true.
        tvGetCode.setEnabled(enable && mCount == 60);
        tvUserProtocol.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnRegister:
                // Register needs the agreement box ticked. Otherwise a toast built from four
                // strings names the user protocol and the privacy policy, and nothing is sent.
                if (!cbAgree.isChecked()) {
                    ToastUtil.showShort(this,
                            getString(R.string.login_agree_protocol)
                            + getString(R.string.user_protocol)
                            + getString(R.string.and)
                            + getString(R.string.privacy_policy));
                    return;
                }
                doOkButtonClick();
                break;
            case R.id.ivDelete:
                etPhone.setText("");
                break;
            case R.id.ivQQ:
                setButtonEnable(false);
                // The login type is saved before the third-party flow starts, 5 for QQ and 4 for
                // WeChat, so it stays set even if that flow fails.
                SPHelper.putInt("user_login_type", 5);
                thirdPartyLogin(QQ.NAME);
                break;
            case R.id.ivWechat:
                setButtonEnable(false);
                SPHelper.putInt("user_login_type", 4);
                thirdPartyLogin(Wechat.NAME);
                break;
            case R.id.tvGoLogin:
                finish();
                break;
            case R.id.tvGetCode:
                doGetCode();
                break;
            case R.id.tvUserProtocol:
            {
                // Both document links open UserProtocolActivity; the boolean extra privacy selects
                // which one, false for the user protocol and true for the privacy policy.
                Intent intent = new Intent(RegisterActivity.this, UserProtocolActivity.class);
                intent.putExtra("privacy", false);
                IntentUtil.startActivity(getActivity(), intent);
            }
            break;
            case R.id.tvPrivacyPolicy:
            {
                Intent intent = new Intent(RegisterActivity.this, UserProtocolActivity.class);
                intent.putExtra("privacy", true);
                IntentUtil.startActivity(getActivity(), intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Validates the phone and then the code with LoginActivity's static checks and stops at the
     * first failure; the code is sent for verification only when both pass.
     */
    private void doOkButtonClick() {
        String strPhone = etPhone.getText().toString();
        if (!LoginActivity.getPhoneInputStatus(this, strPhone)) {
            return;
        }
        String strCode = etCode.getText().toString();
        if (!LoginActivity.getCodeInputStatus(this, strCode)) {
            return;
        }

        doVerifyCode(strPhone, strCode);
    }

    /**
     * A network failure, a body that does not parse, or a null parse result all end with the same
     * failure toast. Otherwise the server's msg is shown, and a code of 0 also moves on to
     * password setting; every UI action in the callbacks is posted with runOnUiThread.
     */
    private void doVerifyCode(final String strPhone, final String strCode) {
        OkhttpUtils.verifyCode(strPhone, strCode, 1, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e(TAG, " doVerifyCode onFailure =  " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(RegisterActivity.this, "验证码检验失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e(TAG, " doVerifyCode response =  " + result);
                VerifyCodeResultsData data = null;
                try {
                    data = new Gson().fromJson(result, VerifyCodeResultsData.class);
                } catch (JsonSyntaxException e) {
                    LogUtil.e(TAG, " doVerifyCode parse error =  " + e.getMessage());
                }
                if (data == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(RegisterActivity.this, "验证码检验失败");
                        }
                    });
                    return;
                }
                final String strMsg = data.getMsg();
                if (data.getCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goSettingPasswordActivity(strPhone, strCode);
                            ToastUtil.showShort(RegisterActivity.this, strMsg);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(RegisterActivity.this, strMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * The intent carries the phone number as user_phone, and finishing this screen means Back does
     * not return to registration.
     */
    private void goSettingPasswordActivity(final String strPhone, final String strCode) {
        Intent intent = new Intent(RegisterActivity.this, SettingPasswordActivity.class);
        intent.putExtra("user_phone", strPhone);
        IntentUtil.startActivity(getActivity(), intent);
        finish();
    }

    /**
     * Does nothing unless the phone passes LoginActivity's check. The code button is disabled when
     * getCode returns a Call, and the countdown starts at once; the response body is only logged,
     * so after a successful send the countdown runs its full length.
     */
    private void doGetCode() {
        String strPhone = etPhone.getText().toString();
        if (LoginActivity.getPhoneInputStatus(this, strPhone)) {
            Call call = OkhttpUtils.getCode(strPhone, 1, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A running countdown ends at its next tick, which enables the button again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCount != 60) {
                                mCount = -1;
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e(TAG, " response = " + response.body().string());
                }
            });

            if (call != null) {
                tvGetCode.setEnabled(false);
            }

            startTimeTask();
        }
    }

    /**
     * Countdown state: 60 means idle and is also shown as the first second, lower values are the
     * seconds still counting down, and any negative value makes the next tick end the countdown.
     */
    private int mCount = 60;
    private Timer mTimer;

    /**
     * Ticks every second starting immediately, and does all view and mCount work on the UI thread.
     * Tracing from 60: the first tick shows 60s and leaves 59, and the 61st shows 0s and leaves
     * -1. The 62nd tick restores the re-get text, sets mCount back to 60, enables the button and
     * cancels the timer.
     */
    private void startTimeTask() {
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCount < 0 && mTimer != null) {
                            tvGetCode.setText(getString(R.string.re_get_code));
                            mCount = 60;
                            tvGetCode.setEnabled(true);
                            mTimer.cancel();
                        } else {
                            tvGetCode.setText(mCount + "s");
                            mCount--;
                        }
                    }
                });
            }
        };
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * When the platform login succeeds, the buttons are re-enabled, the platform user id is saved
     * and the user info is posted to the server, whose reply goes to
     * parseThirdPartyLoginResultsData. When the platform login fails, the buttons are only
     * re-enabled.
     */
    private void thirdPartyLogin(String platformName) {
        ShareSDKHelper.getInstance().login(platformName,
                new ShareSDKHelper.MobSDKLoginListener() {
                    @Override
                    public void onSucced(final ThirdPartyUserInfoEntity userInfo) {
                        LogUtil.e(TAG, " MobSDKLogin onSucced  userInfo = " + userInfo.toString());
                        setButtonEnable(true);

                        SPHelper.putString("user_third_party_code", userInfo.getUserId());

                        OkhttpUtils.thirdPatyLogin(userInfo, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showShort(RegisterActivity.this, "登录失败");
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String result = response.body().string();
                                LogUtil.e(TAG, " onSuccess response = " + result);
                                parseThirdPartyLoginResultsData(result, userInfo);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        LogUtil.e(TAG, " MobSDKLogin onFail");
                        setButtonEnable(true);
                    }
                });
    }

    /**
     * Acts only on a reply that parses, has code 0 and has non-null data; any other reply ends
     * here with no message. It is called from the HTTP callback and posts only the final toast and
     * goMainActivity with runOnUiThread.
     */
    private void parseThirdPartyLoginResultsData(String json, ThirdPartyUserInfoEntity userInfo) {
        ThirdBean thirdBean;
        try {
            thirdBean = new Gson().fromJson(json, ThirdBean.class);
        } catch (JsonSyntaxException e) {
            thirdBean = null;
        }
        if (thirdBean == null) {
            return;
        }
        if (thirdBean.getCode() == 0) {
            ThirdBean.DataBean data = thirdBean.getData();
            if (data == null) {
                return;
            }
            String userId = userInfo.getUserId();
            // 跳转绑定手机页
            if (data.getResult() == 0) {
                // Result 0 keeps the platform token as user_token and opens BindPhoneActivity with
                // updateInfoType 0 and the platform user id as regCode, then closes this screen.
                SPHelper.putString("user_token", userInfo.getUserToken());
                Intent intent = new Intent(RegisterActivity.this, BindPhoneActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("updateInfoType", 0);
                intent.putExtra("regCode", userId);
                IntentUtil.startActivity(getActivity(), intent);
                finish();
            } else {
                // 此接口返回的data中的信息
                ThirdBean.InfoBean ret_data = data.getRet_data();
                // Any other result means the login completed. The server's uid, token and login
                // id, plus the platform id and type, are saved as the session and the saved
                // password is cleared. The HTTP header is updated only after all of these are
                // written.
                SPHelper.putLong("user_id", ret_data.getUid());
                SPHelper.putString("user_token", ret_data.getToken());
                SPHelper.putString("user_third_party_code", userInfo.getUserId());
                SPHelper.putInt("user_third_party_type", userInfo.getTypePlatform());
                SPHelper.putString("user_login_id", ret_data.getLoginId());
                SPHelper.putString("user_password",  "");
                AppContext.getInstance().updateHttpHeader();
                // updateInfoType 0 sends the user to fill in the personal profile; any other value
                // shows a success toast and opens the main screen.
                if (ret_data.getUpdateInfoType() == 0) {
                    goSettingPersonalInfoActivity();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(RegisterActivity.this, "登录成功");
                            goMainActivity();
                        }
                    });
                }
            }
        }
    }

    private void goSettingPersonalInfoActivity() {
        Intent intent = new Intent(RegisterActivity.this, SettingPersonalInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtil.startActivity(getActivity(), intent);
    }

    /**
     * CLEAR_TOP brings an existing MainActivity in the task forward by removing the activities
     * above it, and ActManager.finishActivityWithOut is then called with MainActivity.class.
     */
    private void goMainActivity() {
        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtil.startActivity(getActivity(), intent);
        ActManager.getAppManager().finishActivityWithOut(MainActivity.class);
    }

    /**
     * Runs each time the screen returns to the front, so controls disabled for a third-party login
     * are enabled again even if neither login callback has arrived.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setButtonEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the views after the screen is gone; mTimer
        // is still null if no code was ever requested.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateIvDelete();
    }

    /**
     * The clear icon shows only while the phone field has text; INVISIBLE rather than GONE keeps
     * its space in the layout.
     */
    private void updateIvDelete() {
        if (etPhone.length() == 0) {
            ivDelete.setVisibility(View.INVISIBLE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }
    }
}
