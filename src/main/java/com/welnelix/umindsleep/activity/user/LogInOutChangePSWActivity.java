/*
 * Lets a user who is not logged in get a verification code for a phone number and check it before
 * moving on to the reset password screen. Tapping tvGetCode sends the request through
 * OkhttpUtils.getCode and starts a one-second countdown that disables the button, then restores it
 * when the count passes below zero or the request fails. Tapping btnNext runs LoginActivity's
 * static phone and code checks, then verifies through OkhttpUtils.verifyCode; on code 0 the phone
 * number goes to LogInOutResetPSWActivity as the "user_phone" extra. Network callbacks arrive off
 * the main thread, so every view or toast update is posted with runOnUiThread, and mTimer and
 * mCount hold the shared countdown state.
 */
package com.welnelix.umindsleep.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.entity.family.VerifyCodeResultsData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改密码
 */
public class LogInOutChangePSWActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private final String TAG = LogInOutChangePSWActivity.class.getSimpleName();

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.titleTv)
    TextView titleTv;

    /**
     * Countdown timer; replaced on each start and cancelled on request failure, when the count
     * runs out, or in onDestroy.
     */
    private Timer mTimer;
    /**
     * Seconds left shown on tvGetCode; changed only on the UI thread and reset to 60 whenever the
     * countdown ends or the code request fails.
     */
    private int mCount = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.background_white));
        StatusBarUtil.setStatusBarTextColor(this, true);

        initView();
    }

    private void initView() {
        titleTv.setText(getString(R.string.change_psw));

        // The activity itself is the TextWatcher, so every edit of the phone field reaches
        // afterTextChanged and refreshes the clear icon.
        etPhone.addTextChangedListener(this);
    }

    /**
     * One handler serves all four bound views; the switch picks the action by view id.
     */
    @OnClick({R.id.btnNext, R.id.tvGetCode, R.id.ivBack, R.id.ivDelete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDelete:
                // Setting empty text also fires afterTextChanged, which hides ivDelete again.
                etPhone.setText("");
                break;
            case R.id.btnNext:
                doNextButtonClick();
                break;
            case R.id.tvGetCode:
                doGetCode();
                break;
        }
    }

    /**
     * 点击下一步时触发。
     */
    private void doNextButtonClick() {
        // The phone is checked before the code, so an invalid phone stops here without looking at
        // the code field; verification is sent only when both checks pass.
        String strPhone = etPhone.getText().toString();
        boolean flagPhone = LoginActivity.getPhoneInputStatus(this, strPhone);
        if (!flagPhone) {
            return;
        }

        String strCode = etCode.getText().toString();
        boolean flagCode = LoginActivity.getCodeInputStatus(this, strCode);
        if (!flagCode) {
            return;
        }

        doVerifyCode(strPhone, strCode);
    }

    /**
     * 验证验证码。
     *
     * @param strPhone 手机号码。
     * @param strCode  验证码。
     */
    private void doVerifyCode(String strPhone, String strCode) {

        // Both callbacks run on an OkHttp worker thread, so each one posts to the UI thread before
        // touching views.
        OkhttpUtils.verifyCode(strPhone, strCode, 2, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(LogInOutChangePSWActivity.this, "验证码检验失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the worker thread and only the resulting string is handed to
                // the UI thread.
                final String strResults = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // data stays null when Gson throws JsonParseException or when the body
                        // parses to null, for example an empty string; both cases end in the same
                        // failure toast as a network error.
                        VerifyCodeResultsData data = null;
                        try {
                            data = new Gson().fromJson(strResults, VerifyCodeResultsData.class);
                        } catch (JsonParseException e) {
                            Log.e(TAG, " doVerifyCode parse error =  " + e.getMessage());
                        }
                        if (data == null) {
                            // Inside this Runnable, onFailure resolves to the enclosing Callback's
                            // method, which posts another Runnable that shows the failure toast.
                            onFailure(call, new IOException("unreadable answer"));
                            return;
                        }

                        String strMsg = data.getMsg();
                        int code = data.getCode();
                        // Only code 0 counts as accepted; any other value shows the server message
                        // and leaves the user on this screen.
                        if (code == 0) {
                            // 验证通过，则进入重置密码页面。
                            goResetPasswordActivity(strPhone);

                            ToastUtil.showShort(LogInOutChangePSWActivity.this, strMsg);
                        } else {
                            // 验证失败。
                            ToastUtil.showShort(LogInOutChangePSWActivity.this, strMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 进入重置密码页面。
     *
     * @param strPhone 手机号码。
     */
    private void goResetPasswordActivity(String strPhone) {
        Intent intent = new Intent(this, LogInOutResetPSWActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the reset screen is already in the task, the activities
        // above it are removed and it is brought forward instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("user_phone", strPhone);
        IntentUtil.startActivity(getActivity(), intent);
    }

    /**
     * 获取验证码。
     */
    private void doGetCode() {
        String strPhone = etPhone.getText().toString();
        // Nothing is sent and no countdown starts when the phone check fails.
        if (LoginActivity.getPhoneInputStatus(this, strPhone)) {

            Call call = OkhttpUtils.getCode(strPhone, 2, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On network failure the countdown stops and the button is restored at
                            // once, so the user can ask again without waiting out the 60 seconds.
                            if (null != mTimer) {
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
                    // A successful response is only logged; its content does not change the
                    // countdown.
                    String strResults = response.body().string();
                    Log.e(TAG, " response =  " + strResults);
                }
            });
            // The button is disabled for the countdown only when a Call object was returned.
            if (call != null) {
                tvGetCode.setEnabled(false);
            }
            startTimeTask();
        }
    }

    /**
     * 开启计时任务
     */
    private void startTimeTask() {
        mTimer = new Timer();
        // Fires at once and then every second. Example: mCount starts at 60, so the label reads
        // 60s, 59s, down to 0s over 61 ticks and mCount reaches -1; the next tick, about 61
        // seconds after the start, restores the label, resets mCount to 60, re-enables the button
        // and cancels the timer.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the label update and the mCount
                // change are posted to the UI thread, keeping every mCount access on one thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCount < 0 && null != mTimer) {
                            tvGetCode.setText(getString(R.string.get_code));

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
        }, 0, 1000);//每隔1000ms执行一次，初始延迟时间为0ms
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so pending ticks do not keep posting label updates after the
        // activity is destroyed.
        if (null != mTimer) {
            mTimer.cancel();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateIvDelete();
    }

    private void updateIvDelete() {
        // INVISIBLE rather than GONE keeps the icon's space in the layout while the field is
        // empty.
        if (etPhone.length() == 0) {
            ivDelete.setVisibility(View.INVISIBLE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
