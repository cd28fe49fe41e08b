/*
 * Handles the first step of password recovery. The user enters a phone number, asks for a
 * verification code, types it and taps next. The server checks the code, and on success
 * ResetPasswordActivity opens with the phone number. Asking for a code disables the get-code
 * button and starts a Timer that shows a per-second countdown on the UI thread. A failed request
 * or the end of the countdown resets mCount and re-enables the button, and onDestroy cancels the
 * timer. Phone and code checks reuse LoginActivity's static methods, and both server calls pass
 * the same type value 2.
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

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.entity.family.VerifyCodeResultsData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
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

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {


    private EditText etPhone;
    private ImageView ivDelete;
    private EditText etCode;
    private TextView tvGetCode;
    private Button btnNext;
    private ImageView ivBack;

    /**
     * A new Timer is made by each startTimeTask. It is cancelled on request failure, at the end of
     * the countdown, and in onDestroy.
     */
    private Timer mTimer;
    private final String TAG = "FindPasswordActivity";

    /**
     * Holds the seconds shown on the get-code button. It is set back to 60 each time the countdown
     * stops.
     */
    private int mCount = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        // Gives the status bar the white background colour and sets its text colour to match.
        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.background_white));
        StatusBarUtil.setStatusBarTextColor(this, true);

        initView();
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.etPhone);
        // Only the phone field is watched, because it is the only field with a clear icon.
        etPhone.addTextChangedListener(this);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        etCode = (EditText) findViewById(R.id.etCode);
        tvGetCode = (TextView) findViewById(R.id.tvGetCode);
        btnNext = (Button) findViewById(R.id.btnNext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivDelete.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetCode:
                LogUtil.e(TAG, " onClick tvGetCode ");
                doGetCode();
                break;
            case R.id.btnNext:
                LogUtil.e(TAG, " onClick btnNext ");
                doNextButtonClick();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDelete:
                etPhone.setText("");
                break;
        }
    }

    /**
     * Stops at the first check that returns false: phone first, then code. The server is contacted
     * only when both pass.
     */
    private void doNextButtonClick() {
        String strPhone = etPhone.getText().toString();
        if (!LoginActivity.getPhoneInputStatus(FindPasswordActivity.this, strPhone)) {
            return;
        }
        String strCode = etCode.getText().toString();
        if(!LoginActivity.getCodeInputStatus(FindPasswordActivity.this, strCode)) {
            return;
        }
        doVerifyCode(strPhone, strCode);
    }

    private void doVerifyCode(String strPhone, String strCode) {
        OkhttpUtils.verifyCode(strPhone, strCode, 2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, " doVerifyCode onFailure =  " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(FindPasswordActivity.this, "验证码检验失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.e(TAG, " doVerifyCode response =  " + strResults);
                // results stays null when Gson throws or returns nothing, for example for an empty
                // body. That case is sent through onFailure, so the user sees the same toast as
                // for a network error.
                VerifyCodeResultsData results = null;
                try {
                    results = new Gson().fromJson(strResults, VerifyCodeResultsData.class);
                } catch (JsonParseException e) {
                    LogUtil.e(TAG, " doVerifyCode parse error =  " + e.getMessage());
                }
                if (results == null) {
                    onFailure(call, new IOException("unreadable answer"));
                    return;
                }
                // Copied into a final local so the Runnables posted to the UI thread can read it.
                final String strMsg = results.getMsg();
                // Code 0 opens the reset screen and then toasts the server message. Any other code
                // only toasts the message and leaves this screen open.
                if (results.getCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goResetPasswordActivity(strPhone, strCode);
                            ToastUtil.showShort(FindPasswordActivity.this, strMsg);

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(FindPasswordActivity.this, strMsg);
                        }
                    });
                }
            }
        });
    }

    private void goResetPasswordActivity(String strPhone, String strCode) {
        Intent intent = new Intent(FindPasswordActivity.this, ResetPasswordActivity.class);
        // If ResetPasswordActivity is already in the task, the activities above it are cleared and
        // that instance comes to the front. Only the phone number travels, under "user_phone".
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("user_phone", strPhone);
        IntentUtil.startActivity(getActivity(), intent);
    }

    /**
     * The countdown starts as soon as the request is sent, not when the server answers. onResponse
     * only logs the reply, so only a transport failure in onFailure stops the timer and restores
     * the button early.
     */
    private void doGetCode() {
        String strPhone = etPhone.getText().toString();
        if (!LoginActivity.getPhoneInputStatus(FindPasswordActivity.this, strPhone)) {
            return;
        }
        Call call = OkhttpUtils.getCode(strPhone, 2,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e(TAG, " doGetCode onFailure =  " + e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The check skips cancel when no timer was ever created.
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
                        String strResults = response.body().string();
                        LogUtil.e(TAG, " response =  " + strResults);
                    }
                });
        // The button is disabled only when OkhttpUtils returned a Call, but the countdown below
        // starts in either case.
        if (null != call) {
            tvGetCode.setEnabled(false);
        }
        startTimeTask();
    }

    // Counts down once per second and re-enables the code button after 60 seconds
    private void startTimeTask() {
        // Runs at 0 ms and then every 1000 ms on the Timer's thread, posting the UI work to the
        // main thread. Trace: ticks at 0 s to 60 s show "60s" down to "0s". At 61 s mCount is -1,
        // so the button text and state are restored and the timer stops.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The null check guards the cancel. After the reset, mCount is 60 again,
                        // ready for the next request.
                        if (mCount < 0 && mTimer != null) {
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
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks after the activity is gone. Without this the Timer thread would keep
        // posting updates to destroyed views.
        if (null != mTimer) {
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
     * INVISIBLE keeps the icon's space, so the phone field doesn't shift as the icon appears or
     * disappears.
     */
    private void updateIvDelete() {
        if(etPhone.length() == 0){
            ivDelete.setVisibility(View.INVISIBLE);
        }else {
            ivDelete.setVisibility(View.VISIBLE);
        }
    }
}
