/*
 * Notice dialog with an acknowledge button, an optional checkbox and a hint text. On every start
 * the button is wired to save the checkbox state under a per-user preference key and then dismiss.
 * The hint is built from a format string with a highlighted substring. setCheckShow() shows or
 * hides the checkbox and needs the dialog to be created first.
 */
package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.utils.FontsUtils;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UserInfoManager;

import java.util.Locale;

/**
 * 血氧同步弹出框
 */
public class Spo2SyncDialog extends BaseAlertDialog {

    public Spo2SyncDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_spo2_sync);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners and text are set in onStart, not onCreate, so they are reapplied each time the
        // dialog is shown.
        final Button button = (Button) findViewById(R.id.bKnow);
        final CheckBox cbClear = (CheckBox) findViewById(R.id.cbClear);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cbClear != null) {
                        // The key joins "SHOW_SPO2_SYNC" with the user id, so each user keeps a
                        // separate flag. It stores whether the box was ticked.
                        SPHelper.putBoolean("SHOW_SPO2_SYNC" + UserInfoManager.getUserId(), cbClear.isChecked());
                    }
                    dismiss();
                }
            });
        }
        TextView tvSyncHint = (TextView) findViewById(R.id.tvSyncHint);
        if (tvSyncHint != null) {
            String split = context.getString(R.string.spo2_sync_split);
            // Inserts the split string into the message template using the default locale, so that
            // same substring can be found and styled next.
            String message = String.format(Locale.getDefault(), context.getString(R.string.spo2_sync_message), split);
            SpannableString spannable = new SpannableString(message);
            // Passes the inserted substring, the red text color and 16 to FontsUtils so that this
            // part of the hint stands out.
            FontsUtils.setTextSpan(spannable, split, parseColor(R.color.common_text_red), 16);
            tvSyncHint.setText(spannable);
        }
    }

    public void setCheckShow(boolean show) {
        // Before the content view is set the checkbox is not found and the call does nothing.
        CheckBox cbClear = (CheckBox) findViewById(R.id.cbClear);
        if (cbClear != null) {
            cbClear.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
