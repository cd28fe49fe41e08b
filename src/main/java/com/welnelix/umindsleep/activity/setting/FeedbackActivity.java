/*
 * Collects a feedback text of up to StrLength characters and an optional phone number, checks
 * them, and posts them through OkhttpUtils.feedback. The TextWatcher keeps the counter label in
 * step with the text and cuts back input that goes past the limit. The server reply arrives on an
 * OkHttp worker thread and is parsed as a CommonResult. Each toast or finish that follows is moved
 * onto the UI thread with runOnUiThread. Tapping the save control writes a bundled QR code image
 * to the device through ImageUtils.
 */
package com.welnelix.umindsleep.activity.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.ImageUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Upper bound on feedback length, shown in the counter as count/limit and checked on every
     * edit.
     */
    private int StrLength = 400;  // 输入框字数显示控制
    private TextView mTextView;
    private EditText mEditText;
    private EditText mPhoneEditText;
    @BindView(R.id.act_feedback_title)
    TitleBarLayout tblTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        mTextView = findViewById(R.id.edit_count);
        mTextView.setText("0/" + StrLength);
        mEditText = findViewById(R.id.feedback_edit);
        mEditText.addTextChangedListener(mTextWatcher); // 添加输入字数上限控制监听
        mPhoneEditText = findViewById(R.id.phoneEditView);
        // The title bar's right-hand text acts as the submit button.
        tblTitle.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    /**
     * Updates the count label after each change and trims input that goes past StrLength.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;  // 变化后的文本
        private int editStart;      // 光标开始位置
        private int editEnd;        // 光标结束位置

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the new text so afterTextChanged can read its length.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor position is read before anything is deleted, because it marks where the
            // extra character was typed.
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            mTextView.setText(temp.length() + "/" + StrLength);

            // Example with the limit of 400: typing a 401st character at the end gives editStart
            // 401, so delete(400, 401) drops just that character and the length is back to 400.
            if (temp.length() > StrLength) {
                ToastUtil.showShort(FeedbackActivity.this, getText(R.string.exceed_edit_length).toString());
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // Both the delete above and this setText re-run the watcher; with the shorter text
                // now within the limit, those nested calls only refresh the label.
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);
            }
        }
    };

    /**
     * Sends the feedback; both callbacks run off the UI thread, so every toast is posted through
     * runOnUiThread.
     */
    private void feedBackRequest(String feedback, String tel) {
        OkhttpUtils.feedback(feedback, tel, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, " feedBackRequest onFailure  =  " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(FeedbackActivity.this, getText(R.string.feedback_fail));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An IOException from reading the body propagates out of onResponse rather than
                // into onFailure.
                String strResults = response.body().string();
                try {
                    parseFeedbackResultsData(strResults);
                } catch (RuntimeException e) {
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    /**
     * Runs on the OkHttp thread; code 0 means success, and any other code shows the server's msg
     * text as a toast.
     */
    private void parseFeedbackResultsData(String strResults) {
        final CommonResult commonResult = new Gson().fromJson(strResults, CommonResult.class);
        int code = commonResult.getCode();
        final String strMsg = commonResult.getMsg();
        if (code == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(FeedbackActivity.this, getText(R.string.feedback_succeed));
                    // The screen closes 1000 ms after the success toast is shown, using a delay
                    // posted through the edit text.
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(FeedbackActivity.this, strMsg);
                }
            });
        }
    }

    /**
     * The feedback is trimmed, so whitespace-only input counts as empty and is rejected first. The
     * phone is optional and is checked by Utils.isMobileNO only when something was typed. It is
     * sent untrimmed.
     */
    private void submitFeedback() {
        String feedback = mEditText.getText().toString().trim();
        String phone = mPhoneEditText.getText().toString();
        if (TextUtils.isEmpty(feedback)) {
            ToastUtil.showShort(this, getText(R.string.feedback_empty));
        } else if (!TextUtils.isEmpty(phone) && !Utils.isMobileNO(phone)) {
            ToastUtil.showShort(this, getText(R.string.input_right_phone));
        } else {
            feedBackRequest(feedback, mPhoneEditText.getText().toString());
        }
    }

    /**
     * Bound by ButterKnife to tvSave, which is the only id handled here.
     */
    @OnClick(R.id.tvSave)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                // The file name joins the app name and the service QR code label with an
                // underscore; the toast reports whether saveBitmapPhoto returned true.
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.qrcode_contact);
                String fileName = getString(R.string.app_name) + "_" + getString(R.string.service_qrcode);
                boolean result = ImageUtils.saveBitmapPhoto(this.getActivity(), bitmap, fileName);
                if (result) {
                    ToastUtil.showShort(this.getActivity(), R.string.save_ok);
                } else {
                    ToastUtil.showShort(this.getActivity(), R.string.save_fail);
                }
                break;
        }
    }
}
