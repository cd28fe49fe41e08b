/*
 * A centred two-button dialog that reports which button was pressed and then closes. The left
 * button passes true and the right button false, both through setBack, to the callback set with
 * setCallback. If no callback is set, either button just dismisses.
 */
package com.welnelix.umindsleep.dialog.user;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;

public class CheckLogInOutDialog extends BaseAlertDialog {

    private LogInOutCallback mCallback;

    /**
     * Uses R.style.Dialog as the theme.
     */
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
        // The gravity is written into the window's current attributes after setContentView.
        WindowManager.LayoutParams layoutParams=(this.getWindow().getAttributes());
        layoutParams.gravity=Gravity.CENTER;

        Button leftBt = (Button) findViewById(R.id.leftBt);
        Button rightBt = (Button) findViewById(R.id.rightBt);
        leftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBack(true);
                dismiss();
            }
        });

        rightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBack(false);
                dismiss();
            }
        });
    }

    public void setCallback(LogInOutCallback callback){
        mCallback = callback;
    }

    /**
     * Does nothing when no callback has been set.
     */
    private void setBack(boolean backOrOut){
        if(mCallback!=null){
            mCallback.callBack(backOrOut);
        }
    }

    public interface LogInOutCallback{
        public void callBack(boolean backOrOut);
    }
}
