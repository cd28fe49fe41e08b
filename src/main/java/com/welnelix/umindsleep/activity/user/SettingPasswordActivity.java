/*
 * Final step of phone sign-up: collects a password for the phone number passed in the "user_phone"
 * extra. Completing first registers the account, then logs in automatically. It then stores the
 * session values in SPHelper and opens SettingPersonalInfoActivity. The chain is
 * doCompleteButtonClick, doRegister, parseRegisterResultsData, doLogin, parseLoginResultsData, and
 * finally goSettingPersonalInfoActivity. Each later step runs only when the previous server reply
 * has code 0. A separate tap target toggles whether the password is shown.
 */
package com.welnelix.umindsleep.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welnelix.databaselib.bean.LoginBean;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.entity.RegisterResultsData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class SettingPasswordActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "SettingPasswordActivity";

    private View setLayout;
    private ImageView ivDisplayHide;
    private EditText etInputPassword;
    private Button btnComplete;

    /**
     * True means the next tap on setLayout will reveal the text. The tap switches to plain display
     * with icon_show, then flips this to false.
     */
    private Boolean isDisplay = true;   //密码显示隐藏
    private String strPhone; //电话号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);

        //--------设置状态栏的颜色，注意顺序-----------------
        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.background_white));
        StatusBarUtil.setStatusBarTextColor(this, true);
        //-------------------------------------------

        initView();

        // Read after initView but used only on a click. If the extra is missing it is null and is
        // sent to register as is.
        strPhone = getIntent().getStringExtra("user_phone");
        LogUtil.e(TAG, " strPhone = " + strPhone);

    }

    private void initView() {
        setLayout = findViewById(R.id.setLayout);
        ivDisplayHide = (ImageView) findViewById(R.id.ivDisplayHide);
        etInputPassword = (EditText) findViewById(R.id.etInputPassword);
        btnComplete = (Button) findViewById(R.id.btnComplete);

        setLayout.setOnClickListener(this);
        btnComplete.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setLayout:
                if (isDisplay) {
                    // HideReturnsTransformationMethod shows the typed characters, and
                    // PasswordTransformationMethod masks them again.
                    etInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivDisplayHide.setImageResource(R.mipmap.icon_show);
                } else {
                    etInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivDisplayHide.setImageResource(R.mipmap.icon_hide);
                }
                isDisplay = !isDisplay;
                //强制刷新
                etInputPassword.postInvalidate();

                //跳到输入的末端
                CharSequence charSequence = etInputPassword.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }

                break;

            case R.id.btnComplete:
                doCompleteButtonClick();
                break;
        }
    }


    private void doCompleteButtonClick() {
        //输入的密码
        String strInputPassword = etInputPassword.getText().toString();

        // If the shared password check returns false, no request is sent.
        if (!LoginActivity.getPasswordInputStatus(this, strInputPassword)) {
            return;
        }
        doRegister(strPhone, strInputPassword);
    }


    //注册新账号
    private void doRegister(String strPhone, String strInputPassword) {
        // OkHttp callbacks may run off the main thread, so the failure toast is posted with
        // runOnUiThread.
        OkhttpUtils.register(strPhone, strInputPassword,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //异常
                        LogUtil.e(TAG, " doRegister onFailure  =  " + e.getMessage());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(SettingPasswordActivity.this, "注册失败");

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // The body is read once as a string, then parsed.
                        final String strResults = response.body().string();
                        LogUtil.e(TAG, " doRegister strResults =  " + strResults);

                        //解析结果
                        parseRegisterResultsData(strResults, strPhone, strInputPassword);
                    }
                });
    }


    private void parseRegisterResultsData(String strResults, final String strPhone, final String strPassword
    ) {
        Gson gson = new Gson();
        RegisterResultsData registerResultsData = null;
        try {
            // Gson returns null for empty input and throws JsonParseException for malformed JSON.
            // Both cases end at the null check without any toast.
            registerResultsData = gson.fromJson(strResults, RegisterResultsData.class);
        } catch (JsonParseException e) {
            LogUtil.e(TAG, " parseRegisterResultsData error = " + e.getMessage());
        }
        if (registerResultsData == null) {
            return;
        }
        final String strMsg = registerResultsData.getMsg();
        final int code = registerResultsData.getCode();

        //更新UI界面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The server message is shown for every code, and only code 0 continues to the
                // automatic login.
                ToastUtil.showShort(SettingPasswordActivity.this, strMsg);

                if (code == 0) {
                    //注册成功，自动登录
                    doLogin(strPhone, strPassword);
                }
            }
        });
    }


    /**
     * 注册成功后，就自动马上登录
     */
    private void doLogin(final String strPhone, final String strInputPassword
    ) {
        //保存登录方式
        SPHelper.putInt("user_login_type", 1);

        // user_login_type was set to 1 just before this request, so it stays 1 even if the login
        // fails. SecurityActivity.isNeedLogout treats only 4 and 5 as third-party logins.
        OkhttpUtils.login(strPhone, strInputPassword,

                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //异常
                        LogUtil.e(TAG, " doLogin onFailure  =  " + e.getMessage());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(SettingPasswordActivity.this, "登录失败");

                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        final String strResults = response.body().string();
                        LogUtil.e(TAG, " doLogin response received");

                        //解析结果
                        try {
                            // A JSONException here is only printed, and the user sees no message.
                            parseLoginResultsData(strInputPassword, strResults);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Runs in the login callback. Only the failure branch posts to the main thread.
     */
    private void parseLoginResultsData(String strInputPassword, String strResults
    ) throws JSONException {
        Gson gson = new Gson();
        LoginBean loginBean = null;
        try {
            loginBean = gson.fromJson(strResults, LoginBean.class);
        } catch (JsonParseException e) {
            LogUtil.e(TAG, " parseLoginResultsData error = " + e.getMessage());
        }
        if (loginBean == null) {
            return;
        }
        final String strMsg = loginBean.getMsg();
        final int code = loginBean.getCode();

        if (code == 0) {
            //登录成功
            //保存用户信息
            final LoginBean.DataBean data = loginBean.getData();
            // With code 0 but no data, nothing is stored and no message is shown.
            if (data == null) {
                return;
            }
            //用户id
            Long userId = loginBean.getUserId();
            String token = loginBean.getToken();
            // Phone and password are stored non-empty and the third-party code is cleared. As a
            // result, SecurityActivity.isNeedLogout returns false after this login, and unbinding
            // never forces logout.
            SPHelper.putLong("user_id", userId);
            SPHelper.putString("user_token", token);
            SPHelper.putString("user_phone", strPhone);
            SPHelper.putString("user_password", strInputPassword);
            SPHelper.putString("user_third_party_code", "");
            SPHelper.putString("user_login_id", data.getLoginId());
            SPHelper.putInt("user_third_party_type", -1);

            //更新的http服务器中
            AppContext.getInstance().updateHttpHeader();

            // Reached only when code is 0 and data is present, after every session value has been
            // written.
            goSettingPersonalInfoActivity();

        } else {
            //更新UI界面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(SettingPasswordActivity.this, strMsg);
                }
            });
        }
    }


    //跳转到 设置个人信息的界面
    private void goSettingPersonalInfoActivity() {
        Intent intent = new Intent(SettingPasswordActivity.this, SettingPersonalInfoActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing SettingPersonalInfoActivity
        // in the task, and finish then closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtil.startActivity(getActivity(), intent);

        finish();
    }

}
