/*
 * Builds and shows a two-button confirmation dialog through its nested Builder. create() passes
 * the Builder to the private constructor, which copies the click listener and the cancelable flag.
 * onCreate inflates the yes/no layout, wires both buttons to one shared listener and sizes the
 * window to its content. Each tap forwards to the matching OnClickListener method and then
 * dismisses the dialog.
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
 * @description: <p>自定义双按钮Dialog</p>
 */
public class ConfirmPlaySleepTrainDialog extends BaseAlertDialog {
    private static final float DEFAULT_HEIGHT_RATIO = 0.26f;
    private static final float DEFAULT_WIDTH_RATIO = 0.85f;
    private Context context;
    private boolean cancelable = true;
    private OnClickListener onClickListener;

    /**
     * Private, so instances come only from Builder.create(); only onClickListener and cancelable
     * are read from the builder.
     */
    private ConfirmPlaySleepTrainDialog(Context context, Builder builder) {
        super(context, R.style.Dialog);
        this.context = context;
        this.onClickListener = builder.onClickListener;
        cancelable = builder.cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Runs from onCreate, when getWindow() already returns the dialog's window for the sizing
     * below.
     */
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_yes_no_dialog, null);
        setContentView(view);
        Button btnLeft = (Button) view.findViewById(R.id.confirm_btn_left);
        Button btnRight = (Button) view.findViewById(R.id.confirm_btn_right);
        btnLeft.setOnClickListener(new clickListener());
        btnRight.setOnClickListener(new clickListener());
        setCancelable(cancelable);
        //       防止点击外面取消dialog
        setCanceledOnTouchOutside(false);
        // WRAP_CONTENT on both axes lets the inflated layout's own dimensions decide the dialog
        // size.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnClickListener {
        void clickLeft();

        void clickRight();
    }

    public static class Builder {
        private Context context;
        private CharSequence msg;
        private CharSequence leftButtonText;
        private CharSequence rightButtonText;
        private String titleText;
        private float heightRatio = DEFAULT_HEIGHT_RATIO;
        private float widthRatio = DEFAULT_WIDTH_RATIO;
        private boolean cancelable = true;
        private boolean hasButtons = true;
        private OnClickListener onClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMsg(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        public Builder setLeftButtonText(CharSequence leftButtonText) {
            this.leftButtonText = leftButtonText;
            return this;
        }

        public Builder setRightButtonText(CharSequence rightButtonText) {
            this.rightButtonText = rightButtonText;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Stores the title as a String through toString, so a null argument throws
         * NullPointerException.
         */
        public Builder setTitleText(CharSequence msg) {
            titleText = msg.toString();
            return this;
        }

        public Builder hasButton(boolean hasButton) {
            this.hasButtons = hasButton;
            return this;
        }

        public Builder setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmPlaySleepTrainDialog create() {
            return new ConfirmPlaySleepTrainDialog(context, this);
        }

        /**
         * Creates and shows in one step, returning the dialog so the caller can dismiss it later.
         */
        public ConfirmPlaySleepTrainDialog show() {
            ConfirmPlaySleepTrainDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener class serves both buttons and dispatches on view id. It calls
            // onClickListener directly, so the Builder needs setOnClickListener before either
            // button is tapped.
            switch (v.getId()) {
                case R.id.confirm_btn_left:
                    // The callback runs before dismiss, so it sees the dialog still showing.
                    onClickListener.clickLeft();
                    dismiss();
                    break;
                case R.id.confirm_btn_right:
                    onClickListener.clickRight();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
