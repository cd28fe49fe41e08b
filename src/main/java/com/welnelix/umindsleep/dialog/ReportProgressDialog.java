/*
 * Shows report-upload progress and then its outcome in one dialog with two panels. llProgress
 * holds a progress bar and a percentage; llResult holds an icon, a message and buttons. onCreate
 * sets the layout and binds the views, and the setters that null-check do nothing before that.
 * setResult swaps to the result panel. Its retry button returns to the progress panel at 0% and
 * asks OnResultListener to upload again, while its view button asks it to open the report.
 */
package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.syrafen.sm702blesdk.record.OverRecordState;
import com.welnelix.umindsleep.utils.RemindTextUtils;

/**
 * @description: <p>上传报告进度条Dialog</p>
 */
public class ReportProgressDialog extends BaseAlertDialog {
    private LinearLayout llShutdown;
    private ProgressBar progressBar;
    private LinearLayout llResult, llProgress;
    private TextView tvResult, tvProgress, tvResultHint, tvBattery;
    private TextView remindTv;
    private Button bResult, bReturn;
    private ImageView ivResult;
    private ImageView ivShutdownDevice;
    private TextView tvShutdownText;
    private LinearLayout llException;
    private TextView tvException;
    private OnResultListener onResultListener;

    public ReportProgressDialog(Context context) {
        this(context, R.style.Dialog, 0);
    }

    public ReportProgressDialog(Context context, int flags) {
        this(context, R.style.Dialog, flags);
    }

    /**
     * themeResId goes to the base dialog; the shorter constructors pass R.style.Dialog.
     */
    public ReportProgressDialog(Context context, int themeResId, int flags) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_progress_dialog);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start, after onCreate has set the content view.
        setFull();
    }

    private void init() {
        llException = findViewById(R.id.llException);
        tvException = findViewById(R.id.tvException);
        llProgress = findViewById(R.id.llProgress);
        remindTv = findViewById(R.id.remindTv);
        tvProgress = findViewById(R.id.progressTv);
        progressBar = findViewById(R.id.progressBar);
        llResult = findViewById(R.id.llResult);
        ivResult = findViewById(R.id.ivResult);
        tvResult = findViewById(R.id.tvResult);
        bResult = findViewById(R.id.bResult);
        bReturn = findViewById(R.id.bReturn);
        tvBattery = findViewById(R.id.tvBattery);
        tvResultHint = findViewById(R.id.tvResultHint);
        ivShutdownDevice = findViewById(R.id.ivShutdownDevice);
        tvShutdownText = findViewById(R.id.tvShutdownText);
        llShutdown = findViewById(R.id.llShutdown);
    }

    public void setCancelAble(boolean enable) {
        setCancelable(enable);
    }

    public void setException(boolean show, OverRecordState.Type type) {
        // Returns quietly when called before onCreate has bound the views.
        if (null == llException) return;
        llException.setVisibility(show ? View.VISIBLE : View.GONE);
        String reason = RemindTextUtils.getTypeString(getContext(), type);
        // An empty reason leaves tvException's previous text. Otherwise the text is the reason, a
        // comma, and the auto-stop string.
        if (!reason.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append(reason);
            builder.append(", ");
            builder.append(getContext().getString(R.string.record_auto_stop));
            tvException.setText(builder.toString());
        }
    }

    public void setBattery(boolean show, boolean on, float value) {
        String battery = getContext().getString(R.string.battery_know_not);
        if (on) {
            // The value is truncated to an int before formatting, e.g. 87.9 becomes 87; when on is
            // false, the unknown-battery string stays.
            battery = String.format(getContext().getString(R.string.battery_know), (int) value);
        }
        tvBattery.setText(battery);
        // INVISIBLE rather than GONE, so the view keeps its place in the layout.
        tvBattery.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
    }

    public void setResult(boolean success, String error) {
        // The progress panel stays hidden until uploadRetry shows it again.
        llProgress.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        ivResult.setImageResource(success ? R.mipmap.icon_result_success : R.mipmap.icon_report_failed);
        tvResult.setText(error);
        tvResultHint.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
        // Return only dismisses. Its visibility is set on the failure path alone, so on success it
        // keeps whatever visibility it already had.
        bReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // On success, bResult becomes a view-report button that notifies the listener and closes.
        // On failure, it becomes a retry button that keeps the dialog open.
        if (success) {
            bResult.setText(R.string.upload_view);
            bResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onResultListener != null) {
                        onResultListener.onViewReport();
                    }
                    dismiss();
                }
            });
            bResult.setVisibility(View.VISIBLE);
        } else {
            bResult.setText(R.string.upload_retry);
            bResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadRetry();
                }
            });
            bResult.setVisibility(View.VISIBLE);
            bReturn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the progress panel at 0% and hides the result controls before notifying the
     * listener, so progress sent during the retry starts from an empty bar.
     */
    private void uploadRetry() {
        llProgress.setVisibility(View.VISIBLE);
        remindTv.setText(R.string.create_report);
        setProgress(0);
        llResult.setVisibility(View.GONE);
        bResult.setVisibility(View.GONE);
        bReturn.setVisibility(View.GONE);
        if (onResultListener != null) {
            onResultListener.onRetryUpload();
        }
    }

    public void setRemindTv(String remindTv) {
        if (this.remindTv != null) {
            this.remindTv.setText(remindTv);
        }
    }

    public void setMax(int max) {
        // A max of 0 is ignored, so the previous max stays and setProgress keeps a nonzero
        // divisor.
        if (progressBar != null && max != 0) {
            progressBar.setMax(max);
        }
    }

    public void setProgress(int value) {
        if (progressBar != null) {
            // ProgressBar clamps the value to its range, and the percentage uses the clamped value
            // read back. Example: progress 37 with max 120 gives 3700 / 120 = 30% by integer
            // division.
            progressBar.setProgress(value);
            if (tvProgress != null) {
                int total = progressBar.getMax();
                String progress = "0%";
                // A zero max shows 0% instead of dividing.
                if (total != 0) {
                    progress = (progressBar.getProgress() * 100 / total) + "%";
                }
                tvProgress.setText(progress);
            }
        }
    }

    public int getProgress() {
        // Returns 0 before onCreate has bound the bar.
        if (progressBar != null) {
            return progressBar.getProgress();
        }
        return 0;
    }

    public void setShutdown(boolean visible, String info) {
        // INVISIBLE rather than GONE keeps the layout space; info is set in both cases.
        llShutdown.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        tvShutdownText.setText(info);
    }

    /**
     * Returns the same listener that setOnResultListener stores.
     */
    public OnResultListener getOnRetryListener() {
        return onResultListener;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public interface OnResultListener {
        void onViewReport();

        void onRetryUpload();
    }
}
