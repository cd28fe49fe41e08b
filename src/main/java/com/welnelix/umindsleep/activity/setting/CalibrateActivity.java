/*
 * Runs a device calibration: a click sends the "sen cali" debug command, shows progress and starts
 * a 10-second timeout. The device's debug text arrives through a DataParseUtil listener that is
 * added in onCreate and removed in onDestroy. Two separate markers each set a flag; once both are
 * set, the timeout is cancelled and success is shown. If they do not both arrive in time, the
 * timeout runnable reports failure.
 */
package com.welnelix.umindsleep.activity.setting;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.syrafen.sm702blesdk.util.OrderUtils;

public class CalibrateActivity extends BaseActivity {

    /**
     * Both flags must be true before success is reported; they are written only from the listener
     * and the start click.
     */
    private boolean caliEeg = false;
    private boolean caliAcc = false;

    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onDebug(String debug) {
            super.onDebug(debug);
            LogUtil.i(TAG, "onDebug " + debug);
            // The two markers may arrive in either order or in one message, since each check only
            // sets its own flag.
            if(debug.contains("cali done")){
                caliAcc = true;
            }
            if(debug.contains("osc_trim_code")){
                caliEeg = true;
            }
            // Resets both flags so a later message cannot report success a second time. Cancelling
            // the runnable stops the failure toast from following the success one.
            if(caliAcc && caliEeg){
                handler.removeCallbacks(runnable);
                caliAcc = caliEeg = false;
                ToastUtil.showShort(getActivity(),getString(R.string.calibrate_success));
                showProgress(false);
            }
        }
    };

    /**
     * Fires 10 s after start unless success removed it. It leaves the flags as they are, and the
     * next start click clears them.
     */
    private Runnable runnable = () -> {
        ToastUtil.showShort(getActivity(),getString(R.string.calibrate_failure));
        showProgress(false);
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Removing the listener keeps the DataParseUtil singleton from calling into this activity
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);

    }

    private void initView() {
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
    }


    @OnClick({R.id.bStart,})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bStart:
                // Clears flags left from an earlier timed-out run, so markers from that run cannot
                // count toward this one.
                caliAcc =false;
                caliEeg = false;
                OrderUtils.sendDebug("sen cali".getBytes());
                showProgress(true,getString(R.string.calibrate_device));
                // 10 * 1000 = 10000 ms is the whole window for both markers to arrive.
                handler.postDelayed(runnable,10*1000);
                break;
            default:
                break;
        }
    }


}
