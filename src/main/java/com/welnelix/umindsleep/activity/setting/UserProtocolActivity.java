/*
 * Shows either the privacy policy or the user agreement, chosen by the boolean extra "privacy". It
 * sets the matching title and loads the matching page into the web view.
 */
package com.welnelix.umindsleep.activity.setting;

import android.os.Bundle;

import butterknife.BindView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.view.TitleBarLayout;

public class UserProtocolActivity extends BaseActivity {
    @BindView(R.id.mTitleView)
    public TitleBarLayout mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        initView();
    }

    private void initView() {
        // With no extra, or with the extra set to false, the user agreement is shown.
        boolean isPrivacy = false;
        if (getIntent().hasExtra("privacy")) {
            isPrivacy = getIntent().getBooleanExtra("privacy", false);
        }
        if (isPrivacy) {
            mTitleBar.setMiddleText(getString(R.string.privacy_policy));
            webView.loadUrl("http://www.sleepvendor.example/policy/priagreement.html");
        } else {
            mTitleBar.setMiddleText(getString(R.string.user_protocol));
            webView.loadUrl("http://www.sleepvendor.example/policy/userAgreement.html");
        }
    }
}
