/*
 * Lets the user set a new password for the phone number passed in as user_phone and then signs in
 * with it. Tapping complete validates the password and posts the reset; when the server answers
 * code 0, a login follows with the same phone and password. A successful login saves the session
 * through SPHelper and opens the main screen. Each HTTP callback posts its toasts and navigation
 * with runOnUiThread, and a parse error is caught and shown as a failure toast.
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
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @ClassName ResetPasswordActivity
 * @Description: 重置密码页面
 **/
public class ResetPasswordActivity extends BaseActivity {

    private final String TAG = "ResetPasswordActivity";
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.setLayout)
    View setLayout;

    @BindView(R.id.etResetPassword)
    EditText etResetPassword;

    @BindView(R.id.ivDisplayHide)
    ImageView ivDisplayHide;

    @BindView(R.id.btnComplete)
    Button btnComplete;

    /**
     * Read once in onCreate and used for both the reset and the login that follows; it is null
     * when the extra is absent.
     */
    private String strPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.background_white));
        StatusBarUtil.setStatusBarTextColor(this, true);
        strPhone = getIntent().getStringExtra("user_phone");
    }

    /**
     * ButterKnife's OnClick routes taps from the back icon, the show/hide area and the complete
     * button to this one handler.
     */
    @OnClick({R.id.ivBack, R.id.setLayout, R.id.btnComplete})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.setLayout:
                // When isDisplay is true, the tap reveals the text with the plain transformation
                // and the show icon; when it is false, the tap masks the text again. The flag
                // starts true, so the first tap reveals.
                if (isDisplay) {
                    etResetPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivDisplayHide.setImageResource(R.mipmap.icon_show);
                } else {
                    etResetPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivDisplayHide.setImageResource(R.mipmap.icon_hide);
                }

                isDisplay = !isDisplay;
                etResetPassword.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = etResetPassword.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.btnComplete:
                doCompleteButtonClick();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the password with LoginActivity's static rule and sends nothing if the check fails.
     */
    private void doCompleteButtonClick() {
        String strPassword = etResetPassword.getText().toString();
        if (!LoginActivity.getPasswordInputStatus(this, strPassword)) {
            return;
        }
        doResetPassword(strPhone, strPassword);
    }

    private void doResetPassword(final String strPhone, final String strPassword) {
        OkhttpUtils.resetPassword(strPhone, strPassword, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, " doResetPassword onFailure  =  " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(ResetPasswordActivity.this, "重置密码失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.e(TAG, " doResetPassword strResults =  " + strResults);

                // Gson throws JsonSyntaxException, a RuntimeException, for malformed JSON, and an
                // empty body parses to null, so getMsg throws NullPointerException. Both are
                // caught here and turned into the failure toast.
                try {
                    parseRegisterResultsData(strResults, strPhone, strPassword);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, " doResetPassword parse error  =  " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(ResetPasswordActivity.this, "重置密码失败");
                        }
                    });
                }
            }

        });
    }

    /**
     * Always shows the server's msg, and code 0 then starts the login from the UI thread. For
     * example, a reply with code 0 shows its msg and logs in, while code 1 shows its msg and
     * stops.
     */
    private void parseRegisterResultsData(String strResults, final String strPhone, final String strPassword) {
        CommonResult result = new Gson().fromJson(strResults, CommonResult.class);
        final String strMsg = result.getMsg();
        final int code = result.getCode();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(ResetPasswordActivity.this, strMsg);
                if (code == 0) {
                    doLogin(strPhone, strPassword);
                }
            }
        });
    }

    /**
     * Login type 1 is saved before the request, so it stays set even if the login fails. The reply
     * is parsed inside a try block for the same reasons as the reset reply.
     */
    private void doLogin(final String strPhone, final String strPassword) {
        SPHelper.putInt("user_login_type", 1);
        OkhttpUtils.login(strPhone, strPassword, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e(TAG, " doLogin onFailure  =  " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(ResetPasswordActivity.this, "登录失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                try {
                    parseLoginResultsData(strResults, strPhone, strPassword);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, " doLogin parse error  =  " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(ResetPasswordActivity.this, "登录失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Code 0 with data stores the session, code 0 with null data returns without a message, and
     * any other code only shows the server's msg.
     */
    private void parseLoginResultsData(String strResults, final String phone, final String password) {
        LoginBean loginBean = new Gson().fromJson(strResults, LoginBean.class);
        final String strMsg = loginBean.getMsg();

        if (loginBean.getCode() == 0) {
            LoginBean.DataBean data = loginBean.getData();
            if (data == null) {
                return;
            }
            // The user id and token come from the top-level bean, but the login id comes from its
            // data. The third-party code is cleared and its type set to -1, and the header update
            // runs only after all keys are written.
            SPHelper.putLong("user_id", loginBean.getUserId());
            SPHelper.putString("user_token", loginBean.getToken());
            SPHelper.putString("user_phone", phone);
            SPHelper.putString("user_password", password);
            SPHelper.putString("user_login_id", data.getLoginId());
            SPHelper.putString("user_third_party_code",  "");
            SPHelper.putInt("user_third_party_type", -1);
            AppContext.getInstance().updateHttpHeader();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(ResetPasswordActivity.this, strMsg);
                    goMainActivity();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(ResetPasswordActivity.this, strMsg);
                }
            });
        }
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward by removing the activities above it, and
     * ActManager.finishActivityWithOut is then called with MainActivity.class.
     */
    private void goMainActivity() {
        Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtil.startActivity(getActivity(), intent);
        ActManager.getAppManager().finishActivityWithOut(MainActivity.class);
    }

    /**
     * Starts true; onClick reads it to pick the transformation and flips it after each tap.
     */
    private Boolean isDisplay = true;
}
