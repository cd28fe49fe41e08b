/*
 * Lets the user change their password. The old, new and confirmation fields are checked in that
 * order, and the first failed check shows a toast and stops. The pair of passwords then goes to
 * OkhttpUtils.modifyPassword, and the server's JSON reply decides whether the new password is
 * saved through SPHelper and the screen closes. A TextWatcher on all three fields shows each clear
 * icon only while its field holds text. Taps on the OK button and the clear icons reach one
 * onClick wired by ButterKnife, and each network callback hands its UI work to runOnUiThread.
 */
package com.welnelix.umindsleep.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements TextWatcher {

    /**
     * These fields are package-private so ChangePasswordActivity_ViewBinding can assign them
     * directly. They stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.etOldPassword)
    EditText etOldPassword;
    @BindView(R.id.etNewPassword)
    EditText etNewPassword;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @BindView(R.id.tvOk)
    Button tvOk;
    @BindView(R.id.ivOldDelete)
    ImageView ivOldDelete;
    @BindView(R.id.ivNewDelete)
    ImageView ivNewDelete;
    @BindView(R.id.ivConfirmDelete)
    ImageView ivConfirmDelete;

    /**
     * Resolves to "ESChangePasswordActivity" and is used only to tag the server reply in the log.
     */
    private final String TAG = "ES" + "ChangePasswordActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must come after setContentView, because binding looks each id up in the layout that was
        // just inflated.
        ButterKnife.bind(this);

        initTopbar();
    }

    /**
     * Registers this activity as the watcher of all three fields, so an edit in any one of them
     * refreshes all three clear icons through afterTextChanged.
     */
    private void initTopbar() {
        etOldPassword.addTextChangedListener(this);
        etNewPassword.addTextChangedListener(this);
        etConfirmPassword.addTextChangedListener(this);
    }

    /**
     * Clearing a field with setText("") fires afterTextChanged, so the tapped clear icon hides
     * itself right away.
     */
    @OnClick({R.id.ivConfirmDelete, R.id.ivNewDelete, R.id.ivOldDelete,
            R.id.tvOk})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOk:
                doButtonOkClick();
                break;
            case R.id.ivOldDelete:
                etOldPassword.setText("");
                break;
            case R.id.ivNewDelete:
                etNewPassword.setText("");
                break;
            case R.id.ivConfirmDelete:
                etConfirmPassword.setText("");
                break;
        }
    }

    /**
     * Checks run in a fixed order: empty, then too short or containing Chinese, then containing a
     * space. Only the first failure is toasted. For example, an empty string gets input_old_psw
     * and never reaches the length test.
     */
    private boolean getPasswordInputStatus(Context context, String strPassword) {
        if (TextUtils.isEmpty(strPassword)) {
            ToastUtil.showShort(context, getText(R.string.input_old_psw));
            return false;
        }
        if (strPassword.length() < LoginActivity.PASSWORD_LENGTH_MIN || Utils.isContainChinese(strPassword)) {
            ToastUtil.showShort(context, getText(R.string.old_ps_wrong));
            return false;
        }
        if (strPassword.contains(" ")) {
            ToastUtil.showShort(context, getText(R.string.input_space_remind));
            return false;
        }
        return true;
    }

    /**
     * Applies the same three checks as the old-password check. Here the empty case and the
     * short-or-Chinese case share one message, input_password_right_remind.
     */
    private boolean getNewPasswordInputStatus(Context context, String strPassword) {
        if (TextUtils.isEmpty(strPassword)) {
            ToastUtil.showShort(context, getText(R.string.input_password_right_remind));
            return false;
        }
        if ((strPassword.length() < LoginActivity.PASSWORD_LENGTH_MIN) || (Utils.isContainChinese(strPassword))) {
            ToastUtil.showShort(context, context.getText(R.string.input_password_right_remind));
            return false;
        }
        if (strPassword.contains(" ")) {
            ToastUtil.showShort(context, getText(R.string.input_space_remind));
            return false;
        }
        return true;
    }

    /**
     * The confirmation gets no length or space checks of its own, because it must equal the new
     * password, which has already passed them. For example, new "abc12345" with confirm "abc1234"
     * passes the empty check and then stops with ps_not_same.
     */
    private void doButtonOkClick() {
        String strOldPassword = etOldPassword.getText().toString();
        if (!getPasswordInputStatus(ChangePasswordActivity.this, strOldPassword)) {
            return;
        }

        String strNewPassword = etNewPassword.getText().toString();
        if (!getNewPasswordInputStatus(ChangePasswordActivity.this, strNewPassword)) {
            return;
        }

        String strConfirmPassword = etConfirmPassword.getText().toString();

        if (strConfirmPassword.length() == 0) {
            ToastUtil.showShort(ChangePasswordActivity.this, getText(R.string.input_password_again));
            return;
        }

        if (!strNewPassword.equals(strConfirmPassword)) {
            ToastUtil.showShort(ChangePasswordActivity.this, getText(R.string.ps_not_same));
            return;
        }

        doModifyPassword(strOldPassword, strNewPassword);
    }

    private void doModifyPassword(String strOldPassword, String strNewPassword) {
        // Only transport errors land in onFailure. A server that answers with an error code goes
        // through onResponse and the JSON parsing instead.
        OkhttpUtils.modifyPassword(strOldPassword, strNewPassword, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(ChangePasswordActivity.this,
                                getText(R.string.change_password_fail));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read as a string only once, so the same text is both logged and
                // parsed.
                String strResults = response.body().string();
                LogUtil.e(TAG, "  doModifyPassword  strResults " + strResults);
                parseModifyPasswordResultsData(strResults);
            }
        });
    }

    /**
     * Expects an object with an int "code" and a string "msg". Non-JSON text or a missing key
     * throws JSONException, which ends in the change_password_fail toast.
     */
    private void parseModifyPasswordResultsData(String strResultsData) {
        try {
            JSONObject jsonObject = new JSONObject(strResultsData);
            final int code = jsonObject.getInt("code");
            final String msg = jsonObject.getString("msg");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The server's msg is shown whatever the code is, so a rejected old password
                    // shows the server's own wording.
                    ToastUtil.showShort(ChangePasswordActivity.this, msg);
                    // Code 0 means success. Waiting 1000 ms lets the server message stay on screen
                    // before the success toast and the closing of the screen.
                    if (code == 0) {
                        tvOk.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the new password from the field when the delay ends, not
                                // from the value that was sent. The stored third-party code
                                // becomes "" and the third-party type becomes -1.
                                SPHelper.putString("user_password", etNewPassword.getText().toString());
                                SPHelper.putString("user_third_party_code", "");
                                SPHelper.putInt("user_third_party_type", -1);
                                ToastUtil.showShort(ChangePasswordActivity.this, getText(R.string.change_password_ok));
                                finish();
                            }
                        }, 1000);
                    }
                }
            });
        } catch (JSONException e) {
            ToastUtil.showShort(ChangePasswordActivity.this, getText(R.string.change_password_fail));
            e.printStackTrace();
        }
    }

    /**
     * Required by TextWatcher; only afterTextChanged acts.
     */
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
     * INVISIBLE keeps the icon's layout space, so the fields don't shift as the icons appear and
     * disappear.
     */
    private void updateIvDelete() {
        if(etOldPassword.length() == 0){
            ivOldDelete.setVisibility(View.INVISIBLE);
        }else {
            ivOldDelete.setVisibility(View.VISIBLE);
        }

        if(etNewPassword.length() == 0){
            ivNewDelete.setVisibility(View.INVISIBLE);
        }else {
            ivNewDelete.setVisibility(View.VISIBLE);
        }

        if(etConfirmPassword.length() == 0){
            ivConfirmDelete.setVisibility(View.INVISIBLE);
        }else {
            ivConfirmDelete.setVisibility(View.VISIBLE);
        }
    }
}
