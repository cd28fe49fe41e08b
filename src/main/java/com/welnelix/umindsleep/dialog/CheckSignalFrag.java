/*
 * Runs an EEG signal-quality check inside a dialog fragment. onAttach inflates the view, registers
 * onDataListener with the DataParseUtil singleton and starts a one-second tick on a main-looper
 * Handler. Each incoming EEG block is drawn on rawDataChart and passed through signalDetection,
 * which stores the latest verdict in isGoodSignal. The tick (mRunnable) animates the checking icon
 * and then either shows the no-signal view, shows the success view, or keeps checking and re-posts
 * itself. After success, mDismissRunnable closes the dialog a second later and reports true
 * through SignalCallBack. The close and long-press handlers also report, and onDestroy unregisters
 * the listener and cancels pending runnables.
 */
package com.welnelix.umindsleep.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelix.algosdk.DisturbValue;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.chart.SignalChatView;
import com.syrafen.sm702blesdk.bean.DeviceStatus;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.model.ControlType;
import com.syrafen.sm702blesdk.util.DataParseUtil;

import java.util.LinkedList;

public class CheckSignalFrag extends BaseDialogFragment {
    /**
     * EEG_SIZE is the step in samples (8 * 32 = 256), and the analysis window is EEG_SIZE *
     * SIGNAL_SECONDS = 768 samples.
     */
    private final static int EEG_SIZE = 8 * 32, SIGNAL_SECONDS = 3;
    private ImageView ivFocus;
    private View checkSignalLayout, checkingLayout, signalSucceedLayout, reCheckLayout;
    private ImageView closeIv;
    private ImageView reCheckCloseIv;
    private ImageView checkingIv;
    private SignalChatView rawDataChart;

    private TextView reCheckTv;
    private ImageView signalIv;
    private TextView signalTv;
    private SignalCallBack mSignalCallBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this guard, inflation, view lookup, listener registration and the first tick
        // happen once per fragment instance, even if it is attached again; rootView keeps the
        // views built the first time.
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
            ivFocus.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-pressing ivFocus skips the check: pending ticks are cancelled and
                    // success is reported whatever isGoodSignal holds.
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
                public void onClick(View v) {
                    destroyHandler();
                    // Reports whatever the last tick decided, so closing before a good signal has
                    // been seen yields false.
                    setCallBack(isCheckOk);
                    dismiss();
                    mSignalCallBack.onDismiss();
                }
            });
            // Same close path as closeIv, reached from the re-check panel.
            reCheckCloseIv = rootView.findViewById(R.id.reCheckCloseIv);
            reCheckCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroyHandler();
                    setCallBack(isCheckOk);
                    dismiss();
                    mSignalCallBack.onDismiss();
                }
            });
            reCheckTv = rootView.findViewById(R.id.reCheckTv);
            reCheckTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets all check state before restarting; updateText moves countIndex from 0
                    // to 1, so the first checking frame shows at once.
                    startCheck = true;
                    index = 0;
                    countIndex = 0;
                    isCheckOk = false;
                    updateText();
                    isGoodSignal = false;
                    // Clearing the buffer means the next verdict needs a full 768 fresh samples,
                    // and until then isGoodSignal stays false.
                    signalDataList.clear();
                    // Removing pending posts first keeps a single tick chain; otherwise an older
                    // mRunnable post and the new one would both tick.
                    destroyHandler();
                    checkTimeOut();
                    checkSignalLayout.setVisibility(View.VISIBLE);
                    signalSucceedLayout.setVisibility(View.GONE);
                    checkingLayout.setVisibility(View.VISIBLE);
                    reCheckLayout.setVisibility(View.GONE);
                }
            });
            // Registered here and removed in onDestroy; onEegdata is the only callback with a
            // body.
            DataParseUtil.getInstance().setOnDataListener(onDataListener);
            checkTimeOut();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyHandler();
        // Unregisters so the DataParseUtil singleton stops delivering EEG into this destroyed
        // fragment's views.
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
    }

    public interface SignalCallBack {
        void callBack(boolean isSuccess);

        void onDismiss();
    }

    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onEegdata(int[] eeg) {
            // Each block is analysed before it is drawn.
            signalDetection(eeg);
            rawDataChart.addData(eeg);
        }

        @Override
        public void onDeviceStatus(DeviceStatus status) {
        }

        @Override
        public void onDisturb(int disturb) {
        }

        @Override
        public void onHrSpo2Data(int value, int confidence) {
        }

        @Override
        public void onAttentionESense(int attention) {
        }

        @Override
        public void onMeditationESense(int meditation) {
        }

        @Override
        public void onMicData(int mic, int leftMic, int rightMic) {
        }

        @Override
        public void onDataOpen(ControlType type, int onoff) {
        }

        @Override
        public void onDeviceSN(String sn) {
        }

        @Override
        public void onHardwareVersion(String version) {
        }

        @Override
        public void onBodyMove(String way, int keyEvent, int value) {
        }

        @Override
        public void onDataConnect(boolean connect) {
        }

        @Override
        public void onBodyAmbientTemp(float body, float ambient) {
        }

        @Override
        public void onGyroTemp(float gyro) {
        }
    };

    private LinkedList<Integer> signalDataList = new LinkedList<>();

    // Evaluates a sliding window of SIGNAL_SECONDS seconds, advancing by one EEG_SIZE block each time
    public void signalDetection(int[] eeg) {
        for (int i = 0; i < eeg.length; i++) {
            signalDataList.addLast(eeg[i]);
            // Example: once 768 samples are buffered, the window is evaluated and the oldest 256
            // are dropped, leaving 512, so the next verdict comes after 256 more samples.
            if (signalDataList.size() >= EEG_SIZE * SIGNAL_SECONDS) {
                // The buffer is snapshotted into an int array because
                // DisturbValue.getSignalDetection takes an array plus its length.
                LinkedList<Integer> eegDataList = new LinkedList<>();
                eegDataList.addAll(signalDataList);
                int size = EEG_SIZE * SIGNAL_SECONDS;
                int[] eegs = new int[size];
                for (int j = 0; j < eegs.length; j++) {
                    eegs[j] = eegDataList.get(j);
                }
                int signalState = DisturbValue.getSignalDetection(eegs, size);
                // Only a state of 0 counts as good. Each evaluation overwrites the previous one,
                // so the last full window inside a block decides.
                isGoodSignal = signalState == 0;
                for (int j = 0; j < EEG_SIZE; j++) {
                    signalDataList.removeFirst();
                }
            }
        }
    }

    private boolean isGoodSignal = false;
    private int TIME_OUT_TIMES = 10;
    /**
     * Tick period of mRunnable, in milliseconds.
     */
    private int DELAY_TIME = 1000;
    private int index = 0;
    private boolean startCheck = true;
    private int countIndex = 0;
    /**
     * Set by updateState; this is what the close buttons report.
     */
    private boolean isCheckOk = false;

    /**
     * Creates the main-looper handler lazily and schedules one tick DELAY_TIME later; the re-check
     * path cancels pending ticks before calling this.
     */
    private void checkTimeOut() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(mRunnable, DELAY_TIME);
    }


    /**
     * Cancels both the polling tick and any pending auto-close, but keeps the handler for reuse.
     */
    private void destroyHandler() {
        if (handler != null) {
            handler.removeCallbacks(mRunnable);
            handler.removeCallbacks(mDismissRunnable);
        }
    }

    /**
     * Posted one second after a good signal; it reports success, closes the dialog and notifies
     * onDismiss.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            setCallBack(true);
            dismiss();
            mSignalCallBack.onDismiss();
        }
    };

    private Handler handler;

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The icon frame advances on every tick, before any state decision.
            updateText();
            // When AppContext's noise value equals 200, the tick shows the no-signal end view.
            // Because the tick re-posts after updateState returns, polling continues while that
            // view is shown.
            if (AppContext.getInstance().getNoise() == 200) {
                updateState(false, false, true);
                handler.postDelayed(mRunnable, DELAY_TIME);
                return;
            }
            // A good verdict ends polling: updateState(true, ...) cancels ticks and schedules
            // mDismissRunnable instead of re-posting.
            if (isGoodSignal)
                updateState(true, false, false);
            else {
                updateState(false, false, false);
                handler.postDelayed(mRunnable, DELAY_TIME);
            }
        }
    };

    private void updateText() {
        countIndex += 1;
        // Cycles three frames: countIndex 1, 4, 7 gives checking_1; 2, 5 gives checking_2; 3, 6
        // gives checking_3.
        if (countIndex % 3 == 1) {
            checkingIv.setBackgroundResource(R.mipmap.checking_1);
        } else if (countIndex % 3 == 2) {
            checkingIv.setBackgroundResource(R.mipmap.checking_2);
        } else {
            checkingIv.setBackgroundResource(R.mipmap.checking_3);
        }
    }

    /**
     * goodSignal takes precedence. Otherwise, endView or noSignal shows the end view with the
     * matching result icon and text, and noSignal without endView also cancels pending callbacks.
     * With all three false, the checking view is restored.
     */
    private void updateState(boolean goodSignal, boolean endView, boolean noSignal) {
        if (goodSignal) {
            isCheckOk = true;
            enableGoodSignalView();
            // Clears any pending tick before the delayed close is posted, so only the close
            // remains scheduled.
            destroyHandler();
            // This delayed close is posted on the shared handler, so destroyHandler and onDestroy
            // cancel it.
            handler.postDelayed(mDismissRunnable, 1000);
        } else {
            isCheckOk = false;
            if (endView) {
                updateSignalState(noSignal);
                enableEndView();
            } else {
                if (noSignal) {
                    updateSignalState(noSignal);
                    enableEndView();
                    destroyHandler();
                } else
                    enableCheckingSignalView();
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
     * Like the checking view, but the re-check panel is also made visible.
     */
    private void enableEndView() {
        checkSignalLayout.setVisibility(View.VISIBLE);
        signalSucceedLayout.setVisibility(View.GONE);
        checkingLayout.setVisibility(View.VISIBLE);
        reCheckLayout.setVisibility(View.VISIBLE);
    }

    private void updateSignalState(boolean noSignal) {
        // true selects the no-signal icon and text; false selects the bad-signal pair.
        if (noSignal) {
            signalIv.setBackgroundResource(R.mipmap.no_signal_result);
            signalTv.setText("无信号");
        } else {
            signalIv.setBackgroundResource(R.mipmap.bad_signal_result);
            signalTv.setText("信号不良");
        }
    }

    /**
     * Must be set before any close path runs, since those paths call onDismiss on it directly.
     */
    public void setSignalCallBack(SignalCallBack signalCallBack) {
        this.mSignalCallBack = signalCallBack;
    }

    /**
     * Null-checked, so callBack is skipped when no listener has been set.
     */
    private void setCallBack(boolean isSuccess) {
        if (mSignalCallBack != null) {
            mSignalCallBack.callBack(isSuccess);
        }
    }
}
