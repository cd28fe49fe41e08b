/*
 * Shows an activity detail page in a WebView and lets the user share it. onCreate reads the
 * ActivityModel and ACTION_ID extras and builds two URLs. The display URL carries id, userId,
 * isApp=1 and the login token; the other is used for sharing. It then wires the title bar's right
 * text to sharing and loads the display URL. The page loads only while the network is connected,
 * and the text size saved in AppContext is applied first. The WebView is resumed with the activity
 * and destroyed with it.
 */
package com.welnelix.umindsleep.activity.better;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.AdjustDialog;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.model.ActivityModel;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ActivityDetailsActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView content;//文章内容
    private int userId;
    private int id;
    private String displayUrl;
    private String shareUrl;
    private int shareType = 0;
    private ActivityModel activityDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        activityDetail = ((ActivityModel) getIntent().getSerializableExtra("activity"));
        // Falls back to id 0 when the intent carries no ACTION_ID.
        id = getIntent().getIntExtra("ACTION_ID", 0);
        userId = (int) UserInfoManager.getUserId();
        String token = UserInfoManager.getUserToken();

        String url = Constants.URL_ACTIVITY_H5;
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("userId", String.valueOf(userId));
        map.put("isApp", String.valueOf(1));
        map.put("token", token);

        displayUrl = Utils.getRqstUrl(url, map);

        Map<String, String> shareMap = new HashMap<>();
        shareMap.put("id", String.valueOf(id));
        shareMap.put("userId", String.valueOf(userId));
        shareMap.put("isApp", String.valueOf(0));
        map.put("token", UserInfoManager.getUserToken());

        shareUrl = Utils.getRqstUrl(url, shareMap);


        tblTitle.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToThirdPart();
            }
        });
        initData();
    }

    private void initData() {
        // When offline the WebView is only hidden and nothing is loaded; this class does not retry
        // when the network returns.
        if (NetUtils.isConnectedNet(ActivityDetailsActivity.this)) {
            content.setVisibility(View.VISIBLE);
            initWebView();
        } else {
            content.setVisibility(View.INVISIBLE);
        }

    }

    private void initWebView() {
        // Text size is set before loadUrl, so the first render already uses the size saved in
        // AppContext.
        setWebTextSize(AppContext.getInstance().getWebSize());
        content.loadUrl(displayUrl);
    }

    private void shareToThirdPart() {
        // Without the serialized ActivityModel extra there is no title, summary or cover to share,
        // so the tap is ignored.
        if (activityDetail == null) {
            return;
        }

        String title = activityDetail.getTitle();
        // String.replace rewrites every shareType=0 pair into shareType=1; if the URL contains no
        // such text it is passed on unchanged.
        String url = shareUrl.replace("shareType=0", "shareType=1");
        String des = activityDetail.getSummary();
        // The title fills both title arguments of showShareUrl, and the id comes from the model
        // rather than from the ACTION_ID extra.
        ToastUtil.showShareUrl(
                ActivityDetailsActivity.this,
                ShareFragment.SHARE.ACTIVITY,
                title,
                title,
                des,
                url,
                String.valueOf(activityDetail.getId()),
                activityDetail.getCoverUrl());
    }

    private int getWebViewTexType() {
        return AppContext.getInstance().getWebSize();
    }

    private void fontOperation() {
        FragmentManager fm = getSupportFragmentManager();
        AdjustDialog adjustDialog = new AdjustDialog();
        adjustDialog.show(fm, null);
        adjustDialog.setType(getWebViewTexType());
        adjustDialog.setSelectCallBak(new AdjustDialog.SelectCallBak() {
            @Override
            public void callBack(int selectItem) {
                AppContext.getInstance().setWebSize(selectItem);
                setWebTextSize(selectItem);
            }
        });
    }

    /**
     * Maps the four AdjustDialog levels onto WebSettings.TextSize; any other value leaves the
     * current setting untouched.
     */
    private void setWebTextSize(int selectItem) {
        if (selectItem == AdjustDialog.SMALL_TYPE) {
            content.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        } else if (selectItem == AdjustDialog.NORMAL_TYPE) {
            content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        } else if (selectItem == AdjustDialog.LARGE_TYPE) {
            content.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        } else if (selectItem == AdjustDialog.SUPPER_TYPE) {
            content.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        }
    }

    /**
     * 返回键：先退出全屏视频，再回退网页，最后关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView(content);
            } else if (content.canGoBack()) {
                content.goBack();
            } else {
                finish();

            }
            // Every back press is consumed here, so the superclass never handles the back key.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers affects all WebViews in the process, while onResume resumes only this view.
        content.resumeTimers();
        content.onResume();
    }

    @Override
    protected void onDestroy() {
        // destroy is called while the field still holds the view, before it is nulled and before
        // super.onDestroy.
        content.destroy();
        content = null;
        super.onDestroy();
    }
}
