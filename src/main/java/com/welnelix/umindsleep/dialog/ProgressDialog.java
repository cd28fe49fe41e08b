/*
 * Loading dialog with an optional message line. The message is kept in a field and applied in
 * onCreate, once the layout is set. A later setStrMessage() updates the shown text too.
 */
package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnelix.umindsleep.R;

/**
 * 加载进度对话框
 */
public class ProgressDialog extends BaseAlertDialog {
	private String strMessage="";
	
	public String getStrMessage() {
		return strMessage;
	}

	/**
	 * When the text view is not found, only the field changes, and onCreate applies it later. The
	 * argument must be non-null because isEmpty() is called on it.
	 */
	public void setStrMessage(String strMessage) {
		this.strMessage = strMessage;
		TextView loadingTv = (TextView) findViewById(R.id.loadingTv);
		if (loadingTv != null) {
			loadingTv.setText(strMessage);
			// An empty message hides the text view entirely instead of leaving a blank line.
			loadingTv.setVisibility(strMessage.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * This constructor leaves the message empty, so the text line starts hidden.
	 */
	public ProgressDialog(Context context) {
		super(context);
	}

	public ProgressDialog(Context context, int theme, String strMessage) {
		super(context, theme);
		this.strMessage = strMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		setStrMessage(strMessage);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
