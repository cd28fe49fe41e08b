/*
 * Builds and shows a confirmation dialog with an optional title, optional message and one or two
 * buttons. A Builder collects the settings and create() copies them through a private constructor;
 * onCreate then calls init(), which inflates the layout, hides empty parts and wires both buttons
 * to one click handler, and onStart applies the cancelable flag. Each click calls the caller's
 * left or right hook and then, unless autoDismiss is off, closes the dialog. setRightButtonText
 * and setHasLeft work on the inflated view, so they need init() to have run.
 */
package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnelix.umindsleep.R;

/**
 * 封装初始化布局
 */

public class ConfirmDialog extends BaseAlertDialog {

    private CharSequence msg;


    private CharSequence leftButtonText;
    private CharSequence rightButtonText;
    private String titleText;

    /**
     * This no-op default is replaced in the constructor by the builder's listener, which is null
     * when setOnClickListener was never called; the click handler checks for null.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void clickLeft() {

        }

        @Override
        public void clickRight() {

        }
    };

    private boolean hasLeft = true; //是否有左边按钮
    private Context context;
    private View view;

    private boolean autoDismiss = true;
    private int gravity = Gravity.CENTER;
    private boolean cancelable = true;


    public static class Builder {
        private Context context;
        private CharSequence msg;
        private CharSequence leftButtonText;
        private CharSequence rightButtonText;
        private String titleText;
        private OnClickListener onClickListener;

        private boolean hasLeft = true;
        private boolean cancelable = true;
        private boolean autoDismiss = true;
        private int gravity = Gravity.CENTER;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, String msg) {
            this.context = context;
            this.setMsg(msg);
        }

        public Builder setMsg(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        public Builder setLeftButtonText(CharSequence text) {
            this.leftButtonText = text;
            return this;
        }

        public Builder setRightButtonText(CharSequence text) {
            this.rightButtonText = text;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * toString() is called right away, so a null title throws; leave it unset to hide the
         * title instead.
         */
        public Builder setTitle(CharSequence title) {
            this.titleText = title.toString();
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setHasLeft(boolean hasLeft) {
            this.hasLeft = hasLeft;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ConfirmDialog create() {
            return new ConfirmDialog(context, this);
        }

        /**
         * Creates and shows in one step; show() triggers onCreate, so the returned dialog's view
         * is ready for setRightButtonText and setHasLeft.
         */
        public ConfirmDialog show() {
            ConfirmDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Abstract with empty bodies so a caller overrides only the button it cares about.
     */
    public static abstract class OnClickListener {
        public void clickLeft(){}

        public void clickRight(){}
    }

    private ConfirmDialog(Context context, Builder builder) {
        super(context, R.style.Dialog);
        this.context = context;
        msg = builder.msg;
        leftButtonText = builder.leftButtonText;
        rightButtonText = builder.rightButtonText;
        titleText = builder.titleText;
        onClickListener = builder.onClickListener;
        hasLeft = builder.hasLeft;
        autoDismiss = builder.autoDismiss;
        gravity = builder.gravity;
        cancelable = builder.cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start from the value copied from the builder.
        setCancelable(cancelable);
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        setContentView(view);
        TextView msgTv = (TextView) view.findViewById(R.id.confirm_msg_tv);
        Button leftBtn = (Button) view.findViewById(R.id.confirm_btn_left);
        Button rightBtn = (Button) view.findViewById(R.id.confirm_btn_right);
        TextView titleTv = (TextView) view.findViewById(R.id.confirm_title_tv);
        View vLine = view.findViewById(R.id.vLine);

        leftBtn.setOnClickListener(new clickListener());
        rightBtn.setOnClickListener(new clickListener());
        // TextUtils.isEmpty treats null and zero-length text alike, so a missing title or message
        // removes its view with View.GONE rather than leaving blank space.
        if (TextUtils.isEmpty(titleText)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(titleText);
        }
        if (TextUtils.isEmpty(msg)) {
            msgTv.setVisibility(View.GONE);
        } else {
            msgTv.setText(msg);
            // Gravity applies only to the message, defaulting to Gravity.CENTER from the builder.
            msgTv.setGravity(gravity);
        }
        // Hiding the left button also hides the divider vLine, so a single right button shows
        // without a stray line.
        if (!hasLeft) {
            leftBtn.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
        // Button texts replace the layout's own labels only when non-empty; otherwise the layout
        // text stays.
        if (leftButtonText != null && leftButtonText.length() > 0) {
            leftBtn.setText(leftButtonText);
        }
        if (rightButtonText != null && rightButtonText.length() > 0) {
            rightBtn.setText(rightButtonText);
        }
    }

    public void setRightButtonText(String text) {
        // Uses view set in init(), so this throws if called before the dialog has been created.
        Button rightBtn = (Button) view.findViewById(R.id.confirm_btn_right);
        if (rightBtn != null) {
            rightBtn.setText(text);
        }
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One handler serves both buttons by id; the hook runs before dismiss(), and with
            // autoDismiss false the dialog stays open until the caller closes it.
            switch (v.getId()) {
                case R.id.confirm_btn_left:
                    if (onClickListener != null) {
                        onClickListener.clickLeft();
                    }
                    if (autoDismiss) {
                        dismiss();
                    }
                    break;
                case R.id.confirm_btn_right:
                    if (onClickListener != null) {
                        onClickListener.clickRight();
                    }
                    if (autoDismiss) {
                        dismiss();
                    }
                    break;
            }
        }
    }

    public ConfirmDialog showDialog() {
        show();
        return this;
    }

    /**
     * Unlike the builder flag, this toggles the left button and divider on an already inflated
     * view and can show them again; it also needs init() to have run.
     */
    public ConfirmDialog setHasLeft(boolean hasLeft) {
        Button leftBtn = (Button) view.findViewById(R.id.confirm_btn_left);
        if (leftBtn != null) {
            leftBtn.setVisibility(hasLeft ? View.VISIBLE : View.GONE);
        }
        View vLine = view.findViewById(R.id.vLine);
        if (vLine != null) {
            vLine.setVisibility(hasLeft ? View.VISIBLE : View.GONE);
        }
        return this;
    }

}
