/*
 * Asks the user to pick one radio option before confirming. In onStart the dialog is made
 * non-cancelable and the confirm handler is set. That handler passes the checked RadioButton to
 * the listener given through setOnClickListener, then dismisses.
 */
package com.welnelix.umindsleep.dialog.record;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.utils.ToastUtil;

public class KssAlertDialog extends BaseAlertDialog {

    private Context context;

    /**
     * The default is a no-op, so confirming works even when no listener is supplied. A null set
     * later is also tolerated by the check in the confirm handler.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    public KssAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_kss);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public KssAlertDialog setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        RadioGroup rgOption = findViewById(R.id.rgOption);

        Button bConfirm = findViewById(R.id.bConfirm);
        bConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = rgOption.getCheckedRadioButtonId();
                // NO_ID means no option is checked. A toast is shown and the dialog stays open.
                if (id == View.NO_ID) {
                    ToastUtil.showShort(context,context.getString(R.string.kss_none));
                } else {
                    // The checked id is looked up in this dialog. The RadioButton itself becomes
                    // the listener's view argument, so the caller can read the chosen option from
                    // it.
                    RadioButton radioButton = findViewById(id);
                    if (KssAlertDialog.this.onClickListener != null) {
                        onClickListener.onClick(radioButton);
                    }
                    dismiss();
                }
            }
        });

    }
}
