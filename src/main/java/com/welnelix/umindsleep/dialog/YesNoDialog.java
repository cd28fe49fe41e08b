/*
 * Confirm dialog with an image, a message and two buttons. All of it is set through a Builder
 * whose values the private constructor copies, so the Builder defaults are the effective ones.
 * Each button first dismisses the dialog and then calls its own callback, but only while
 * isNeedCallback is true. Both callbacks share the single-method CallBack interface.
 */
package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.umindsleep.R;

/**
 * 确认对话框
 */
public class YesNoDialog extends BaseAlertDialog {
	private Context context;

	/**
	 * Overwritten in the constructor, so the Builder's default of cancelable true is what takes
	 * effect.
	 */
	private boolean cancelable = false;
	private boolean outsideCancelable = false;
	private boolean isNeedCallback = true;

	private CallBack callBack;
	private CallBack callBackLeft;
	private int resourceId;
	private String strMessage = "";
	private String btText = "";

	private YesNoDialog(Context context, Builder builder) {
		super(context, R.style.Dialog);
		this.context = context;
		this.cancelable = builder.cancelable;
		this.outsideCancelable = builder.outsideCancelable;
		this.callBack = builder.callBack;
		this.callBackLeft = builder.callBackLeft;
		this.isNeedCallback = builder.isNeedCallback;
		this.resourceId = builder.resourceId;
		this.strMessage = builder.strMessage;
		this.btText = builder.btText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.yes_no_dialog, null);
		setContentView(view);
		// Back-key and outside-touch cancelling are set separately. By Builder defaults the back
		// key cancels and outside touches do not.
		setCancelable(cancelable);
		setCanceledOnTouchOutside(outsideCancelable);
		ImageView reportIv = (ImageView) findViewById(R.id.reportIv);
		if (reportIv != null) {
			// With no resource set the id stays 0, which clears the image background.
			reportIv.setBackgroundResource(resourceId);
		}
		TextView tvTxt = (TextView) findViewById(R.id.wornTv);
		if (tvTxt != null) {
			tvTxt.setText(strMessage);
		}
		Button button = (Button) findViewById(R.id.confirm_btn_right);
		if (button != null) {
			// An empty button text falls back to the R.string.yes string. Any other text is shown
			// as given.
			if ("".equals(btText)) {
				button.setText(context.getString(R.string.yes));
			} else {
				button.setText(btText);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses before the callback, so the callback runs with the dialog already
					// closing.
					YesNoDialog.this.dismiss();
					if(null != callBack && isNeedCallback){
						callBack.positiveCallBack();
					}
				}
			});
		}
		Button leftButton = (Button) findViewById(R.id.confirm_btn_left);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YesNoDialog.this.dismiss();
				// With isNeedCallback false, both buttons only close the dialog and neither
				// callback runs.
				if(null != callBackLeft && isNeedCallback){
					callBackLeft.positiveCallBack();
				}
			}
		});
	}

	/**
	 * Only works after creation, once the button can be found, and replaces the text that init()
	 * set.
	 */
	public void setConfirmText(String text) {
		Button button = (Button) findViewById(R.id.confirm_btn_right);
		if (button != null) {
			button.setText(text);
		}
	}

	/**
	 * Used for both the right and the left button.
	 */
	public interface CallBack {
		public void positiveCallBack();
	}


	/**
	 * Chained setters. Defaults are cancelable, not cancelable on outside touch, an empty message
	 * and button text, and callbacks enabled.
	 */
	public static class Builder {
		private Context context;
		private boolean cancelable = true;
		private boolean outsideCancelable = false;
		private CallBack callBack;
		private CallBack callBackLeft;
		private int resourceId;
		private String strMessage = "";
		private String btText = "";
		private boolean isNeedCallback = true;

		/**
		 * @param context 上下文
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置是否关闭AlertDialog
		 *
		 * @param cancelable 是否关闭
		 * @return builder
		 */
		public Builder setCancelable(boolean cancelable){
			this.cancelable = cancelable;
			return this;
		}

		public Builder setOutsideCancelable (boolean outsideCancelable){
			this.outsideCancelable = outsideCancelable;
			return this;
		}
		/**
		 * 设置是否需要回调接口
		 *
		 * @param isNeedCallback 是否需要回调
		 * @return builder
		 */
		public Builder setIsNeedCallback(boolean isNeedCallback){
			this.isNeedCallback = isNeedCallback;
			return this;
		}


		public Builder setCallBack(CallBack callBack){
			this.callBack = callBack;
			return this;
		}
		public Builder setCallBackLeft(CallBack callBackLeft){
			this.callBackLeft = callBackLeft;
			return this;
		}
		public Builder setResourceId(int resourceId){
			this.resourceId = resourceId;
			return this;
		}
		public Builder setStrMessage(String strMessage){
			this.strMessage = strMessage;
			return this;
		}
		public Builder setBtText(String text){
			this.btText=text;
			return this;
		}

		/**
		 * @return YesNoDialog
		 */
		public YesNoDialog create() {
			return new YesNoDialog(context, this);
		}

		public YesNoDialog show(){
			YesNoDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
