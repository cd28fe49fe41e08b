/*
 * Update prompt with a message, a confirm button and a close icon. A Builder collects the message,
 * confirm text, listener and cancelable flag, and the private constructor copies them. When the
 * dialog is not cancelable, the close icon is hidden, the back key cannot cancel, and confirm does
 * not dismiss. The dialog then stays open after confirm.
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
 * 更新对话框
 */
public class UpdateDialog extends BaseAlertDialog {
	private static final float DEFAULT_HEIGHT_RATIO = 0.26f;
	private static final float DEFAULT_WIDTH_RATIO  = 0.85f;

	private Context context;


	private OnClickListener onClickListener;

	private CharSequence msg;

	private CharSequence leftButtonText;
	private CharSequence rightButtonText;

	private String titleText;

	private boolean cancelable = true;

	/**
	 * Private, so instances come only from Builder.create(). It always uses the R.style.Dialog
	 * theme.
	 */
	private UpdateDialog(Context context, Builder builder) {
		super(context, R.style.Dialog);
		this.context         = context;
		this.msg             = builder.msg;
		this.rightButtonText = builder.rightButtonText;
		this.onClickListener = builder.onClickListener;
		this.cancelable      = builder.cancelable;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}


	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		setContentView(view);

		TextView updateMsgTv   = (TextView) view.findViewById(R.id.updateMsg);
		Button updateBt        = (Button) view.findViewById(R.id.updateBt);
		ImageView cancelBtIv      = (ImageView) view.findViewById(R.id.cancelBt);

		// Null message or button text keeps whatever the layout defines.
		if (msg != null) {
			updateMsgTv.setText(msg);
		}
		if (rightButtonText != null) {
			updateBt.setText(rightButtonText);
		}
		updateBt.setOnClickListener(new clickListener());
		// The close icon shares the same handler class, which tells the two apart by view id.
		cancelBtIv.setOnClickListener(new clickListener());
		if (!cancelable){
			// INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
			cancelBtIv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reapplied on every start, so the back key follows the builder flag each time the dialog
		// is shown.
		setCancelable(cancelable);
	}

	private class clickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.updateBt:
					onClickListener.confirm();
					// A non-cancelable dialog stays open after confirm, while the listener has
					// still been notified.
					if (cancelable){
						dismiss();
					}
				break;
				case R.id.cancelBt:
					// Cancel always notifies the listener and then dismisses.
					onClickListener.cancel();
					dismiss();
					break;
			}
		}
	}

	/**
	 * confirm() is called from the update button and cancel() from the close icon.
	 */
	public interface OnClickListener {
		public void confirm();
		public void cancel();
	}


	/**
	 * Chained setters with cancelable true by default. show() builds and shows a new dialog on
	 * each call.
	 */
	public static class Builder {
		private Context context;
		private CharSequence msg;
		private CharSequence rightButtonText;
		private boolean cancelable = true;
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
		 * @return UpdateDialog
		 */
		public UpdateDialog create() {
			return new UpdateDialog(context, this);
		}

		public UpdateDialog show(){
			UpdateDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
