/*
 * Sets a new password for the phone number received as the "user_phone" extra and then logs in
 * with it. The complete button runs LoginActivity.getPasswordInputStatus, then sends
 * OkhttpUtils.logInOutResetPassword; parseData reads the reply on the OkHttp thread, and on code 0
 * doLogin sends a login request with the same phone and password. parseLoginResultsData runs on
 * the UI thread, stores the user id, token, phone, password and login id through SPHelper,
 * refreshes AppContext's HTTP header and opens MainActivity. A tap on setLayout switches the
 * password field between hidden and visible text.
 */
package com.welnelix.umindsleep.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.databaselib.bean.LoginBean;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.ActManager;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @ Describe 重置密码
 */
public class LogInOutResetPSWActivity extends BaseActivity {

    @BindView(R.id.etResetPassword)
    EditText etResetPassword;
    @BindView(R.id.ivDisplayHide)
    ImageView ivDisplayHide;

    /**
     * True means the next tap on setLayout reveals the text; it is flipped after every tap.
     */
    private Boolean isDisplay = true;
    /**
     * Phone number from the previous screen; null if the extra is missing.
     */
    private String strPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.background_white));
        StatusBarUtil.setStatusBarTextColor(this, true);

        // Read once here and used for both the reset request and the follow-up login.
        strPhone = getIntent().getStringExtra("user_phone");
    }

    @OnClick({R.id.btnComplete, R.id.ivBack, R.id.setLayout})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnComplete:
                doCompleteButtonClick();
                break;
            case R.id.setLayout:
                // Example: the first tap, with isDisplay true, applies
                // HideReturnsTransformationMethod so the text shows with icon_show, and sets
                // isDisplay to false; the second tap restores PasswordTransformationMethod with
                // icon_hide.
                if (isDisplay) {
                    etResetPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivDisplayHide.setImageResource(R.mipmap.icon_show);
                } else {
                    etResetPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivDisplayHide.setImageResource(R.mipmap.icon_hide);
                }
                isDisplay = !isDisplay;
                etResetPassword.postInvalidate();

                // Puts the cursor at the end of the text after the transformation is swapped, so
                // typing continues after the last character.
                CharSequence text = etResetPassword.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable)text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
        }
    }

    /**
     * 点击完成按钮，触发函数。
     */
    private void doCompleteButtonClick() {
        String strPassword = etResetPassword.getText().toString();
        // Nothing is sent when the password check fails.
        boolean flagPassword = LoginActivity.getPasswordInputStatus(this, strPassword);
        if (!flagPassword) {
            return;
        }

        doResetPassword(strPhone, strPassword);
    }

    /**
     * 重置密码。
     *
     * @param strPhone    手机号码。
     * @param strPassword 输入的密码。
     */
    private void doResetPassword(final String strPhone, final String strPassword) {
        // Both callbacks run on an OkHttp worker thread.
        OkhttpUtils.logInOutResetPassword(strPhone, strPassword, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(LogInOutResetPSWActivity.this, "重置密码失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String strResults = response.body().string();
                // parseData is called on the worker thread, so it posts its own toasts and the
                // login start to the UI thread.
                parseData(strResults, strPhone, strPassword);
            }
        });
    }

    /**
     * 解析数据。
     *
     * @param strResults 服务器返回的字符串。
     * @param strPhone    手机号码。
     * @param strPassword 输入的密码。
     */
    private void parseData(final String strResults, final String strPhone, final String strPassword) {
        // bean is null both when Gson throws JsonParseException and when the body parses to null,
        // for example an empty string; either way the generic reset failure toast is shown.
        CommonResult bean;
        try {
            bean = new Gson().fromJson(strResults, CommonResult.class);
        } catch (JsonParseException e) {
            bean = null;
        }
        if (bean == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(LogInOutResetPSWActivity.this, "重置密码失败");
                }
            });
            return;
        }

        // Copied into final locals so the Runnable below can read them.
        final String strMsg = bean.getMsg();
        final int code = bean.getCode();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The server message is shown for every parsed reply; only code 0 goes on to log
                // in with the new password.
                ToastUtil.showShort(LogInOutResetPSWActivity.this, strMsg);
                if (code == 0) {
                    // 重置成功，则进行登录操作。
                    doLogin(strPhone, strPassword);
                }
            }
        });
    }

    /**
     * 使用新密码登录操作。
     *
     * @param strPhone    手机号码。
     * @param strPassword 输入的密码。
     */
    private void doLogin(final String strPhone, final String strPassword) {
        // Stored before the login request is sent, so it is set even when the login later fails.
        SPHelper.putInt("user_login_type", 1); // 设置登录方式为手机号码
        OkhttpUtils.login(strPhone, strPassword, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(LogInOutResetPSWActivity.this, "登录失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the worker thread; parsing happens on the UI thread
                // because parseLoginResultsData shows toasts and starts an activity.
                final String strResults = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseLoginResultsData(strResults, strPhone, strPassword);
                    }
                });
            }
        });
    }

    /**
     * 解析登录数据。
     *
     * @param strResults  登录成功返回的字符串。
     * @param strPhone    手机号码。
     * @param strPassword 输入的密码。
     */
    private void parseLoginResultsData(String strResults, final String strPhone, final String strPassword) {
        LoginBean bean = new Gson().fromJson(strResults, LoginBean.class);

        String strMsg = bean.getMsg();
        int code = bean.getCode();
        // Code 0 with null data returns without storing anything or navigating.
        if (code == 0) {
            // 登录成功。并进入主页面，同时关闭其他页面。
            LoginBean.DataBean data = bean.getData();
            if (data == null) {
                return;
            }
            // The user id and token come from the top-level bean, the login id from its data part.
            long userId = bean.getUserId();

            SPHelper.putLong("user_id", userId);
            SPHelper.putString("user_token", bean.getToken());
            SPHelper.putString("user_phone", strPhone);
            SPHelper.putString("user_password", strPassword);

            SPHelper.putString("user_login_id", data.getLoginId());
            // The third-party fields are reset to empty and -1 because this login uses phone
            // number and password.
            SPHelper.putString("user_third_party_code", "");
            SPHelper.putInt("user_third_party_type", -1);
            // Called only after the new token and ids have been written through SPHelper.
            AppContext.getInstance().updateHttpHeader();

            ToastUtil.showShort(this, strMsg);

            // 登录成功后，进入主界面。
            goMainActivity();
        } else {
            // 登录失败
            ToastUtil.showShort(this, strMsg);
        }
    }

    /**
     * 进入主页面。
     */
    private void goMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities
        // above it are finished and it is reused.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtil.startActivity(getActivity(), intent);

        // Runs after the start request for MainActivity, passing MainActivity.class to
        // ActManager's finishActivityWithOut.
        ActManager.getAppManager().finishActivityWithOut(MainActivity.class);
    }
}
