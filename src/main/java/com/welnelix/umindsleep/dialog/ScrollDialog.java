/*
 * Dialog showing a title, a web page and two buttons, configured by chained setters that search
 * the inflated view. init() sets that view in onCreate, so setTitle, setUrl and setOnClickListener
 * need the dialog to be created first, for example after showDialog(). onStart makes the dialog
 * non-cancelable each time it starts. Button clicks go to onClick, which calls the stored listener
 * and then dismisses.
 */
package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.welnelix.umindsleep.R;

public class ScrollDialog extends BaseAlertDialog implements View.OnClickListener{
	private Context context;
	private View view;
	/**
	 * A no-op default, so clicks do nothing beyond dismissing until a real listener is set.
	 */
	private ConfirmDialog.OnClickListener onClickListener = new ConfirmDialog.OnClickListener() {
		@Override
		public void clickLeft() {
		}

		@Override
		public void clickRight() {
		}
	};

	public ScrollDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected ScrollDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected ScrollDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}


	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start and overrides any cancelable value given to the three-argument
		// constructor.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	private void init() {
		view  = LayoutInflater.from(context).inflate(R.layout.dialog_scorll, null);
		setContentView(view);
	}

	public ScrollDialog setTitle(String title){
		TextView tvTitle = (TextView) view.findViewById(R.id.confirm_title_tv);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
		return this;
	}

	/**
	 * Turns on JavaScript and turns off the cache, so each load fetches fresh content. Wide
	 * viewport plus overview mode scales the page to fit the dialog width.
	 */
	public ScrollDialog setUrl(String url){
		WebView webView = (WebView) view.findViewById(R.id.wvProtocol);
		WebSettings setting = webView.getSettings();
		//设置WebView支持JavaScript语言
		setting.setJavaScriptEnabled(true);
		//设置不使用缓存
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//设置网页自适应屏幕大小
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		if (webView != null) {
			webView.loadUrl(url);
		}
		return this;
	}
	/**
	 * Both buttons get their click handler only here. Until this is called, neither button
	 * responds.
	 */
	public ScrollDialog setOnClickListener(ConfirmDialog.OnClickListener onClickListener){
		this.onClickListener = onClickListener;
		Button btnLeft = (Button) view.findViewById(R.id.confirm_btn_left);
		if (btnLeft != null) {
			btnLeft.setOnClickListener(this);
		}
		Button btnRight = (Button) view.findViewById(R.id.confirm_btn_right);
		if (btnRight != null) {
			btnRight.setOnClickListener(this);
		}
		return this;
	}

	/**
	 * Returns this so setters can be chained after the dialog is created.
	 */
	public ScrollDialog showDialog(){
		show();
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_btn_left:
				// Null-checked because setOnClickListener accepts null. Dismissing still happens
				// without a listener.
				if (onClickListener != null) {
					onClickListener.clickLeft();
				}
				dismiss();
				break;
			case R.id.confirm_btn_right:
				if (onClickListener != null) {
					onClickListener.clickRight();
				}
				dismiss();
				break;
		}
	}
}
