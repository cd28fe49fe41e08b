/*
 * Drives a dialog that first shows a progress panel for report generation and then switches to a
 * result panel. Callers feed it text, a maximum and progress values; setResult then hides the
 * progress panel and shows success or failure. On failure the action button stays locked behind a
 * 180-second countdown, and once it finishes a click runs uploadRetry, which restores the progress
 * panel and calls onRetryUpload. Views are looked up in init during onCreate, so the setters that
 * check for null views do nothing before the dialog is created.
 */
package com.welnelix.umindsleep.dialog.record;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.utils.RemindTextUtils;
import com.syrafen.sm702blesdk.record.OverRecordState;

public class ReportProgressDialog extends BaseAlertDialog
{
    public interface OnResultListener {
        void onViewReport();
        void onRetryUpload();
    }
    private TextView           remindTv, tvProgress, tvException, tvResult, tvBattery, tvResultHint;
    private Button             bReturn, bResult;
    private ProgressBar        progressBar;
    private LinearLayout       llProgress, llException, llResult;
    private ImageView          ivResult;
    private OnResultListener   onResultListener;
    
    private LinearLayout llShutdown;
    private TextView     tvShutdownText;
    private ImageView    ivShutdownDevice;
    /**
     * Seconds of the retry lockout, used for both the timer length and the first label; the timer
     * below is built at construction from this value, so 180 becomes 180000 ms with a tick every
     * 1000 ms.
     */
    private int         timeRemake = 180;
    /**
     * True while the countdown runs; the failure click handler ignores clicks until onFinish
     * clears it.
     */
    private boolean     isRemake   = false;
    
    private CountDownTimer cdtRemake = new CountDownTimer(timeRemake * 1000, 1000)
    {
        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division floors the remaining time, so 179600 ms shows as "(179s)".
            String    str = context.getString(R.string.offline_make_again)+" ("+millisUntilFinished / 1000+"s)";
            bResult.setText(str);
        }
        
        @Override
        public void onFinish()
        {
            // Ending the countdown restores the plain label and the white stroke background, and
            // unlocks the retry click.
            bResult.setText(R.string.offline_make_again);
            isRemake = false;
            bResult.setBackgroundResource(R.drawable.shape_stroke_white);
        }
    };
    
    public ReportProgressDialog(Context context)
    {
        this(context, R.style.Dialog, 0);
    }
    
    public ReportProgressDialog(Context context, int themeResId)
    {
        this(context, R.style.Dialog, themeResId);
    }
    
    public ReportProgressDialog(Context context, int themeResId, int is) {
        super(context, themeResId);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_progress);
        init();
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        setFull();
    }
    
    private void init()
    {
        llException = (LinearLayout) findViewById(R.id.llException);
        tvException = (TextView) findViewById(R.id.tvException);
        llProgress = (LinearLayout) findViewById(R.id.llProgress);
        remindTv = (TextView) findViewById(R.id.remindTv);
        tvProgress = (TextView) findViewById(R.id.progressTv);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llResult = (LinearLayout) findViewById(R.id.llResult);
        ivResult = (ImageView) findViewById(R.id.ivResult);
        tvResult = (TextView) findViewById(R.id.tvResult);
        bResult = (Button) findViewById(R.id.bResult);
        bReturn = (Button) findViewById(R.id.bReturn);
        
        tvBattery = findViewById(R.id.tvBattery);
        tvResultHint = findViewById(R.id.tvResultHint);
        
        ivShutdownDevice = (ImageView) findViewById(R.id.ivShutdownDevice);
        tvShutdownText = (TextView) findViewById(R.id.tvShutdownText);
        llShutdown = (LinearLayout) findViewById(R.id.llShutdown);
    }
    
    public void setCancelAble(boolean can) {
        setCancelable(can);
    }
    
    /**
     * The panel's visibility follows show. The message is replaced only when RemindTextUtils
     * returns non-empty text, with the auto-stop notice appended; otherwise the previous text
     * stays.
     */
    public void setException(boolean show, OverRecordState.Type type)
    {
        if (llException == null) {
            return;
        }
        llException.setVisibility(show?View.VISIBLE:View.GONE);
        String str = RemindTextUtils.getTypeString(getContext(), type,
                AppContext.getInstance().getRecordDevice());
        if (!str.isEmpty()) {
            str += ", " + getContext().getString(R.string.record_auto_stop);
            tvException.setText(str);
        }
    }
    
    /**
     * The cast truncates the battery level, so 87.9 is shown as 87; INVISIBLE keeps the label's
     * layout space when it is hidden.
     */
    public void setBattery(boolean show, boolean isKnow, float battery) {
        String str = getContext().getString(R.string.battery_know_not);
        if (isKnow) {
            str = String.format(getContext().getString(R.string.battery_know), (int)battery);
        }
    
        tvBattery.setText(str);
    
        tvBattery.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
    
    /**
     * Each call replaces both click listeners. On success the button notifies onViewReport and
     * then dismisses. On failure it shows the full "(180s)" label on a gray background and starts
     * the lockout, and the retry click stays blocked while isRemake is true.
     */
    public void setResult(boolean isSuccess, String result)
    {
        llProgress.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        ivResult.setImageResource(isSuccess ? R.mipmap.icon_result_success : R.mipmap.icon_report_failed);
        tvResult.setText(result);
    
        tvResultHint.setVisibility(isSuccess?View.INVISIBLE:View.VISIBLE);
        
        bReturn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
    
        if (isSuccess) {
            bResult.setText(R.string.upload_view);
            bResult.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (onResultListener != null) {
                        onResultListener.onViewReport();
                    }
                    dismiss();
                }
            });
            bResult.setVisibility(View.VISIBLE);
        }
        else {
            String str = context.getString(R.string.offline_make_again)+" ("+timeRemake + "s)";
            bResult.setText(str);
            bResult.setBackgroundResource(R.drawable.shape_stroke_white_gray);
            isRemake = true;
            cdtRemake.start();
            bResult.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (isRemake) {
                        return;
                    }
                    uploadRetry();
                }
            });
            bResult.setVisibility(View.VISIBLE);
            bReturn.setVisibility(View.VISIBLE);
        }
    }
    
    
    /**
     * The progress panel is reset to zero and the result views are hidden before the listener is
     * notified, so the progress updates from the retry land on a visible, empty bar.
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
    
    public void setRemindTv(String remind)
    {
        if (remindTv != null) {
            remindTv.setText(remind);
        }
    }
    
    /**
     * A zero maximum is ignored and the previous maximum is kept.
     */
    public void setMax(int max)
    {
        if (progressBar == null || max == 0) {
            return;
        }
        progressBar.setMax(max);
    }
    
    public void setProgress(int progress)
    {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            if (tvProgress != null) {
                String s = "0%";
                int max = progressBar.getMax();
                if (max != 0) {
                    // The percentage is computed from the bar's own progress, which ProgressBar
                    // clamps to its range; progress 37 of max 50 gives 3700 / 50 = 74%, and
                    // integer division drops any fraction.
                    int percent = progressBar.getProgress() * 100 / max;
                    s = percent + "%";
                }
                tvProgress.setText(s);
            }
        }
    }
    
    public int getProgress()
    {
        return progressBar == null ? 0 : progressBar.getProgress();
    }
    
    /**
     * INVISIBLE keeps the shutdown row's space in the layout, so the surrounding views do not
     * shift.
     */
    public void setShutdown(boolean isShow, String text) {
        //设备关机
        llShutdown.setVisibility(isShow?View.VISIBLE: View.INVISIBLE);
        tvShutdownText.setText(text);
    }
    
    /**
     * Returns the same listener stored by setOnResultListener; it serves both view and retry
     * callbacks.
     */
    public OnResultListener getOnRetryListener()
    {
        return onResultListener;
    }
    
    public void setOnResultListener(OnResultListener onResultListener)
    {
        this.onResultListener = onResultListener;
    }
}
