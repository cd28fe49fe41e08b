/*
 * Binds a phone number to the current account in two steps: the user asks for an SMS code, then
 * sends the phone and code for the server to check. While the phone field is edited, a full-length
 * number triggers a mobile check, and its answer relabels the OK button. A verified code either
 * opens BindPhoneSetPSActivity with the phone and regCode, or binds at once with an empty
 * password. A successful bind saves uid, token, login id and phone to SPHelper and the local
 * database, then opens personal-info setup or the main screen; network callbacks post UI work
 * through runOnUiThread, and a one-second Timer drives the resend countdown on tvGetCode.
 */
package com.welnelix.umindsleep.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.entity.BindPhoneResultsData;
import com.welnelix.umindsleep.entity.CheckMobileResultsData;
import com.welnelix.umindsleep.entity.family.VerifyCodeResultsData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as its own click listener, and as the TextWatcher for etPhone only.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private final String TAG = "BindPhoneActivity";

    private Button btnOk;  //下一步or完成
    private ImageView ivBack;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode; //获取验证码
    private ImageView ivDelete;
    private Timer mTimer;
    /**
     * Seconds left on the resend countdown. It starts at 60 and is set back to 60 when the
     * countdown ends or getCode fails. It is only read and changed inside runOnUiThread blocks.
     */
    private int mCount = 60;
    private int mUpdateInfoType = 0;
    /**
     * Registration code from the launching intent, or null if that extra is absent, since
     * getStringExtra then returns null. It is passed both to bindPhone and to the set-password
     * screen.
     */
    private String mRegCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.background_white));
        StatusBarUtil.setStatusBarTextColor(this, true);
        Intent intent = getIntent();
        mUpdateInfoType = intent.getIntExtra("updateInfoType", 0);
        mRegCode = intent.getStringExtra("regCode");
        initView();
    }

    private void initView() {
        btnOk = (Button) findViewById(R.id.btnOk);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        tvGetCode = (TextView) findViewById(R.id.tvGetCode);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        // Only the phone field is watched, so edits to etCode never reach afterTextChanged.
        etPhone.addTextChangedListener(this);
        ivDelete.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                doOkButtonClick();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivDelete:
                // Clearing the text also fires afterTextChanged, which hides ivDelete. The button
                // label is reset here because the mobile check only runs once the number is full
                // length.
                etPhone.setText("");
                btnOk.setText(getText(R.string.next));
                break;
            case R.id.tvGetCode:
                doGetCodeClick();
                break;
            default:
                break;
        }
    }

    /**
     * 下一步或完成按钮点击
     */
    private void doOkButtonClick() {
        String strPhone = etPhone.getText().toString();
        // Both checks use LoginActivity's static helpers, and a false result stops the flow before
        // any request is sent.
        if (!LoginActivity.getPhoneInputStatus(this, strPhone)) {
            return;
        }
        String strCode = etCode.getText().toString();
        if (!LoginActivity.getCodeInputStatus(this, strCode)) {
            return;
        }
        doVerifyCode(strPhone, strCode);
    }

    private void doVerifyCode(final String strPhone, String strCode) {
        // The type argument 3 is the same value doGetCodeClick passes to getCode.
        OkhttpUtils.verifyCode(strPhone, strCode, 3, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, " doVerifyCode onFailure =  " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(BindPhoneActivity.this, "验证码检验失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so it is kept in a String for both logging
                // and parsing.
                String strResponse = response.body().string();
                LogUtil.e(TAG, " doVerifyCode response =  " + strResponse);
                Gson gson = new Gson();
                VerifyCodeResultsData verifyCodeResultsData = null;
                // Malformed JSON is caught here so it falls through to the null check and shows
                // the same toast as a network failure. An empty body also makes Gson return null
                // and takes the same path.
                try {
                    verifyCodeResultsData = gson.fromJson(strResponse, VerifyCodeResultsData.class);
                } catch (JsonParseException e) {
                    LogUtil.e(TAG, " doVerifyCode parse error =  " + e.getMessage());
                }
                if (verifyCodeResultsData == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(BindPhoneActivity.this, "验证码检验失败");
                        }
                    });
                    return;
                }
                final String strMsg = verifyCodeResultsData.getMsg();
                final int nCode = verifyCodeResultsData.getCode();
                // Code 0 means success; any other code shows the server's message as it is.
                if (nCode == 0) {
                    final VerifyCodeResultsData.DataBean dataBean = verifyCodeResultsData.getData();
                    // Result 0 leads to the password page, and result 1 binds at once with no
                    // password. Any other result value does nothing.
                    if (dataBean.getResult() == 0) {
                        //跳转到设置密码页面
                        final Bundle bundle = new Bundle();
                        bundle.putString("user_phone", strPhone);
                        bundle.putString("regCode", mRegCode);
                        AppContext.getInstance().updateHttpHeader();
                        IntentUtil.startActivity(BindPhoneActivity.this, BindPhoneSetPSActivity.class, bundle);
                    } else if (dataBean.getResult() == 1) {
                        doBindPhone(strPhone);
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(BindPhoneActivity.this, strMsg);
                        }
                    });
                }
            }
        });
    }

    private void doBindPhone(final String strPhone) {
        // The empty third argument binds without setting a password, unlike
        // BindPhoneSetPSActivity, which passes the typed one.
        OkhttpUtils.bindPhone(strPhone, mRegCode, "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, " doBindPhone onFailure =  " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(BindPhoneActivity.this, "绑定手机号失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                // the body carries the session token, so only the status is logged
                LogUtil.e(TAG, " doBindPhone response code =  " + response.code());
                // The phone number is stored only once the server reports a successful bind.
                try {
                    parseBindPhoneResultsData(strPhone, strResults);
                } catch (RuntimeException e) {
                    // Gson syntax errors and other runtime exceptions thrown while parsing on this
                    // thread are sent through onFailure, so the user sees the bind-failed toast.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    private void parseBindPhoneResultsData(final String strPhone, String strResults) {
        Gson gson = new Gson();
        // Parsing runs on the callback thread; only the toast, storage and navigation work is
        // posted to the UI thread below.
        final BindPhoneResultsData resultsData = gson.fromJson(strResults, BindPhoneResultsData.class);
        final int code = resultsData.getCode();
        final String strMsg = resultsData.getMsg();
        final BindPhoneResultsData.DataBean dataBean = resultsData.getData();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The server's message is shown whatever the code is.
                ToastUtil.showShort(BindPhoneActivity.this, strMsg);
                if (code == 0) {
                    // These values are written before updateHttpHeader runs, so any values it
                    // reads from SPHelper already belong to the new account.
                    SPHelper.putLong("user_id", dataBean.getUid());
                    SPHelper.putString("user_phone", strPhone);
                    SPHelper.putString("user_token", dataBean.getToken());
                    SPHelper.putString("user_login_id", dataBean.getLoginId());
                    SPHelper.putString("user_password", "");
                    AppContext.getInstance().updateHttpHeader();
                    // updateInfoType here comes from the server response, not from the intent. A
                    // value of 0 sends the user to personal-info setup, and any other value goes
                    // to the main screen.
                    if (dataBean.getUpdateInfoType() == 0) {
                        goSettingPersonalInfoActivity();
                    } else {
                        goMainActivity();
                    }
                    // This still runs after navigation has started, because finish() only
                    // schedules teardown. The user id is read back from SPHelper and defaults to
                    // -1 if absent.
                    DBManager.getInstance().updateUserPhoneByUserId(SPHelper.getLong("user_id", -1L), strPhone);
                }
            }
        });
    }

    /**
     * 进入个人信息设置页面
     */
    private void goSettingPersonalInfoActivity() {
        Intent intent = new Intent(this, SettingPersonalInfoActivity.class);
        IntentUtil.startActivity(getActivity(), intent);
        // Removes this screen from the back stack, so Back does not return to the bind form.
        finish();
    }

    /**
     * 进入首页
     */
    private void goMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task instead of
        // stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtil.startActivity(getActivity(), intent);
        finish();
    }

    private void doGetCodeClick() {
        String strPhone = etPhone.getText().toString();
        if (!LoginActivity.getPhoneInputStatus(this, strPhone)) {
            return;
        }
        // The label is only disabled when getCode returns a call. The countdown starts either way;
        // a failure stops it, and responses here are only logged.
        if (OkhttpUtils.getCode(strPhone, 3, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, " doGetCodeClick onFailure =  " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mCount = 60;
                        tvGetCode.setText(getString(R.string.get_code));
                        tvGetCode.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e(TAG, " response = " + result);
            }
        }) != null) {
            tvGetCode.setEnabled(false);
        }
        // startTimeTask does not reset mCount, so a restart before the countdown ends carries on
        // from the current value.
        startTimeTask();
    }

    /**
     * The timer fires at once and then every 1000 ms. Starting from mCount 60, the label shows 60s
     * down to 0s over 61 ticks; on the next tick mCount is -1, so the label is restored, mCount is
     * reset to 60 and the timer is cancelled.
     */
    private void startTimeTask() {
        // Cancelling any earlier timer stops two timers from counting mCount down together.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so label and counter updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCount < 0 && mTimer != null) {
                            tvGetCode.setText(getString(R.string.get_code));
                            tvGetCode.setEnabled(true);
                            mCount = 60;
                            mTimer.cancel();
                        } else {
                            tvGetCode.setText(mCount + "s");
                            mCount--;
                        }
                    }
                });
            }
        }, 0L, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from posting view updates once the activity is destroyed.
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
        // Runs on every edit of etPhone, including the clear from ivDelete.
        updateIvDelete();
        // The check fires each time the length equals PHONE_LENGTH, so deleting and retyping the
        // last digit sends another request.
        if (etPhone.length() == LoginActivity.PHONE_LENGTH) {
            String strPhone = etPhone.getText().toString();
            checkMobile(strPhone);
        }
    }

    private void checkMobile(String strPhone) {
        // Failures are only logged and a non-zero code is ignored, so the button keeps its last
        // label in those cases.
        OkhttpUtils.checkMobile(strPhone, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, " checkMobile onFailure =  " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResponse = response.body().string();
                LogUtil.e(TAG, " checkMobile response =  " + strResponse);
                final CheckMobileResultsData resultsData = new Gson().fromJson(strResponse, CheckMobileResultsData.class);
                int nCode = resultsData.getCode();
                if (nCode == 0) {
                    final CheckMobileResultsData.DataBean dataBean = resultsData.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A ret of 0 labels the button next, and any other ret labels it
                            // complete.
                            if (dataBean.getRet() == 0) {
                                btnOk.setText(getText(R.string.next));
                            } else {
                                btnOk.setText(getText(R.string.complete));
                            }
                        }
                    });
                }
            }
        });
    }

    private void updateIvDelete() {
        // INVISIBLE rather than GONE keeps the row's layout from shifting as the icon appears and
        // disappears.
        if (etPhone.length() == 0) {
            ivDelete.setVisibility(View.INVISIBLE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }
    }
}
