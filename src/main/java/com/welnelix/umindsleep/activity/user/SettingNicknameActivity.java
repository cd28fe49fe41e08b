/*
 * Lets the user edit a nickname, received in the "nickname" extra, and returns it through
 * setResult with RESULT_OK. Tapping the title bar's right text finishes with the result. Empty
 * input shows a toast instead and keeps the screen open. The delete icon clears the field.
 */
package com.welnelix.umindsleep.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.TitleBarLayout;

/**
 * 设置昵称
 *
 */

public class SettingNicknameActivity extends BaseActivity {
    @BindView(R.id.wdtTopbar)
    TitleBarLayout wdtTopbar;
    @BindView(R.id.etNickname)
    EditText etNickname;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_nickname);
        // ButterKnife.bind must come after setContentView so the annotated views exist when looked
        // up.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String nickname = getIntent().getStringExtra("nickname");

        // A missing extra leaves the field empty instead of showing "null".
        if (nickname != null) {
            etNickname.setText(nickname);
        }

        initTopbar();
    }

    private void initTopbar() {
        wdtTopbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                String nickname = etNickname.getText().toString();

                // Only a zero-length string is rejected; whitespace-only input is returned as the
                // nickname.
                if (nickname.isEmpty()) {
                    ToastUtil.showShort(getActivity(), getString(R.string.input_nickname));
                    return;
                }

                intent.putExtra("nickname", nickname);
                // The caller reads the new value from the "nickname" extra of the result intent.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Clearing the text does not finish the screen; the user must still tap the right title text.
     */
    @OnClick({R.id.ivDelete})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDelete:
                etNickname.setText("");
                break;
        }
    }
}
