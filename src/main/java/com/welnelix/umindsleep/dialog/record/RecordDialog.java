/*
 * Builds a simple message dialog with an image, a text line and one confirm button, configured
 * through a Builder. The Builder setters collect options; create() copies them into a new dialog,
 * and show() also displays it. On first show, onCreate calls init(), which inflates the layout,
 * applies the cancel flags and fills the views. The confirm button dismisses the dialog and then
 * calls the optional CallBack.
 */
package com.welnelix.umindsleep.dialog.record;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;

public class RecordDialog extends BaseAlertDialog {

    /**
     * Kept so init() can inflate the layout with it.
     */
    private Context context;

    private CallBack callBack;
    private boolean isNeedCallback = false;

    private int resourceId;
    private String strMessage = "";
    private String btText = "";


    /**
     * These defaults are always overwritten by the constructor from the Builder, whose own
     * cancelable default is true.
     */
    private boolean cancelable = false;
    private boolean outsideCancelable = false;

    private RecordDialog(Context context, Builder builder) {
        super(context, R.style.Dialog);
        this.context = context;

        this.cancelable = builder.cancelable;
        this.outsideCancelable = builder.outsideCancelable;
        this.callBack = builder.callBack;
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

        setContentView(LayoutInflater.from(context).inflate(R.layout.record_dialog, null));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(outsideCancelable);

        // A resourceId left at its default of 0 passes 0 to setBackgroundResource, which removes
        // the background.
        ImageView reportIv = findViewById(R.id.reportIv);
        if (null != reportIv)
            reportIv.setBackgroundResource(resourceId);
        TextView wornTv = findViewById(R.id.wornTv);
        if (null != wornTv)
            wornTv.setText(strMessage);
        Button confirmBt = findViewById(R.id.confirmBt);
        confirmBt.setText(btText);
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs after dismiss(), and only when a CallBack is set and
                // isNeedCallback is true; setting just one of them does nothing.
                dismiss();
                if (null != callBack && isNeedCallback) callBack.dismissCallBack();
            }
        });
    }

    /**
     * Each setter returns the builder so calls can be chained before create() or show().
     */
    public static class Builder {
        private Context context;

        private boolean cancelable = true;
        private boolean outsideCancelable = false;
        private CallBack callBack;
        private boolean isNeedCallback = false;
        private int resourceId;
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

        public Builder setResourceId(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setStrMessage(String strMessage) {
            this.strMessage = strMessage;
            return this;

        }

        public Builder setBtText(String btText) {
            this.btText = btText;
            return this;
        }


        /**
         * Returns an unshown dialog. The builder's values are copied into the new dialog's fields,
         * so the builder can produce further dialogs.
         */
        public RecordDialog create() {
            return new RecordDialog(context, this);
        }

        /**
         * Creates and shows the dialog in one call, returning it so the caller can dismiss it
         * later.
         */
        public RecordDialog show() {
            RecordDialog myDialog = create();
            myDialog.show();
            return myDialog;
        }

    }

    /**
     * Implemented by callers that need to know when the confirm button has closed the dialog.
     */
    public interface CallBack {
        void dismissCallBack();
    }

}
