/*
 * Signs a user in by phone number with a password or an SMS code, or through a third-party
 * platform via ShareSDKHelper, and first asks for agreement to the user protocol and privacy
 * policy. onCreate builds the views and then chains the two agreement dialogs, whose answers are
 * stored in SPHelper; declining either one closes the screen. Clicks go through onClick to input
 * validators and then to OkhttpUtils requests, whose callbacks return to the UI thread through
 * runOnUiThread before Gson parses the reply. On success the uid, token and login details are
 * written to SPHelper, AppContext refreshes its HTTP header, and the screen moves on to
 * personal-info setup or MainActivity. The request methods and the parsers share mStrPhone,
 * mStrPassword, pushIntent and the code countdown timer.
 */
package com.welnelix.umindsleep.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.welnelix.databaselib.bean.LoginBean;
import com.welnelix.databaselib.bean.ThirdBean;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.setting.UserProtocolActivity;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.dialog.ScrollDialog;
import com.welnelix.umindsleep.dialog.user.CheckLogInOutDialog;
import com.welnelix.umindsleep.entity.ThirdPartyUserInfoEntity;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.http.ShareSDKHelper;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description: 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private final String TAG = "ES" + "LoginActivity";
    private EditText etPhone;
    private EditText etPassword;
    private View setLayout;
    private ImageView ivDisplayHide;
    private Button btnLogin;
    private TextView tvForgetPassword;
    private ImageView ivDelete;
    private TextView tvRegister;
    private TextView tvUserProtocol;
    private TextView tvPrivacyPolicy;
    private View thirdLayout;
    private ImageView ivWechat;
    private ImageView ivQQ;
    /**
     * Captured in initView from the launching intent; both parse methods read its "Come_From_Push"
     * flag and "customStr" extra to pass a push payload on to MainActivity.
     */
    private Intent pushIntent = null;

    // 是否显示密码
    private Boolean isDisplay = true;
    /**
     * 短信验证码登录
     */
    @BindView(R.id.ivLoginPhone)
    ImageView ivLoginPhone;

    /**
     * ivLoginPassword and ivLoginPhone act as tab indicators; onClick shows one and hides the
     * other when the password or phone tab is tapped.
     */
    @BindView(R.id.ivLoginPassword)
    ImageView ivLoginPassword;

    /**
     * Checked state mirrors the saved "SERVER_RELEASE" flag, and tapping toggles it, but only when
     * AppContext reports isEs().
     */
    @BindView(R.id.tvLoginTitle)
    CheckedTextView tvLoginTitle;

    @BindView(R.id.tvLoginPhone)
    TextView tvLoginPhone;

    @BindView(R.id.tvLoginPassword)
    TextView tvLoginPassword;

    /**
     * rlPassword and llCode are swapped by the tab clicks, and the login button reads llCode's
     * visibility to decide between password and code login.
     */
    @BindView(R.id.rlPassword)
    RelativeLayout rlPassword;

    @BindView(R.id.etCode)
    EditText etCode;

    @BindView(R.id.tvGetCode)
    TextView tvGetCode;

    /**
     * Agreement checkbox that gates every login path; its state is saved under "AGREE_LOGIN".
     */
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;

    /**
     * Set from the phone field when a login request starts and saved to "user_phone" on success,
     * so the value stored is the one that was sent, even if the field was edited meanwhile.
     */
    private String mStrPhone;

    /**
     * Holds the password in password mode and the SMS code in code mode; whichever it holds is
     * written to "user_password" after a successful login.
     */
    private String mStrPassword;

    /**
     * Countdown for the get-code button; cancelled when the code request fails and in onDestroy.
     */
    private CountDownTimer timer;

    /**
     * 验证码登录
     */
    @BindView(R.id.llCode)
    LinearLayout llCode;
    /**
     * Shared length rules: a password needs at least 6 characters, a phone number is checked
     * against 11, and an SMS code must be exactly 6 characters.
     */
    public static final int PASSWORD_LENGTH_MIN = 6;
    public static final int PHONE_LENGTH = 11;
    public static final int CODE_LENGTH = 6;

    /**
     * Shows a toast and returns false on bad input: an empty string gets the "input phone" hint,
     * while "1380013800" (10 digits) fails the length test. An 11-digit string must still pass
     * Utils.isMobileNO, and longer strings depend on that check alone.
     */
    public static boolean getPhoneInputStatus(Context context, String phoneNumber) {
        boolean returnValue = false;

        if (phoneNumber.length() == 0) {
            ToastUtil.showShort(context, context.getText(R.string.phone_input_remind));
        } else if (phoneNumber.length() < PHONE_LENGTH || !Utils.isMobileNO(phoneNumber)) {
            ToastUtil.showShort(context, context.getText(R.string.phone_input_right_remind));
        } else {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Validates a new password: empty gets one hint; at least 6 characters with no Chinese passes
     * unless it contains a space, so "abc 12" gets the space hint and "abc" gets the format hint.
     */
    public static boolean getPasswordInputStatus(Context context, String passwordNumber) {
        boolean returnValue = false;

        if (TextUtils.isEmpty(passwordNumber)) {
            ToastUtil.showShort(context, context.getText(R.string.input_password_remind));
        } else if (passwordNumber.length() >= PASSWORD_LENGTH_MIN && !Utils.isContainChinese(passwordNumber)) {
            if (passwordNumber.contains(" ")) {
                ToastUtil.showShort(context, context.getText(R.string.input_space_remind));
            } else {
                returnValue = true;
            }
        } else {
            ToastUtil.showShort(context, context.getText(R.string.input_password_right_remind));
        }

        return returnValue;
    }

    /**
     * Login-time password check: empty, shorter than 6 or containing Chinese all report the
     * generic wrong account/password message, while spaces get their own hint, so a bad login
     * password is not singled out as the wrong part.
     */
    private boolean getLoginPasswordInputStatus(Context context, String passwordNumber) {
        boolean returnValue = false;

        if (TextUtils.isEmpty(passwordNumber)) {
            ToastUtil.showShort(context, context.getText(R.string.please_input_password_text));
        } else if (passwordNumber.length() < PASSWORD_LENGTH_MIN || Utils.isContainChinese(passwordNumber)) {
            ToastUtil.showShort(context, context.getText(R.string.wrong_account_psw));
        } else if (passwordNumber.contains(" ")) {
            ToastUtil.showShort(context, context.getText(R.string.input_space_remind));
        } else {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Only the length is checked: "" gets the empty hint, "12345" gets the wrong-code hint, and
     * any 6 characters pass, digits or not.
     */
    public static boolean getCodeInputStatus(Context context, String code) {
        if (code.length() == 0) {
            ToastUtil.showShort(context, context.getText(R.string.reg_code_remind));
            return false;
        } else {
            if (code.length() != CODE_LENGTH) {
                ToastUtil.showShort(context, context.getText(R.string.reg_code_wrong_remind));
                return false;
            }
        }

        return true;
    }

    /**
     * initView runs before showProtocolDialog so the agreement dialogs open over a fully built
     * screen that already has its saved phone number and checkbox state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.background_white));
        StatusBarUtil.setStatusBarTextColor(this, true);
        initView();
        showProtocolDialog();
    }

    /**
     * Protocol dialog first, privacy dialog second; once "AGREE_PROTOCOL" is set, later launches
     * go straight to the privacy check. The left button finishes the activity.
     */
    private void showProtocolDialog() {
        if (SPHelper.getBoolean("AGREE_PROTOCOL", false)) {
            showPolicyDialog();
        } else {
            new ScrollDialog(getActivity())
                    .showDialog()
                    .setTitle(getString(R.string.user_protocol))
                    .setUrl("http://www.vendor.example/app/privacypolicy/userAgreement.html")
                    .setOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void clickLeft() {
                            finish();
                        }

                        @Override
                        public void clickRight() {
                            // Saved before the privacy dialog opens, so leaving at that dialog
                            // still counts the protocol as accepted next time.
                            SPHelper.putBoolean("AGREE_PROTOCOL", true);
                            showPolicyDialog();
                        }
                    });
        }
    }

    /**
     * Shows nothing if "AGREE_PRIVACY" is already set; otherwise the left button closes the screen
     * and the right button records agreement.
     */
    private void showPolicyDialog() {
        if (!SPHelper.getBoolean("AGREE_PRIVACY", false)) {
            new ScrollDialog(getActivity())
                    .showDialog()
                    .setTitle(getString(R.string.privacy_policy))
                    .setUrl("http://www.vendor.example/app/privacypolicy/priagreement.html")
                    .setOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void clickLeft() {
                            finish();
                        }

                        @Override
                        public void clickRight() {
                            SPHelper.putBoolean("AGREE_PRIVACY", true);
                        }
                    });
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        etPhone = (EditText) findViewById(R.id.etPhone);
        // The watcher is attached before the saved phone number is set, so the later setText also
        // passes through afterTextChanged.
        etPhone.addTextChangedListener(this);
        etPassword = (EditText) findViewById(R.id.etPassword);
        setLayout = findViewById(R.id.setLayout);
        ivDisplayHide = (ImageView) findViewById(R.id.ivDisplayHide);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvUserProtocol = (TextView) findViewById(R.id.tvUserProtocol);
        tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        thirdLayout = findViewById(R.id.llOtherLoginTitle);
        ivWechat = (ImageView) findViewById(R.id.ivWechat);
        ivQQ = (ImageView) findViewById(R.id.ivQQ);

        // Prefills the phone number saved by the last successful password or code login;
        // updateIvDelete then sets the clear icon to match.
        etPhone.setText(SPHelper.getString("user_phone", ""));
        updateIvDelete();

        // 设置点击事件
        btnLogin.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        // Runs after the click listeners are set, and may open the account-check dialog over the
        // login screen.
        checkIsFromLogInOut();

        pushIntent = this.getIntent();

        // The saved state is applied before the listener is attached, so restoring it does not
        // write it back or call checkAgree.
        boolean isAgree = SPHelper.getBoolean("AGREE_LOGIN", false);
        cbAgree.setChecked(isAgree);
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPHelper.putBoolean("AGREE_LOGIN", isChecked);
                // Every change is saved and then reported to AppContext through checkAgree.
                AppContext.getInstance().checkAgree();
            }
        });
// debug 要测试正式还是测试服务器
        if (AppContext.getInstance().isEs()) {
            // Defaults to true when the flag was never saved.
            boolean isServerRelease = SPHelper.getBoolean("SERVER_RELEASE", true);
            tvLoginTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new value is the inverse of the current checked state; it is saved first
                    // and then shown through switchServer.
                    boolean isRelease = !tvLoginTitle.isChecked();
                    SPHelper.putBoolean("SERVER_RELEASE", isRelease);
                    switchServer(isRelease);
                }
            });
            switchServer(isServerRelease);
        }
    }

    /**
     * Only changes the title's checked state and colour: normal text colour for release, red
     * otherwise. Saving the flag is left to the caller.
     */
    private void switchServer(boolean isRelease) {
        tvLoginTitle.setChecked(isRelease);
        if (isRelease) {
            tvLoginTitle.setTextColor(parseColor(R.color.common_text_color));
        } else {
            tvLoginTitle.setTextColor(parseColor(R.color.common_text_red));
        }
    }

    /**
     * Kept as a field so that a repeat call can dismiss a dialog that is still showing before
     * creating a new one.
     */
    private CheckLogInOutDialog dialog;

    /**
     * Acts only when the launching intent has "isFromCheck" set. If the callback gets isNextTime
     * false, LogInOutChangePSWActivity opens; if true, nothing happens.
     */
    private void checkIsFromLogInOut() {
        if (getIntent().getBooleanExtra("isFromCheck", false)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new CheckLogInOutDialog(this);
            dialog.setCallback(new CheckLogInOutDialog.LogInOutCallback() {
                @Override
                public void callBack(boolean isNextTime) {
                    if (!isNextTime) {
                        IntentUtil.startActivity(LoginActivity.this, LogInOutChangePSWActivity.class);
                    }
                }
            });
            dialog.show();
        }
    }

    // 处理点击事件
    @Override
    @OnClick({R.id.tvLoginPassword, R.id.tvLoginPhone, R.id.tvGetCode})
    public void onClick(View v) {
        // Receives both the listeners set in initView and the @OnClick bindings for the two tabs
        // and the get-code button, all dispatched by view id.
        switch (v.getId()) {
            case R.id.btnLogin:

                // Code login runs when the code layout is visible (the phone tab is selected);
                // otherwise the password flow runs.
                if (llCode.getVisibility() == View.VISIBLE) {
                    doLoginCode();
                } else {
                    doLoginClick();
                }
                break;
            case R.id.ivDelete:
                // 一键清除输入框的手机号
                etPhone.setText("");
                break;
            case R.id.setLayout:
                // 设置或隐藏密码显示
                if (isDisplay) {
                    // 显示密码
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivDisplayHide.setImageResource(R.mipmap.icon_show);
                } else {
                    // 隐藏密码
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivDisplayHide.setImageResource(R.mipmap.icon_hide);
                }
                isDisplay = !isDisplay;
                etPassword.postInvalidate(); // 刷新EditText界面
                CharSequence text = etPassword.getText(); // 获取EditText内容
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length()); // 设置光标位置到文末
                }
                break;
            case R.id.tvForgetPassword: {
                Intent intent = new Intent(this, FindPasswordActivity.class);
                IntentUtil.startActivity(getActivity(), intent);
            }
            break;
            case R.id.tvRegister: {
                Intent intent = new Intent(this, RegisterActivity.class);
                IntentUtil.startActivity(getActivity(), intent);
                break;
            }
            case R.id.tvUserProtocol: {
                Intent intent = new Intent(this, UserProtocolActivity.class);
                intent.putExtra("privacy", false);
                IntentUtil.startActivity(getActivity(), intent);
                break;
            }
            case R.id.tvGetCode:
                doGetCodeClick();
                break;

            case R.id.tvPrivacyPolicy: {
                Intent intent = new Intent(this, UserProtocolActivity.class);
                intent.putExtra("privacy", true);
                IntentUtil.startActivity(getActivity(), intent);
                break;
            }
            // Aborts with a toast if the agreement box is unchecked or the package is not
            // installed. Otherwise it disables the buttons so taps cannot start a second login,
            // stores login type 4 and starts the platform login.
            case R.id.ivWechat:
                if (canLogin("com.tencent.mm", getString(R.string.wx_not_install))) {
                    setButtonEnable(false);
                    SPHelper.putInt("user_login_type", 4);
                    thirdPartyLogin(Wechat.NAME);
                } else {
                    return;
                }
                break;
            // Same flow as the Wechat button, but stores login type 5 and uses the QQ platform.
            case R.id.ivQQ:
                if (canLogin("com.tencent.mobileqq", getString(R.string.qq_not_install))) {
                    setButtonEnable(false);
                    SPHelper.putInt("user_login_type", 5);
                    thirdPartyLogin(QQ.NAME);
                } else {
                    return;
                }
                break;

            // Password tab: highlights its label and indicator, shows the password row and hides
            // the code row, which also switches btnLogin to password login.
            case R.id.tvLoginPassword:
                tvLoginPassword.setTextColor(parseColor(R.color.common_text_color));
                tvLoginPhone.setTextColor(parseColor(R.color.common_text_gray));

                ivLoginPassword.setVisibility(View.VISIBLE);
                ivLoginPhone.setVisibility(View.INVISIBLE);

                rlPassword.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.GONE);
                break;

            // Phone tab: the reverse of the password tab, showing the code row so btnLogin runs
            // code login.
            case R.id.tvLoginPhone:
                tvLoginPassword.setTextColor(parseColor(R.color.common_text_gray));
                tvLoginPhone.setTextColor(parseColor(R.color.common_text_color));

                ivLoginPassword.setVisibility(View.INVISIBLE);
                ivLoginPhone.setVisibility(View.VISIBLE);

                rlPassword.setVisibility(View.GONE);
                llCode.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The agreement check comes first, so an unchecked box reports the agreement toast even when
     * the app is missing; only then does Utils.isAvalible test the package name.
     */
    private boolean canLogin(String packageString, String tips) {
        LogUtil.i(TAG, "canLogin " + packageString);
        if (!cbAgree.isChecked()) {
            ToastUtil.showShort(this, getString(R.string.login_agree_protocol) + getString(R.string.user_protocol)
                    + getString(R.string.and) + getString(R.string.privacy_policy));
            return false;
        }

        if (!Utils.isAvalible(this, packageString)) {
            ToastUtil.showShort(this, tips);
            return false;
        }

        return true;
    }

    /**
     * Covers the two platform icons, the login, register and user-protocol controls. The
     * forget-password link and privacy-policy link are not touched.
     */
    private void setButtonEnable(boolean isEnable) {
        LogUtil.i(TAG, "setButtonEnable " + isEnable);
        ivQQ.setEnabled(isEnable);
        ivWechat.setEnabled(isEnable);


        btnLogin.setEnabled(isEnable);
        tvRegister.setEnabled(isEnable);
        tvUserProtocol.setEnabled(isEnable);
    }

    /**
     * 处理手机号密码登录事件
     */
    private void doLoginClick() {
        // Checks run in order and stop at the first failure, each showing its own toast; the
        // progress indicator appears only after all checks pass.
        if (!cbAgree.isChecked()) {
            ToastUtil.showShort(this, getString(R.string.login_agree_protocol) + getString(R.string.user_protocol)
                    + getString(R.string.and) + getString(R.string.privacy_policy));
            return;
        }

        if (!getPhoneInputStatus(this, etPhone.getText().toString())) {
            return;
        }

        if (!getLoginPasswordInputStatus(this, etPassword.getText().toString())) {
            return;
        }

        createDialog();
        doPhoneLogin();
    }

    /**
     * Same gate order as password login, but the second check is the 6-character code rule before
     * the code login request.
     */
    private void doLoginCode() {
        if (!cbAgree.isChecked()) {
            ToastUtil.showShort(this, getString(R.string.login_agree_protocol) + getString(R.string.user_protocol)
                    + getString(R.string.and) + getString(R.string.privacy_policy));
            return;
        }

        if (!getPhoneInputStatus(this, etPhone.getText().toString())) {
            return;
        }
        if (!getCodeInputStatus(this, etCode.getText().toString())) {
            return;
        }

        createDialog();
        doCodeLogin();
    }

    /**
     * 处理获取短信
     */
    private void doGetCodeClick() {
        // Only the phone number is validated here; the agreement box is not consulted before
        // sending a code.
        String phoneNumber = etPhone.getText().toString();
        if (getPhoneInputStatus(this, phoneNumber)) {
            // 调用接口，发送消息，提示信息
            Call call = OkhttpUtils.getCodeLogin(phoneNumber, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (timer != null) {
                                timer.cancel();
                            }
                            tvGetCode.setText(getString(R.string.get_code));
                            tvGetCode.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    String strResults = response.body().string();
                    LogUtil.e(TAG, " response = " + strResults);
                }
            });
            // The countdown starts only when OkhttpUtils returned a call object, right after the
            // request is queued and before any reply.
            if (call != null) {
                startTimeTask();
            }
        }
    }

    private void startTimeTask() {
        // Counts down 60 seconds in one-second ticks; integer division shows 59500 ms as "59s".
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvGetCode.setText(getString(R.string.get_code));
                tvGetCode.setEnabled(true);
            }
        };
        timer.start();
        // The button stays disabled until onFinish or the request's failure path re-enables it.
        tvGetCode.setEnabled(false);
    }

    /**
     * Login type 1 is stored before the request, so it is saved even if the login then fails.
     */
    private void doPhoneLogin() {
        mStrPhone = etPhone.getText().toString();
        mStrPassword = etPassword.getText().toString();
        SPHelper.putInt("user_login_type", 1);
        OkhttpUtils.login(mStrPhone, mStrPassword, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String message = e.getMessage();
                LogUtil.e(TAG, " doLogin onFailure  =  " + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        ToastUtil.showShort(LoginActivity.this, getString(R.string.login_fail));
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on OkHttp's callback thread, and only the finished string is
                // handed to the UI thread, which hides the progress indicator before parsing.
                final String strResults = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        parseLoginResultsData(strResults, 1);
                    }
                });
            }
        });
    }

    /**
     * Sends the phone and the SMS code; unlike password login, login type 9 is stored only once a
     * response arrives.
     */
    private void doCodeLogin() {
        mStrPhone = etPhone.getText().toString();
        mStrPassword = etCode.getText().toString();

        OkhttpUtils.loginCode(mStrPhone, mStrPassword, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String message = e.getMessage();
                LogUtil.e(TAG, " doLogin onFailure  =  " + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        ToastUtil.showShort(LoginActivity.this, getString(R.string.login_fail));
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String strResults = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        SPHelper.putInt("user_login_type", 9);
                        parseLoginResultsData(strResults, 9);
                    }
                });
            }
        });
    }

    /**
     * Malformed JSON is caught and treated like a null result, giving a generic failure toast.
     * Code 0 with no data returns without any message, and any other code shows the server's msg.
     */
    private void parseLoginResultsData(String mStrData, int loginType) {
        LogUtil.d(TAG, "parseLoginResultsData");
        Gson gson = new Gson();
        LoginBean bean;
        try {
            bean = gson.fromJson(mStrData, LoginBean.class);
        } catch (JsonParseException e) {
            bean = null;
        }
        if (bean == null) {
            ToastUtil.showShort(LoginActivity.this, getString(R.string.login_fail));
            return;
        }
        String message = bean.getMsg();
        if (bean.getCode() == 0) {
            LoginBean.DataBean data = bean.getData();

            if (data == null) {
                return;
            }
            // Top-level userId and token are stored first; for code login (type 9) they are
            // replaced by the uid and token inside data.
            SPHelper.putLong("user_id", bean.getUserId());
            SPHelper.putString("user_token", bean.getToken());
            // 验证码登录时使用data中的用户信息
            if (loginType == 9) {
                SPHelper.putLong("user_id", bean.getData().getUid());
                SPHelper.putString("user_token", data.getToken());
            }

            SPHelper.putString("user_phone", mStrPhone);
            SPHelper.putString("user_password", mStrPassword);
            SPHelper.putString("user_third_party_code", data.getUserNo());
            SPHelper.putString("user_login_id", data.getLoginId());

            // -1 marks the session as not coming from a third-party platform, unlike
            // parseThirdPartyLoginResultsData, which stores the platform type.
            SPHelper.putInt("user_third_party_type", -1);
            // Called after the new token is stored, so requests after this carry the new
            // credentials.
            AppContext.getInstance().updateHttpHeader();

            // Reports the sign-in to the analytics agent with the login type as the provider, "1"
            // or "9", and the top-level userId.
            MobclickAgent.onProfileSignIn(String.valueOf(loginType), String.valueOf(bean.getUserId()));

            // An updateInfoType of 0 sends the user to personal-info setup, which does not finish
            // this activity.
            if (data.getUpdateInfoType() == 0) {
                // 跳转到设置界面
                goSettingPersonalInfoActivity();
            } else {
                // A push-launched login forwards the push flag and "customStr" to MainActivity and
                // then closes this screen.
                if (pushIntent != null && pushIntent.getBooleanExtra("Come_From_Push", false)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("Come_From_Push", true);
                    intent.putExtra("customStr", pushIntent.getStringExtra("customStr"));
                    IntentUtil.startActivity(getActivity(), intent);
                    finish();
                } else {
                    if (SPHelper.getBoolean("is_control_guide_over", false)) {
                        goMainActivity();
                    } else {
                        goMainActivity();
                    }
                }
            }
        } else {
            ToastUtil.showShort(LoginActivity.this, message);
        }
    }

    /**
     * Buttons are re-enabled as soon as the platform returns a user, before the server call. The
     * platform user id is saved as "user_third_party_code", and then the whole userInfo is sent to
     * the server.
     */
    private void thirdPartyLogin(String platformName) {
        ShareSDKHelper.getInstance().login(platformName, new ShareSDKHelper.MobSDKLoginListener() {
            @Override
            public void onSucced(final ThirdPartyUserInfoEntity userInfo) {
                LogUtil.e(TAG, " MobSDKLogin onSucced  userInfo = " + userInfo.toString());
                setButtonEnable(true);
                final String userId = userInfo.getUserId();
                SPHelper.putString("user_third_party_code", userId);

                OkhttpUtils.thirdPatyLogin(userInfo, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 请求失败：
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure only shows a toast; the buttons were already
                                // re-enabled by onSucced.
                                ToastUtil.showShort(LoginActivity.this, "登录失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        final String strResults = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                parseThirdPartyLoginResultsData(strResults, userInfo);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail() {
                // Platform login failure re-enables the buttons on the UI thread, without a
                // message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setButtonEnable(true);
                    }
                });
            }
        });
    }

    /**
     * Acts only when code is 0 and data is present. A result of 0 means no linked account: the
     * platform token is stored as "user_token", the header is refreshed, and BindPhoneActivity
     * opens with updateInfoType 0 and the platform user id as "regCode".
     */
    private void parseThirdPartyLoginResultsData(String mStrData, ThirdPartyUserInfoEntity userInfo) {
        Gson gson = new Gson();
        LogUtil.i(TAG, "parseThird");
        ThirdBean data = gson.fromJson(mStrData, ThirdBean.class);
        if (data.getCode() == 0) {
            ThirdBean.DataBean dataOut = data.getData();
            if (dataOut == null) {
                return;
            }
            final String userId = userInfo.getUserId();
            if (dataOut.getResult() == 0) {
                // 去输入手机验证码界面
                Bundle bundle = new Bundle();
                bundle.putInt("updateInfoType", 0);
                bundle.putString("regCode", userId);
                SPHelper.putString("user_token", userInfo.getUserToken());
                AppContext.getInstance().updateHttpHeader();
                IntentUtil.startActivity(this, BindPhoneActivity.class, bundle);

            } else {
                // A linked account: the server's uid, token and login id replace the saved
                // session, with the platform type recorded and the saved password cleared.
                ThirdBean.InfoBean ret_data = dataOut.getRet_data();
                SPHelper.putLong("user_id", ret_data.getUid());
                SPHelper.putString("user_token", ret_data.getToken());
                SPHelper.putString("user_third_party_code", userInfo.getUserId());
                SPHelper.putInt("user_third_party_type", userInfo.getTypePlatform());

                SPHelper.putString("user_login_id", ret_data.getLoginId());
                SPHelper.putString("user_password", "");
                AppContext.getInstance().updateHttpHeader();
                // Same routing as password login: setup when updateInfoType is 0, otherwise a
                // success toast, then the push forward or MainActivity.
                if (ret_data.getUpdateInfoType() == 0) {
                    // 跳转到设置界面
                    goSettingPersonalInfoActivity();
                } else {
                    ToastUtil.showShort(LoginActivity.this, "登录成功");
                    if (pushIntent != null && pushIntent.getBooleanExtra("Come_From_Push", false)) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("Come_From_Push", true);
                        intent.putExtra("customStr", pushIntent.getStringExtra("customStr"));
                        IntentUtil.startActivity(getActivity(), intent);
                    } else {
                        if (SPHelper.getBoolean("is_control_guide_over", false)) {
                            goMainActivity();
                        } else {
                            goMainActivity();
                        }
                    }
                }
            }
        }
    }

    /**
     * CLEAR_TOP drops any MainActivity-stacked screens above an existing instance, and finish
     * removes the login screen from the back stack.
     */
    private void goMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtil.startActivity(getActivity(), intent);
        finish();
    }

    /**
     * Unlike goMainActivity, this leaves LoginActivity in place, so returning later runs onResume,
     * which hides the progress indicator and re-enables the buttons.
     */
    private void goSettingPersonalInfoActivity() {
        Intent intent = new Intent(this, SettingPersonalInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtil.startActivity(getActivity(), intent);
    }

    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Only etPhone has this watcher, so every edit to the phone field updates the clear icon.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        updateIvDelete();
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift as the field
     * empties and fills.
     */
    private void updateIvDelete() {
        if (etPhone.length() == 0) {
            ivDelete.setVisibility(View.INVISIBLE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * createDialog and dismissDialog wrap BaseActivity's showProgress to show and hide the login
     * progress indicator.
     */
    private void createDialog() {
        showProgress(true);
    }

    private void dismissDialog() {
        showProgress(false);
    }

    /**
     * Cancelling the countdown keeps onTick and onFinish from updating tvGetCode after the screen
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }
        dismissDialog();
    }

    /**
     * Resets the screen each time it returns to the foreground, for example after leaving a
     * third-party login or the personal-info screen: hides the progress indicator and re-enables
     * the buttons.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissDialog();
        setButtonEnable(true);
    }
}
