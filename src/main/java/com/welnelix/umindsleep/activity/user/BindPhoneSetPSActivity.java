/*
 * Second step of phone binding, opened by BindPhoneActivity when code verification returns result
 * 0: the user types a password, and the screen calls bindPhone with that password plus the phone
 * and regCode carried over in the intent. The response is handled as in BindPhoneActivity. On code
 * 0 the uid, token, login id and phone go into SPHelper, HTTP headers are refreshed, the local
 * database row gets the phone, and the user moves on to personal-info setup or the main screen. A
 * tap on setLayout toggles whether the password is shown.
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

import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.entity.BindPhoneResultsData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BindPhoneSetPSActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "BindPhoneSetPSActivity";

    private ImageView ivBack;
    private EditText etInputPassword;
    private Button btnComplete;
    /**
     * True means the next toggle will reveal the password; the value flips after every toggle.
     */
    private Boolean isDisplay = true;
    private View setLayout;
    private ImageView ivDisplayHide;
    /**
     * Set in onCreate from the launching intent, and null if that extra is absent.
     */
    private String strPhone;
    private String mRegCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_set_ps);
        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.background_white));
        StatusBarUtil.setStatusBarTextColor(this, true);
        initView();
        Intent intent = getIntent();
        // These keys match the ones BindPhoneActivity puts in its bundle.
        strPhone = intent.getStringExtra("user_phone");
        mRegCode = intent.getStringExtra("regCode");
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etInputPassword = (EditText) findViewById(R.id.etInputPassword);
        btnComplete = (Button) findViewById(R.id.btnComplete);
        setLayout = findViewById(R.id.setLayout);
        ivDisplayHide = (ImageView) findViewById(R.id.ivDisplayHide);
        setLayout.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnComplete:
                doCompleteButtonClick();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.setLayout:
                //切换输入密码是否可见状态
                if (isDisplay) {
                    // HideReturnsTransformationMethod shows the text plainly, while
                    // PasswordTransformationMethod masks it.
                    etInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivDisplayHide.setImageResource(R.mipmap.icon_show);
                } else {
                    etInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivDisplayHide.setImageResource(R.mipmap.icon_hide);
                }
                isDisplay = !isDisplay;
                etInputPassword.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = etInputPassword.getText();
                // An EditText's text is an Editable and so a Spannable; the check guards the cast.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 完成按钮点击
     */
    private void doCompleteButtonClick() {
        String strPassword = etInputPassword.getText().toString();
        // An invalid password stops here, before any request is sent.
        if (!LoginActivity.getPasswordInputStatus(this, strPassword)) {
            return;
        }
        doBindPhone(strPhone, strPassword);
    }

    private void doBindPhone(final String strPhone, String strPassword) {
        // Unlike the passwordless path in BindPhoneActivity, the typed password is sent as the
        // third argument.
        OkhttpUtils.bindPhone(strPhone, mRegCode, strPassword, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, " doBindPhone onFailure =  " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(BindPhoneSetPSActivity.this, "绑定手机号失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                // the body carries the session token, so only the status is logged
                LogUtil.e(TAG, " doBindPhone response code =  " + response.code());
                try {
                    parseBindPhoneResultsData(strPhone, strResults);
                } catch (RuntimeException e) {
                    // Parse errors thrown on the callback thread reach the user as the bind-failed
                    // toast through onFailure.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    private void parseBindPhoneResultsData(final String strPhone, String strResults) {
        Gson gson = new Gson();
        // Only parsing runs on the callback thread; the toast, storage and navigation are posted
        // to the UI thread.
        final BindPhoneResultsData resultsData = gson.fromJson(strResults, BindPhoneResultsData.class);
        final int code = resultsData.getCode();
        final String strMsg = resultsData.getMsg();
        final BindPhoneResultsData.DataBean dataBean = resultsData.getData();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The server's message is shown for every code.
                ToastUtil.showShort(BindPhoneSetPSActivity.this, strMsg);
                if (code == 0) {
                    SPHelper.putLong("user_id", dataBean.getUid());
                    SPHelper.putString("user_phone", strPhone);
                    SPHelper.putString("user_token", dataBean.getToken());
                    SPHelper.putString("user_login_id", dataBean.getLoginId());
                    // user_password is set to an empty string here too, the same as on the
                    // passwordless path.
                    SPHelper.putString("user_password", "");
                    // Runs after the SPHelper writes, so any values it reads there are already the
                    // new account's.
                    AppContext.getInstance().updateHttpHeader();
                    // updateInfoType comes from the server response. A value of 0 opens
                    // personal-info setup, and any other value opens the main screen.
                    if (dataBean.getUpdateInfoType() == 0) {
                        goSettingPersonalInfoActivity();
                    } else {
                        goMainActivity();
                    }
                    // Reads back the uid just saved, defaulting to -1 if absent; it still runs
                    // after finish(), which only schedules teardown.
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
        finish();
    }

    /**
     * 进入首页
     */
    private void goMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
        // task rather than stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtil.startActivity(getActivity(), intent);
        finish();
    }

}
