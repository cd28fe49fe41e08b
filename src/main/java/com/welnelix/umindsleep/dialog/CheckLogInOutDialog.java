/*
 * Shows a centred two-button dialog and reports which button was pressed. The left button passes
 * true to the callback and the right button passes false; either one then dismisses the dialog.
 */
package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.welnelix.umindsleep.R;

/**
 * 验证登入登出dialog
 */
public class CheckLogInOutDialog extends BaseAlertDialog {

    public interface LogInOutCallback {
        /**
         * isLeft is true for leftBt and false for rightBt.
         */
        void callBack(boolean isLeft);
    }

    private LogInOutCallback mCallback;


    public CheckLogInOutDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public CheckLogInOutDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_out_activity);
        LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        findViewById(R.id.leftBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, while the dialog is still showing.
                setBack(true);
                dismiss();
            }
        });
        findViewById(R.id.rightBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBack(false);
                dismiss();
            }
        });
    }

    /**
     * The callback is read on each press, so it can be set before or after the dialog is shown.
     */
    public void setCallback(LogInOutCallback callback) {
        mCallback = callback;
    }

    private void setBack(boolean isLeft) {
        // With no callback set, a press only dismisses the dialog.
        if (mCallback != null)
            mCallback.callBack(isLeft);
    }
}
