/*
 * Sends a request to add a family member, with a short message and a flag saying whether reports
 * may be viewed. The member id comes from the launching intent's "memberId" extra. The title bar's
 * right text sends the trimmed message along with the switch state as 1 or 0. A zero result code
 * shows a toast, opens VerifyInfoHistoryActivity, and closes both AddFamilyActivity and this
 * screen; any other code shows the server's message. A text watcher toggles the clear button and
 * trims input that grows past 15 characters.
 */
package com.welnelix.umindsleep.activity.family;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.ActManager;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SendAddFamilyActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.delIv)
    ImageView delIv;
    @BindView(R.id.seeSwitch)
    Switch seeSwitch;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 when the intent carries no "memberId" extra.
     */
    private int memberId = 0;
    //--是否不允许
    private boolean notAllow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_add_family);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        editText.addTextChangedListener(mTextWatcher);
        seeSwitch.setOnCheckedChangeListener(this);

        memberId = getIntent().getIntExtra("memberId", 0);
        tblTitle.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text and switch state are read at click time, so the latest edits are sent.
                sendAddMsg(memberId, editText.getText().toString().trim(), notAllow? 1:0);
            }
        });
    }

    private void sendAddMsg(int memberId, String text, int notAllow){
        // Whitespace-only input, such as "   ", trims to empty, so it shows a toast and sends
        // nothing.
        if (text.isEmpty()){
            ToastUtil.showShort(this, getString(R.string.no_empty));
            return;
        }
        OkhttpUtils.sendAddMsg(memberId, text, notAllow, new Callback() {
            // A network failure shows nothing, and the screen stays as it was.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, then parsed on the main thread so views
                // can be used.
                final String strResults = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseData(strResults);
                    }
                });
            }
        });
    }

    private void parseData(String jsonStr){
        CommonResult result = new Gson().fromJson(jsonStr, CommonResult.class);
        if (result.getCode() == 0){
            ToastUtil.showShort(this, getString(R.string.send_ok));
            IntentUtil.startActivity(this, VerifyInfoHistoryActivity.class);
            // Closes the earlier AddFamilyActivity through ActManager, so going back from the
            // history screen skips both add screens.
            ActManager.getAppManager().finishActivity(AddFamilyActivity.class);
            finish();
        }else {
            ToastUtil.showShort(this, result.getMsg());
        }
    }

    @OnClick({R.id.delIv})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delIv){
            editText.setText("");
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        // Holds the latest text from onTextChanged, which afterTextChanged uses to check the
        // length.
        private CharSequence temp;
        private int editStart, editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            // The clear button shows only while the field has text.
            if (s.toString().equals("")) {
                delIv.setVisibility(View.GONE);
            } else {
                delIv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 */
            editStart = editText.getSelectionStart();
            editEnd = editText.getSelectionEnd();

            // Past 15 characters, this deletes the selection plus the character before the cursor,
            // normally the one just typed. setText then fires the watcher again, which now sees at
            // most 15 characters, so it stops.
            if (temp.length() > 15) {
                ToastUtil.showShort(SendAddFamilyActivity.this, getText(R.string.exceed_edit_15_length).toString());
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                editText.setText(s);
                editText.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only records the choice here. It is sent with the message when the title bar's right
        // text is tapped. setChecked with the current value does not re-fire this listener.
        if (isChecked){
            notAllow = true;
            seeSwitch.setChecked(true);
        }else {
            notAllow = false;
            seeSwitch.setChecked(false);
        }
    }
}
