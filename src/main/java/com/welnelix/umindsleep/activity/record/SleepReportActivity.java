package com.welnelix.umindsleep.activity.record;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.databaselib.bean.UserInfoBean;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;

/**
 * A sleep report page in webView: a night's full report, one card of it, a week's report or an
 * SpO2 report, as given by the "url" extra. "module" is the title; "time", "score", "sleepId",
 * "isFromWeek" and "isSpo2" make up the share; "userId" (a family member's id), "memberName" and
 * "memberAvatar" are set when the report is a family member's.
 */
public class SleepReportActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tvShare)
    TextView tvShare;

    private String module;
    private String url;
    private String time;
    private String sleepId;
    private boolean isFromWeek;
    private boolean isSpo2;
    private CharSequence score;
    /**
     * The family member whose report this is, or -1 for the user's own.
     */
    private int memberId;
    private String memberName;
    private String memberAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_report);
        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.color_report));
        initData();
    }

    private void initData() {
        module = getIntent().getStringExtra("module");
        url = getIntent().getStringExtra("url");
        time = getIntent().getStringExtra("time");
        sleepId = getIntent().getStringExtra("sleepId");
        isFromWeek = getIntent().getBooleanExtra("isFromWeek", false);
        isSpo2 = getIntent().getBooleanExtra("isSpo2", false);
        score = getIntent().getCharSequenceExtra("score");
        memberId = getIntent().getIntExtra("userId", -1);
        memberName = getIntent().getStringExtra("memberName");
        memberAvatar = getIntent().getStringExtra("memberAvatar");

        tblTitle.setColor(parseColor(R.color.color_report));
        tblTitle.setMiddleText(module == null ? "" : module);

        // Reading a family member's night report tells the server, which notifies the member.
        if (memberId != -1 && !isFromWeek && sleepId != null && !sleepId.isEmpty()) {
            OkhttpUtils.goToSleepReportPage(sleepId, memberId, null);
        }

        if (url == null) {
            return;
        }
        String urlWeb = OkhttpUtils.parseUrl(url);
        LogUtil.i(TAG, "urlWeb " + urlWeb);
        webView.loadUrl(urlWeb);
    }

    @Override
    @OnClick({R.id.tvShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvShare:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the same share as the day and week pages: the SpO2 report shares its page, a night
     * its day report and a week its week report, each with the user's or member's name.
     */
    private void share() {
        String strTime = time == null ? "" : time;
        String strScore = score == null ? "" : score.toString();
        String name;
        if (memberId != -1 && memberName != null) {
            name = memberName;
        } else {
            UserInfoBean.DataBean dataBean = AppContext.getInstance().getDataBean();
            name = dataBean == null ? getString(R.string.app_name) : dataBean.getNickName();
        }
        long userId = memberId != -1 ? memberId : UserInfoManager.getUserId();
        String reportId = sleepId == null ? "" : sleepId;

        if (isSpo2) {
            String title = name + getString(R.string.share_of) + (module == null ? "" : module);
            ToastUtil.showShare(this, ShareFragment.SHARE.REPORT_SPO2, title, title, strTime,
                    OkhttpUtils.parseUrl(url), reportId);
            return;
        }

        String title;
        String content;
        String shareUrl;
        if (isFromWeek) {
            String[] dates = strTime.split(" ~ ");
            String startTime = dates.length > 0 ? dates[0].trim() : "";
            String endTime = dates.length > 1 ? dates[1].trim() : "";
            title = name + getString(R.string.share_of) + getString(R.string.share_report_week);
            content = name + getString(R.string.share_sleep_report) + getString(R.string.share_report_week);
            shareUrl = Constants.URL_SHARE_WEEK_SLEEP_REPORT + "?startTime=" + startTime
                    + "&userId=" + userId + "&endTime=" + endTime;
        } else {
            title = name + getString(R.string.share_of) + getString(R.string.share_report_sleep);
            content = name + getString(R.string.share_sleep_report) + getString(R.string.share_report_sleep);
            shareUrl = Constants.URL_SLEEP_REPORT + "?sleepId=" + reportId + "&userId=" + userId;
        }
        String summary = strTime;
        if (!strScore.isEmpty()) {
            content = content + " " + strScore + getString(R.string.unit_score);
            summary = strScore + getString(R.string.unit_score) + "\n" + strTime;
        }
        if (memberId != -1) {
            ToastUtil.showShareUrl(this, ShareFragment.SHARE.REPORT, title, content, summary, shareUrl,
                    reportId, memberAvatar == null ? "" : memberAvatar);
        } else {
            ToastUtil.showShare(this, ShareFragment.SHARE.REPORT, title, content, summary, shareUrl, reportId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web page history and leaves only when none is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
