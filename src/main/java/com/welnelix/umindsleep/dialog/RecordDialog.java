/*
 * Shows a modal message dialog with an image, a message and one confirm button, set up only
 * through the nested Builder. The Builder collects the settings, create() copies them into a
 * RecordDialog through the private constructor, and onCreate runs init() to inflate record_dialog
 * and apply them. Pressing the button dismisses the dialog. It then calls dismissCallBack() only
 * if a CallBack was given and setIsNeedCallback(true) was also called.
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

public class RecordDialog extends BaseAlertDialog {

    private Context context;
    /**
     * The constructor always replaces these defaults with the Builder's values, so the Builder's
     * defaults are the ones that apply, such as back-press cancelling being on.
     */
    private boolean cancelable = false;
    private boolean outsideCancelable = false;
    private boolean isNeedCallback = false;
    private CallBack callBack;
    private int resourceId = 0;
    private String strMessage = "";
    private String btText = "";

    /**
     * Private, so the Builder is the only way to make one. Every setting is copied here, so
     * changing the Builder after create() does not affect an existing dialog.
     */
    private RecordDialog(Context context, Builder builder) {
        super(context, R.style.Dialog);
        this.context = context;
        cancelable = builder.cancelable;
        outsideCancelable = builder.outsideCancelable;
        callBack = builder.callBack;
        isNeedCallback = builder.isNeedCallback;
        resourceId = builder.resourceId;
        strMessage = builder.strMessage;
        btText = builder.btText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * This runs from onCreate, and calling it again would inflate and set a fresh content view.
     * The image and message views are null-checked, so a layout without them just skips those
     * settings.
     */
    public void init() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.record_dialog, null));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(outsideCancelable);
        ImageView mImageView = (ImageView)findViewById(R.id.reportIv);
        if (mImageView != null){
            // With the Builder's default resourceId of 0, the background is removed rather than
            // set.
            mImageView.setBackgroundResource(resourceId);
        }
        TextView mTextView = (TextView)findViewById(R.id.wornTv);
        if (mTextView != null){
            mTextView.setText(strMessage);
        }

        Button confirmBt = (Button)findViewById(R.id.confirmBt);
        confirmBt.setText(btText);
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the callback fires while
                // the dialog is already closing.
                RecordDialog.this.dismiss();
                // Both conditions must hold, so a callback set without setIsNeedCallback(true) is
                // never called.
                if (callBack != null && isNeedCallback) {
                    callBack.dismissCallBack();
                }
            }
        });
    }

    public static class Builder {
        private CallBack callBack;
        private Context context;
        /**
         * Back-press cancelling is on by default and outside-touch cancelling is off.
         */
        private boolean cancelable = true;
        private boolean outsideCancelable = false;
        private boolean isNeedCallback = false;
        private int resourceId = 0;
        private String strMessage = "";
        private String btText = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        public Builder setIsNeedCallback(boolean isNeedCallback) {
            this.isNeedCallback = isNeedCallback;
            return this;
        }

        public Builder setCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setResourceId(int resource){
            this.resourceId = resource;
            return this;
        }

        public Builder setStrMessage(String message){
            this.strMessage = message;
            return this;
        }

        public Builder setBtText(String btText){
            this.btText = btText;
            return this;
        }

        public RecordDialog create() {
            return new RecordDialog(this.context, this);
        }

        /**
         * Shortcut for create() followed by show(). The returned dialog is already showing.
         */
        public RecordDialog show() {
            RecordDialog recordDialog = create();
            recordDialog.show();
            return recordDialog;
        }
    }

    public interface CallBack {
        void dismissCallBack();
    }

}
