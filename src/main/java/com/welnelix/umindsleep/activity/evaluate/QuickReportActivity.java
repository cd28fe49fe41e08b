/*
 * Shows a quick-evaluation report in the activity's web view and lets the title bar's right text
 * share it. initData reads the record id, score, result and time from the launching intent. It
 * builds one report URL, loads it with isApp=1, and shares the same URL with isApp=0. Back presses
 * move through the web view's history before they close the activity.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.os.Bundle;
import android.view.View;

import com.welnelix.databaselib.bean.UserInfoEntity;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;

public class QuickReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_report);
        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.color_report));
        initData();
    }

    private void initData() {
        // A missing extra falls back to 0, so the URL then carries recordId=0.
        final int recordId = getIntent().getIntExtra("recordId", 0);
        final String url = OkhttpUtils.parseUrl(Constants.URL_QUICK_REPORT + "?recordId=" + recordId);
        final int score = getIntent().getIntExtra("score", 0);
        final String result = getIntent().getStringExtra("result");
        final String time = getIntent().getStringExtra("time");

        // The user row is looked up once at setup, and the share listener reads its nickname
        // later.
        final UserInfoEntity userInfoEntity = DBManager.getInstance().queryUserInfoByUserId(UserInfoManager.getUserId());
        tblTitle.setColor(parseColor(R.color.color_report));
        tblTitle.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared link and the page loaded in the app differ only in the isApp value
                // that follows the URL parseUrl returned.
                String urlShare = url + "&isApp=0";
                String title = userInfoEntity.getNickname()
                        + getString(R.string.share_of)
                        + getString(R.string.evaluate_quick_report);
                // With score 85, content is the title, a space, "85" and the unit-score string;
                // text puts result and score on the first line and time on the second.
                String content = title + " " + score + getString(R.string.unit_score);
                String text = result + " " + score + getString(R.string.unit_score) + "\n" + time;
                String reportId = String.valueOf(recordId);
                ToastUtil.showShare((BaseActivity) getActivity(), ShareFragment.SHARE.QUICK_REPORT, title, content, text, urlShare, reportId);
            }
        });

        String urlWeb = url + "&isApp=1";
        LogUtil.i(TAG, "urlWeb " + urlWeb);
        webView.loadUrl(urlWeb);

    }

    @Override
    public void onBackPressed() {
        // Pages opened inside the report are left one at a time before the activity itself goes
        // back.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
