/*
 * Shows an introduction page in a WebView and lets the user share it. The URL comes from the "url"
 * intent extra and goes through OkhttpUtils.parseUrl. It is loaded with isApp=1 for in-app
 * display, and shared with isApp=0 under the app name and slogan.
 */
package com.welnelix.umindsleep.activity.better;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;

public class IntroduceActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.webView)
	WebView wvIntroduce;

	/**
	 * Filled in by initData during onCreate; the share button reads it later, so sharing uses the
	 * same parsed URL that was loaded.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#FFF1F3F5"));
		StatusBarUtil.setStatusBarTextColor(this, true);
		initView();
		initData();
	}

	@Override
	@OnClick({R.id.ivShare})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivShare:
				String title = getString(R.string.app_name);
				String desc = getString(R.string.app_slogan);
				// The shared link differs from the loaded one only in isApp=0, e.g. parsed
				// "…/intro" becomes "…/intro?isApp=0".
				String targetUrl = url + "?isApp=0";
				ToastUtil.showShare(this, ShareFragment.SHARE.INTRODUCE, title, title, desc, targetUrl, "");

				break;
		}
	}

	private void initData() {
		url = getIntent().getStringExtra("url");
		// parseUrl runs before any query is added, so both the loaded and the shared link are
		// built from its result.
		url = OkhttpUtils.parseUrl(url);
		wvIntroduce.loadUrl(url + "?isApp=1");
	}

	private void initView() {
	}
}
