/*
 * Builds a two-button dialog through a chained Builder whose create() passes itself to the private
 * constructor, which copies the click listener and the cancelable flag. When the dialog is
 * created, init() inflates the yes/no layout and points both buttons at one shared handler. That
 * handler calls the matching listener method and then dismisses the dialog. Builder.show() creates
 * and shows a new dialog in one call.
 */
package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welnelix.umindsleep.R;

/**
 * 确认对话框
 */
public class ConfirmPlayDialog extends BaseAlertDialog {
	private static final float DEFAULT_HEIGHT_RATIO = 0.26f;
	private static final float DEFAULT_WIDTH_RATIO  = 0.85f;

	private Context context;


	private OnClickListener onClickListener;
	private boolean cancelable = true;

	/**
	 * Private, so instances come only from Builder.create(). It always uses the R.style.Dialog
	 * theme.
	 */
	private ConfirmPlayDialog(Context context, Builder builder) {
		super(context, R.style.Dialog);
		this.context         = context;
		onClickListener      = builder.onClickListener;
		this.cancelable      = builder.cancelable;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init() runs from onCreate, so the views exist only once the dialog has been created,
		// normally on its first show().
		init();
	}

	public void init() {
		// The layout is inflated with no parent, so its root layout params are dropped. The window
		// size is set explicitly at the end of init().
		View view = LayoutInflater.from(context).inflate(R.layout.activity_yes_no_dialog, null);
		setContentView(view);
		Button btnLeft   = (Button) view.findViewById(R.id.confirm_btn_left);
		Button btnRight  = (Button) view.findViewById(R.id.confirm_btn_right);
		btnLeft.setOnClickListener(new clickListener());
		btnRight.setOnClickListener(new clickListener());
		// Back-key cancelling follows the builder flag, while outside touches never cancel,
		// whatever that flag is.
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
		// Wrap-content in both directions makes the window take the size of the inflated content.
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * One class serves both buttons and picks the action by view id. Ids other than the two
	 * buttons fall through and do nothing.
	 */
	private class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_btn_left:
				// The callback runs before dismiss(), so it still sees the dialog showing.
				onClickListener.clickLeft();
				dismiss();
				break;
			case R.id.confirm_btn_right:
				onClickListener.clickRight();
				dismiss();
				break;
			}
		}
	}

	/**
	 * Callbacks for the left and right buttons. Each one is followed by the dialog dismissing
	 * itself.
	 */
	public interface OnClickListener {
		public void clickLeft();
		public void clickRight();
	}

	/**
	 * Collects options through setters that return the builder for chaining. Defaults are
	 * cancelable and with buttons.
	 */
	public static class Builder {
		private float heightRatio = DEFAULT_HEIGHT_RATIO;
		private float widthRatio  = DEFAULT_WIDTH_RATIO;
		private Context context;
		private String titleText;
		private CharSequence msg;
		private CharSequence leftButtonText;
		private CharSequence rightButtonText;
		private boolean cancelable = true;
		private boolean hasButtons = true;
		private OnClickListener onClickListener;

		/**
		 * @param context 上下文
		 */
		public Builder(Context context) {
			this.context = context;
		}
		/**
		 * 消息内容
		 *
		 * @param msg 消息内容
		 * @return builder
		 */
		public Builder setMsg(CharSequence msg) {
			this.msg = msg;
			return this;
		}

		/**
		 * 左击按钮内容
		 *
		 * @param leftButtonText 左击按钮内容
		 * @return builder
		 */
		public Builder setLeftButtonText(CharSequence leftButtonText) {
			this.leftButtonText = leftButtonText;
			return this;
		}

		/**
		 * 右击按钮内容
		 *
		 * @param rightButtonText 右击按钮内容
		 * @return builder
		 */
		public Builder setRightButtonText(CharSequence rightButtonText) {
			this.rightButtonText = rightButtonText;
			return this;
		}

		public Builder setOnClickListener(OnClickListener clickListener) {
			this.onClickListener = clickListener;
			return this;
		}

		/**
		 * Stores the text via toString(), so a null title throws NullPointerException here.
		 */
		public Builder setTitleText(CharSequence titleText) {
			this.titleText = titleText.toString();
			return this;
		}

		/**
		 * 是否拥有按钮
		 *
		 * @param hasButtons 是否拥有按钮
		 * @return builder
		 */
		public Builder hasButton(boolean hasButtons) {
			this.hasButtons = hasButtons;
			return this;
		}

		/**
		 * 弹出提示窗口拉伸等比
		 *
		 * @param heightRatio 高度等比
		 * @return builder
		 */
		public Builder setHeightRatio(float heightRatio) {
			this.heightRatio = heightRatio;
			return this;
		}

		/**
		 * 弹出提示窗口拉伸等比
		 *
		 * @param widthRatio 宽度等比
		 * @return builder
		 */
		public Builder setWidthRatio(float widthRatio) {
			this.widthRatio = widthRatio;
			return this;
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

		/**
		 * @return ConfirmPlayDialog
		 */
		public ConfirmPlayDialog create() {
			return new ConfirmPlayDialog(context, this);
		}

		/**
		 * Each call builds and shows a new dialog, so calling it twice gives two separate dialogs.
		 */
		public ConfirmPlayDialog show(){
			ConfirmPlayDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
