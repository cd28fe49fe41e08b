/*
 * Shows an explanation made of a reason text, a hint text with tappable phrases and a sketch
 * image, in one of two variants chosen by updateReason. REASON_SIGNAL selects the signal variant
 * and any other value selects the wake variant. onCreate sets the layout and applies the wake
 * variant, so updateReason and updateTime change the display only when called after creation, for
 * instance chained after showDialog. The chainable methods return this for that purpose.
 */
package com.welnelix.umindsleep.dialog.record;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.activity.record.WearGuideActivity;
import com.welnelix.umindsleep.activity.setting.FeedbackActivity;
import com.welnelix.umindsleep.activity.setting.GuideVideoActivity;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.eventbusmsg.UploadDataState;
import com.welnelix.umindsleep.utils.FontsUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.webview.MJavascriptInterface;

import java.util.Locale;

public class NoSleepDialog extends BaseAlertDialog {

    public NoSleepDialog(Context context) {
        this(context,R.style.Dialog);
    }

    protected NoSleepDialog(Context context, int themeResId) {
        super(context, R.style.Dialog);
    }

    protected NoSleepDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_sleep);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The full setting, no cancelling and no outside dismissal are applied on every start. The
        // button's dismiss is the only way out wired here.
        setFull();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void init() {
        Button button = findViewById(R.id.bKnow);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // Applies the wake variant as the default each time onCreate runs, replacing anything set
        // before.
        updateReason(UploadDataState.REASON_WAKE);
    }

    public NoSleepDialog updateReason(int reason) {
        // Only REASON_SIGNAL selects the signal texts; every other value, REASON_WAKE included,
        // selects the wake texts.
        boolean isSignal = reason == UploadDataState.REASON_SIGNAL;
        TextView tvReason = findViewById(R.id.tvZeroReason);
        if (tvReason != null) {
            tvReason.setText(isSignal ? getSignalReason() : getWakeReason());
        }

        TextView tvHint = findViewById(R.id.tvZeroHint);
        if (tvHint != null) {
            SpannableString ss = isSignal ? getSignalHint() : getWakeHint();
            // LinkMovementMethod routes taps on the text to the ClickableSpan handlers. Without it
            // the phrases would not react.
            tvHint.setMovementMethod(LinkMovementMethod.getInstance());
            tvHint.setText(ss);
        }
        ImageView sketch = findViewById(R.id.ivZeroSketch);
        if (sketch != null) {
            sketch.setImageResource(isSignal ? R.mipmap.zero_signal : R.mipmap.zero_wake);
        }
        return this;
    }

    /**
     * Writes the given text exactly as passed in; nothing here formats it.
     */
    public NoSleepDialog updateTime(String zeroTime) {
        TextView tvTime = findViewById(R.id.tvZeroTime);
        if (tvTime != null) {
            tvTime.setText(zeroTime);
        }
        return this;
    }

    private SpannableString getWakeReason() {
        String pre = getContext().getString(R.string.zero_wake_reason_1);
        // The phrase is the template's single argument. The same phrase is then handed to
        // FontsUtils.setTextSpan with the orange color and 16, to be styled within the formatted
        // result.
        String format = String.format(Locale.getDefault(), getContext().getString(R.string.zero_wake_reason), pre);
        SpannableString ss = new SpannableString(format);
        FontsUtils.setTextSpan(ss, pre, parseColor(R.color.common_text_orange), 16);
        return ss;
    }

    private SpannableString getWakeHint() {
        String pre1 = getContext().getString(R.string.zero_hint_1);
        String pre2 = getContext().getString(R.string.zero_hint_2);
        String pre3 = getContext().getString(R.string.zero_hint_3);
        String pre4 = getContext().getString(R.string.zero_hint_4);
        String pre5 = getContext().getString(R.string.zero_hint_5);
        String pre6 = getContext().getString(R.string.zero_hint_6);
        // Six phrases fill the template in order, and each is made clickable by its text. The
        // first two open BetterActivity at tab 0 and tab 1, and the third calls gotoMarket. The
        // last three open the guide video, wear guide and feedback screens.
        String format = String.format(Locale.getDefault(), getContext().getString(R.string.zero_wake_hint), pre1, pre2, pre3, pre4, pre5, pre6);
        SpannableString ss = new SpannableString(format);
        FontsUtils.setTextSpanClick(ss, pre1, 16, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(NoSleepDialog.this.getContext(), BetterActivity.class);
                intent.putExtra("tab", 0);
                IntentUtil.startActivity(NoSleepDialog.this.getContext(), intent);
            }
        });
        FontsUtils.setTextSpanClick(ss, pre2, 16, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(NoSleepDialog.this.getContext(), BetterActivity.class);
                intent.putExtra("tab", 1);
                IntentUtil.startActivity(NoSleepDialog.this.getContext(), intent);
            }
        });
        FontsUtils.setTextSpanClick(ss, pre3, 16, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MJavascriptInterface mJsi = new MJavascriptInterface(NoSleepDialog.this.getContext());
                mJsi.gotoMarket();
            }
        });
        FontsUtils.setTextSpanClick(ss, pre4, 16, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtil.startActivity(NoSleepDialog.this.getContext(), GuideVideoActivity.class);
            }
        });
        FontsUtils.setTextSpanClick(ss, pre5, 16, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtil.startActivity(NoSleepDialog.this.getContext(), WearGuideActivity.class);
            }
        });
        FontsUtils.setTextSpanClick(ss, pre6, 16, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtil.startActivity(NoSleepDialog.this.getContext(), FeedbackActivity.class);
            }
        });
        return ss;
    }

    private SpannableString getSignalReason() {
        String pre = getContext().getString(R.string.zero_signal_reason_1);
        // Same steps as the wake reason, using the signal strings.
        String format = String.format(Locale.getDefault(), getContext().getString(R.string.zero_signal_reason), pre);
        SpannableString ss = new SpannableString(format);
        FontsUtils.setTextSpan(ss, pre, parseColor(R.color.common_text_orange), 16);
        return ss;
    }

    /**
     * Reuses hints 4 to 6 with the same targets they have in the wake hint. This is the only hint
     * builder declared public.
     */
    public SpannableString getSignalHint() {
        String pre4 = getContext().getString(R.string.zero_hint_4);
        String pre5 = getContext().getString(R.string.zero_hint_5);
        String pre6 = getContext().getString(R.string.zero_hint_6);
        String format = String.format(Locale.getDefault(), getContext().getString(R.string.zero_signal_hint), pre4, pre5, pre6);
        SpannableString ss = new SpannableString(format);
        FontsUtils.setTextSpanClick(ss, pre4, 16, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtil.startActivity(NoSleepDialog.this.getContext(), GuideVideoActivity.class);
            }
        });
        FontsUtils.setTextSpanClick(ss, pre5, 16, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtil.startActivity(NoSleepDialog.this.getContext(), WearGuideActivity.class);
            }
        });
        FontsUtils.setTextSpanClick(ss, pre6, 16, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtil.startActivity(NoSleepDialog.this.getContext(), FeedbackActivity.class);
            }
        });
        return ss;
    }

    /**
     * show runs onCreate on first display, so the wake default is already in place when this
     * returns, and later update calls override it.
     */
    public NoSleepDialog showDialog() {
        show();
        return this;
    }
}
