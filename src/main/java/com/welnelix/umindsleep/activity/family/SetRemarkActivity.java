/*
 * Edits the remark for one member and sends it to the server. The activity pre-fills the field
 * from the launching intent's "remark" and "memberId" extras and keeps the text to at most 10
 * characters as the user types. Tapping the title bar's right text trims the text and passes it to
 * OkhttpUtils.setRemark. The reply is parsed on the main thread. A code of 0 returns the sent
 * remark as the activity result and closes the screen.
 */
package com.welnelix.umindsleep.activity.family;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class SetRemarkActivity extends BaseActivity {
    @BindView(R.id.wdtTopbar)
    TitleBarLayout wdtTopbar;
    @BindView(R.id.etRemark)
    EditText etRemark;

    /**
     * OkHttp invokes its callbacks on worker threads, so toasts and view updates are posted
     * through this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 when the intent carries no "memberId" extra, and is then sent to the server
     * unchanged.
     */
    private int memberId = 0;
    /**
     * The remark that was sent in the request whose response is being parsed.
     */
    private String savedRemark;

    /**
     * Whole text as of the last onTextChanged call; afterTextChanged reads its length to test the
     * limit.
     */
    private CharSequence temp;
    private int editStart;
    private int editEnd;

    // Limits the remark to 10 characters
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // After a keystroke the selection is a collapsed cursor just past the inserted
            // character.
            editStart = etRemark.getSelectionStart();
            editEnd = etRemark.getSelectionEnd();
            if (temp.length() > 10) {
                ToastUtil.showShort(SetRemarkActivity.this, getText(R.string.exceed_edit_10_length).toString());
                // Removes the one character before the cursor. With 10 characters, typing an 11th
                // at the end gives editStart = editEnd = 11, so delete(10, 11) leaves the original
                // 10.
                editable.delete(editStart - 1, editEnd);
                // The cursor is saved first because setText replaces the content and resets the
                // selection.
                int tempSelection = editStart;
                etRemark.setText(editable);
                etRemark.setSelection(tempSelection);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_remark);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        String remark = intent.getStringExtra("remark");
        memberId = intent.getIntExtra("memberId", 0);
        if (remark != null) {
            etRemark.setText(remark);
        }
        // The watcher is attached after the pre-fill, so setting the initial remark triggers no
        // length check or toast.
        etRemark.addTextChangedListener(mTextWatcher);
        initTopbar();
    }

    private void initTopbar() {
        wdtTopbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remark = etRemark.getText().toString().trim();
                // Because the text was trimmed, a whitespace-only remark also lands here and no
                // request is sent.
                if (remark.equalsIgnoreCase("")) {
                    ToastUtil.showShort(SetRemarkActivity.this, getString(R.string.set_remark_empty));
                    return;
                }
                setRemark(memberId, remark);
            }
        });
    }

    private void setRemark(int memId, final String remark) {
        if (remark.isEmpty()) {
            ToastUtil.showShort(this, getString(R.string.no_empty));
            return;
        }
        OkhttpUtils.setRemark(memId, remark, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(SetRemarkActivity.this, getString(R.string.set_remark_fail));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread; only the resulting string is handed to
                // the main thread.
                final String strResults = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Records which remark this response belongs to, so parseData returns the
                        // sent value even if the field has changed since.
                        savedRemark = remark;
                        parseData(strResults);
                    }
                });
            }
        });
    }

    private void parseData(String strResults) {
        Gson gsonBuilder = new Gson();
        CommonResult result = gsonBuilder.fromJson(strResults, CommonResult.class);
        // A code of 0 means the server accepted the remark; any other code only shows the failure
        // toast.
        if (result.getCode() == 0) {
            ToastUtil.showShort(this, getString(R.string.set_remark_ok));
            Intent intent = new Intent();
            // The returned remark is the one that was sent with the request.
            intent.putExtra("remark", savedRemark);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.showShort(this, getString(R.string.set_remark_fail));
        }
    }

    @OnClick({R.id.ivDelete})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDelete:
                // Clears the field; the watcher then sees length 0 and does nothing.
                etRemark.setText("");
                break;
        }
    }

}
