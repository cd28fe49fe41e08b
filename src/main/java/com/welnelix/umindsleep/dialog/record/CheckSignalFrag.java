/*
 * Runs a device signal check inside a dialog. EEG samples from DataParseUtil feed the chart and
 * can set a good-signal flag, while a main-thread Handler polls once a second to choose the view.
 * Polling continues while no device is connected, the device is not worn or the signal is not yet
 * good. Once the flag is set, the success view appears and runnableRecord reports true and
 * dismisses a second later. The close buttons and a long-press on ivFocus stop polling and report
 * through SignalCallBack, and the recheck text resets the state and polls again.
 */
package com.welnelix.umindsleep.dialog.record;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.noise.CheckUtil;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseDialogFragment;
import com.welnelix.umindsleep.view.chart.SignalChatView;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;

public class CheckSignalFrag extends BaseDialogFragment {

    private View checkSignalLayout, checkingLayout, signalSucceedLayout, reCheckLayout;
    private SignalChatView rawDataChart;
    private ImageView checkingIv, signalIv, closeIv, reCheckCloseIv;
    private ImageView ivFocus;
    private TextView signalTv, reCheckTv;

    /**
     * Runs for each batch of EEG samples. A checkSignal result of 0 sets isGoodSignal, and nothing
     * here clears it, so one good batch is enough until a recheck resets the flag. Every batch is
     * drawn on the chart, whatever its result.
     */
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onEegdata(int[] data) {
            int signalResult = CheckUtil.checkSignal(data);
            if (signalResult == 0) {
                CheckSignalFrag.this.isGoodSignal = true;
            }

            rawDataChart.addData(data);
        }
    };

    private boolean isGoodSignal = false;
    private int TIME_OUT_TIMES = 10;
    private int DELAY_TIME = 1000;
    private int index = 0;
    private boolean startCheck = true;
    private Handler handler;
    private int countIndex = 0;
    /**
     * True only from a good-signal update until the next non-good update or a recheck; the close
     * buttons pass this value to the callback.
     */
    private boolean isCheckOk = false;

    private SignalCallBack mSignalCallBack;

    /**
     * One poll step, posted every DELAY_TIME (1000 ms). Every branch except the good-signal one
     * re-posts it, so polling stops only on a good signal or through destroyHandler.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            updateText();

            SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
            // A missing device is shown as no signal. updateState's noSignal branch clears pending
            // posts, and the re-post below keeps polling, so the view can still move on once a
            // device connects.
            if (sleepDevice == null) {
                updateState(false, false, true);
                handler.postDelayed(mRunnable,DELAY_TIME);
                return;
            } else {
                // 200: device is not being worn
                if (sleepDevice.getWear() == 200) {
                    updateState(false, false, true);
                    handler.postDelayed(mRunnable,DELAY_TIME);
                    return;
                } else if (isGoodSignal) {
                    updateState(true, false , false);
                } else {
                    updateState(false, false , false);
                    handler.postDelayed(mRunnable,DELAY_TIME);
                }
            }
        }
    };

    /**
     * Posted one second after a good signal. It reports true, then dismisses.
     */
    private Runnable runnableRecord = new Runnable() {
        @Override
        public void run() {
            setCallBack(true);
            dismiss();
            mSignalCallBack.onDismiss();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Views and listeners are set up only while no root view exists, so a second attach reuses
        // them without registering the data listener again or starting a second poll chain.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.check_signal_layout, null, false);
            checkSignalLayout = rootView.findViewById(R.id.checkSignalLayout);
            checkingLayout = rootView.findViewById(R.id.checkingLayout);
            signalSucceedLayout = rootView.findViewById(R.id.signalSucceedLayout);
            reCheckLayout = rootView.findViewById(R.id.reCheckLayout);

            rawDataChart = rootView.findViewById(R.id.rawDataChart);
            checkingIv = rootView.findViewById(R.id.checkingIv);
            signalIv = rootView.findViewById(R.id.signalIv);
            signalTv = rootView.findViewById(R.id.signalTv);
            ivFocus = rootView.findViewById(R.id.ivFocus);
            // A long press ends the check at once and reports true regardless of the measured
            // signal.
            ivFocus.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    destroyHandler();
                    setCallBack(true);
                    dismiss();
                    mSignalCallBack.onDismiss();
                    return true;
                }
            });
            closeIv = rootView.findViewById(R.id.closeIv);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    destroyHandler();
                    // Reports the last check result, which is true only if the good-signal view
                    // was reached.
                    setCallBack(isCheckOk);
                    dismiss();
                    mSignalCallBack.onDismiss();
                }
            });

            reCheckCloseIv = rootView.findViewById(R.id.reCheckCloseIv);
            reCheckCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    destroyHandler();
                    setCallBack(isCheckOk);
                    dismiss();
                    mSignalCallBack.onDismiss();
                }
            });
            reCheckTv = rootView.findViewById(R.id.reCheckTv);
            reCheckTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The counters and flags are reset, then pending posts are cleared before
                    // checkTimeOut, which leaves exactly one poll chain. A stale good flag would
                    // otherwise end the new check on its first poll.
                    CheckSignalFrag.this.startCheck = true;
                    index = 0;
                    countIndex = 0;
                    isCheckOk= false;
                    updateText();

                    isGoodSignal = false;
                    destroyHandler();
                    checkTimeOut();
                    checkSignalLayout.setVisibility(View.VISIBLE);
                    signalSucceedLayout.setVisibility(View.GONE);
                    checkingLayout.setVisibility(View.VISIBLE);
                    reCheckLayout.setVisibility(View.GONE);
                }
            });

            // Registered once per inflated view and removed again in onDestroy.
            DataParseUtil.getInstance().addOnDataListener(onDataListener);
            checkTimeOut();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After CheckUtil's signal state is reset, pending posts are cancelled and the listener is
        // removed, so no further samples reach the chart.
        CheckUtil.clearSignal();
        destroyHandler();
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
    }

    private void checkTimeOut() {
        // The handler is created lazily on the main looper because the posted runnables change
        // views.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.postDelayed(mRunnable, DELAY_TIME);
    }

    /**
     * Removes pending polls and any pending runnableRecord.
     */
    private void destroyHandler() {
        if (handler != null) {
            handler.removeCallbacks(mRunnable);
            handler.removeCallbacks(runnableRecord);
        }
    }

    private void updateText() {
        // The counter picks the frame modulo 3. Counts 1, 2, 3 and 4 give checking_1, checking_2,
        // checking_3 and checking_1.
        countIndex ++;

        if (countIndex % 3 == 1) {
            checkingIv.setBackgroundResource(R.mipmap.checking_1);
        } else if (countIndex % 3 == 2){
            checkingIv.setBackgroundResource(R.mipmap.checking_2);
        } else {
            checkingIv.setBackgroundResource(R.mipmap.checking_3);
        }
    }

    /**
     * Chooses the view from the flags. A good signal shows success and schedules runnableRecord.
     * Otherwise isCheckOk is cleared and either the end view with a signal message (isEnd or
     * noSignal) or the checking view is shown.
     */
    private void updateState(boolean isGoodSignal, boolean isEnd, boolean noSignal) {
        if (isGoodSignal) {
            closeIv.setVisibility(View.INVISIBLE);
            isCheckOk = true;
            enableGoodSignalView();
            // Pending posts are cleared first, so runnableRecord is the only task left scheduled.
            destroyHandler();
            handler.postDelayed(runnableRecord,1000);
        }
        else {
            isCheckOk = false;
            if (isEnd) {
                updateSignalState(noSignal);
                enableEndView();
            } else {
                if (noSignal) {
                    updateSignalState(noSignal);
                    enableEndView();
                    // Only the noSignal path clears pending posts here; the calling poll re-posts
                    // right after.
                    destroyHandler();
                } else {
                    enableCheckingSignalView();
                }
            }
        }
    }

    private void enableGoodSignalView() {
        checkSignalLayout.setVisibility(View.VISIBLE);
        signalSucceedLayout.setVisibility(View.VISIBLE);
        checkingLayout.setVisibility(View.GONE);
        reCheckLayout.setVisibility(View.GONE);
    }
    private void enableCheckingSignalView() {
        checkSignalLayout.setVisibility(View.VISIBLE);
        signalSucceedLayout.setVisibility(View.GONE);
        checkingLayout.setVisibility(View.VISIBLE);
        reCheckLayout.setVisibility(View.GONE);
    }

    /**
     * The end view keeps the checking layout visible and shows the recheck layout with it.
     */
    private void enableEndView() {
        checkSignalLayout.setVisibility(View.VISIBLE);
        signalSucceedLayout.setVisibility(View.GONE);
        checkingLayout.setVisibility(View.VISIBLE);
        reCheckLayout.setVisibility(View.VISIBLE);
    }

    /**
     * noSignal selects the no-signal image and text; otherwise the bad-signal ones are used.
     */
    private void updateSignalState(boolean noSignal) {
        if (noSignal) {
            signalIv.setBackgroundResource(R.mipmap.no_signal_result);
            signalTv.setText("无信号");
        } else{
            signalIv.setBackgroundResource(R.mipmap.bad_signal_result);
            signalTv.setText("信号不良");
        }
    }

    public void setSignalCallBack (SignalCallBack signalCallBack) {
        this.mSignalCallBack = signalCallBack;
    }

    /**
     * Forwards the result only when a callback has been set.
     */
    private void setCallBack (boolean signal) {
        if (mSignalCallBack != null) {
            mSignalCallBack.callBack(signal);
        }
    }
    /**
     * callBack receives the check result first, then the dialog is dismissed, then onDismiss is
     * called.
     */
    public interface SignalCallBack {
        void callBack(boolean isGoodSignal);
        void onDismiss();
    }
}
