/*
 * Drives a device-check screen for a connected Bluetooth sleep device: in the SDK's test mode it
 * shows live readings and records which sensors have reported. A tap on the check button resets
 * the results, sends the test command and starts a one-second polling loop on the main looper.
 * Meanwhile incoming EEG samples are scored in sliding three-second windows. The loop ends either
 * early, when the signal is good and every flag in the result model is set, or after the timeout,
 * when the last score decides and the report is uploaded if any flag is unset. Both endings open
 * the result dialog. The SDK listeners are registered in onCreate and removed in onDestroy, which
 * also stops the loop.
 */
package com.welnelix.umindsleep.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.algosdk.DisturbValue;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.check.CheckFirmwareVersion;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.dialog.report.CheckResultFrag;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.CheckResultModel;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.CheckView;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.bean.DeviceStatus;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.model.BatteryStatus;
import com.syrafen.sm702blesdk.model.ControlType;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.syrafen.sm702blesdk.util.OrderUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;
import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shares isStartCheck, index, model and signalDataList between the SDK callbacks, the polling
 * runnable and the click handler.
 */
public class CheckActivity extends BaseActivity {

    /**
     * One second of EEG samples; with SIGNAL_SECONDS the scoring window is 3 * 256 = 768 samples.
     */
    private static final int EEG_SIZE = 256;
    private static final int SIGNAL_SECONDS = 3;
    private String TAG = "CheckActivity";
    @BindView(R.id.mTitleBar)
    TitleBarLayout mTitleBar;
    @BindView(R.id.connectStateIv)
    ImageView connectStateIv;
    @BindView(R.id.connectStateTv)
    TextView connectStateTv;
    @BindView(R.id.deviceNameTv)
    TextView deviceNameTv;
    @BindView(R.id.versionTv)
    TextView versionTv;
    @BindView(R.id.snTv)
    TextView snTv;
    @BindView(R.id.checkResultTv)
    TextView checkResultTv;
    @BindView(R.id.checkView)
    CheckView checkView;
    @BindView(R.id.micTv)
    TextView micTv;
    @BindView(R.id.posTv)
    TextView posTv;
    @BindView(R.id.heartTv)
    TextView heartTv;
    @BindView(R.id.spoTv)
    TextView spoTv;
    @BindView(R.id.tempTv)
    TextView tempTv;
    @BindView(R.id.eveTempTv)
    TextView eveTempTv;
    @BindView(R.id.bleSignalTv)
    TextView bleSignalTv;
    @BindView(R.id.storeTv)
    TextView storeTv;
    @BindView(R.id.batteryTv)
    TextView batteryTv;
    @BindView(R.id.lostTv)
    TextView lostTv;
    @BindView(R.id.stateTv)
    TextView stateTv;
    @BindView(R.id.toResultTv)
    TextView toResultTv;
    @BindView(R.id.checkStateTv)
    Button checkStateTv;
    /**
     * True from the start tap until updateStateTv; it gates EEG scoring and both exits of the
     * polling loop.
     */
    private boolean isStartCheck = false;
    /**
     * Holds one 0/1-style flag per sensor. It is replaced with a fresh instance on each start, so
     * only data arriving after the start counts toward checkMode.
     */
    private CheckResultModel model = new CheckResultModel();
    private Handler handler;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String curResult;
    /**
     * Each sensor callback acts only while the SDK is in test mode, and each sets its sensor's
     * flag in model as well as its text.
     */
    private OnDataListener onDataListener = new OnDataListener() {

        @Override
        public void onDeviceStatus(DeviceStatus deviceStatus) {

        }

        @Override
        public void onHeartSpo2(int heartRate, int spo2, int value1, int value2, int value3) {
            if (DataParseUtil.getInstance().getIsTestMode()) {
                model.setSpo(1);
                heartTv.setText(String.valueOf(heartRate));
                spoTv.setText(String.valueOf(spo2));
            }
        }

        @Override
        public void onHrSpo2Data(int red, int infrared) {

        }

        @Override
        public void onBodyMove(String posture, int position, int move) {
            if (DataParseUtil.getInstance().getIsTestMode()) {
                // Unlisted posture strings leave the previous text in place, but the pos flag
                // below is still set.
                if (posture.equals("none")) {
                    posTv.setText("--");
                } else if (posture.equals("back")) {
                    posTv.setText(getString(R.string.back_state));
                } else if (posture.equals("left")) {
                    posTv.setText(getString(R.string.left_state));
                } else if (posture.equals("front")) {
                    posTv.setText(getString(R.string.front_state));
                } else if (posture.equals("right")) {
                    posTv.setText(getString(R.string.right_state));
                } else if (posture.equals("stand")) {
                    posTv.setText(getString(R.string.stand_state));
                } else if (posture.equals("down")) {
                    posTv.setText(getString(R.string.down_state));
                } else if (posture.equals("walk")) {
                    posTv.setText(getString(R.string.walk_state));
                }
                model.setPos(1);
            }
        }

        @Override
        public void onGyroTemp(float temp) {

        }

        @Override
        public void onMeditationESense(int meditation) {

        }

        @Override
        public void onAttentionESense(int attention) {

        }

        // Every EEG packet feeds the waveform view, but it is only scored for signal quality while
        // a check is running.
        @Override
        public void onEegdata(int[] data) {
            if (DataParseUtil.getInstance().getIsTestMode()) {
                checkView.addData(data);
                model.setEeg(1);
                if (isStartCheck) {
                    signalDetection(data);
                }
            }
        }

        @Override
        public void onDataOpen(ControlType controlType, int data) {

        }

        // Each battery report also asks for an RSSI read, so onRssi, and with it the rssi flag,
        // follows the battery updates.
        @Override
        public void onBattery(BatteryStatus status, float level, float voltage) {
            if (DataParseUtil.getInstance().getIsTestMode()) {
                batteryTv.setText(String.valueOf(level));
                model.setBattery(1);
                AndroidBle.getInstance().readRssi();
                lostTv.setText(String.valueOf(DataParseUtil.getInstance().getLosePackCount()));
                // The store flag is copied from the SD state, so it passes checkMode only when
                // that state is 1; 0 is shown as abnormal.
                model.setStore(DataParseUtil.getInstance().getSdState());
                storeTv.setText(getString(DataParseUtil.getInstance().getSdState() == 0 ? R.string.abnormal : R.string.normal));
            }
        }

        @Override
        public void onHardwareVersion(String version) {

        }

        @Override
        public void onDeviceVersion(String version) {
            // Posted to the main looper because these two callbacks write views directly from the
            // SDK's thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    versionTv.setText(version);
                }
            });

        }

        @Override
        public void onDeviceSN(String sn) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    snTv.setText(sn);
                }
            });

        }

        @Override
        public void onMicData(int snore, int value1, int value2) {
            if (DataParseUtil.getInstance().getIsTestMode()) {
                micTv.setText(String.valueOf(snore));
                model.setMic(1);
            }
        }

        @Override
        public void onDisturb(int disturb) {

        }

    };
    private OnConnectListener onConnectListener = new OnConnectListener() {

        // The mac and status arguments are not read; every status update resets the check and
        // blanks the screen.
        @Override
        public void onConnectStatus(String mac, int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //连接断开时
                    updateStateTv(false);
                    unConnectView();
                }
            });
        }

        // Once the write characteristic is ready the device counts as usable, so the button
        // switches back to its start state.
        @Override
        public void onWriteCharaDiscovered() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    connectView();
                    checkStateTv.setText(getString(R.string.start_check));
                    checkStateTv.setBackgroundResource(R.drawable.background_card_cyan);
                }
            });
        }

        @Override
        public void onRssi(final int rssi) {
            model.setRssi(1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bleSignalTv.setText(String.valueOf(rssi));
                }
            });
        }
    };
    /**
     * FIFO buffer of raw EEG samples awaiting scoring; it never stays at 768 or more after
     * signalDetection returns.
     */
    private LinkedList<Integer> signalDataList = new LinkedList<>();
    /**
     * Result of the most recent window score; it stays false until at least 768 samples have
     * arrived after the start tap.
     */
    private boolean isGoodSignal = false;
    private int TIME_OUT_TIMES = 15;// 超时次数
    private int DELAY_TIME = 1000;// 每1秒检查一次
    /**
     * Number of polling ticks in the current check; updateStateTv resets it to 0.
     */
    private int index = 0;
    /**
     * Runs once per DELAY_TIME. The first tick comes one second after the start, and index reaches
     * 16, the first value above 15, on the 16th tick, so a check that never qualifies ends after
     * about 16 seconds.
     */
    private final Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (isStartCheck) {
                index++;
                if (index > TIME_OUT_TIMES) {
                    //超时后以最后一次信号检测结果为准
                    updateStateTv(isGoodSignal);
                    // The report is uploaded only on the timeout path and only when some flag is
                    // still unset. This runs after updateStateTv on the UI thread, whose
                    // runOnUiThread body runs at once there, so curResult is already filled in.
                    if (!checkMode()) {
                        uploadReport();
                    }
                    destroyHandler();
                    checkResult();
                } else {
                    // The early exit needs both a good last window and every sensor flag.
                    if (isGoodSignal && checkMode()) {
                        updateStateTv(true);
                        destroyHandler();
                        checkResult();
                    } else {
                        handler.postDelayed(mRunnable, DELAY_TIME);
                    }
                }
            } else {
                // While no check is running, the loop keeps rescheduling itself until
                // destroyHandler removes it.
                handler.postDelayed(mRunnable, DELAY_TIME);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so callbacks reach this screen for its whole
        // life.
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        init();
    }

    private void init() {
        mTitleBar.setMiddleText(getText(R.string.check_signal));
        mTitleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In test mode, leaving goes through the confirm dialog so the device can be taken
                // out of test mode.
                if (DataParseUtil.getInstance().getIsTestMode()) {
                    quitMsg();
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * Runs on every resume, so the header reflects the connection state after returning to the
     * screen.
     */
    private void updateDeviceState() {
        if (AndroidBle.getInstance().getConnectedDevice() != null) {
            connectView();
        } else {
            unConnectView();
        }

    }

    /**
     * Reads the connected device three times, so callers must only use it while a device is
     * connected.
     */
    private void connectView() {
        connectStateIv.setBackgroundResource(R.mipmap.icon_ble_cyan);
        connectStateTv.setText(R.string.connected);
        connectStateTv.setTextColor(parseColor(R.color.colorAccent));
        deviceNameTv.setText(AndroidBle.getInstance().getConnectedDevice().getName());
        versionTv.setText(AndroidBle.getInstance().getConnectedDevice().getVersionSoft());
        snTv.setText(AndroidBle.getInstance().getConnectedDevice().getSn());
        checkResultTv.setText("--");
        storeTv.setText(getString(DataParseUtil.getInstance().getSdState() == 0 ? R.string.abnormal : R.string.normal));
    }

    /**
     * Also clears the waveform view and hides the result link, so no earlier check can be opened
     * after a disconnect.
     */
    private void unConnectView() {
        toResultTv.setVisibility(View.GONE);
        connectStateIv.setBackgroundResource(R.mipmap.icon_ble_gray);
        connectStateTv.setText(R.string.not_connected);
        connectStateTv.setTextColor(parseColor(R.color.common_text_gray));
        deviceNameTv.setText("");
        connectStateTv.setTextColor(Color.parseColor("#fe6270"));
        versionTv.setText("--");
        snTv.setText("--");
        checkResultTv.setText("--");
        micTv.setText("--");
        posTv.setText("--");
        heartTv.setText("--");
        spoTv.setText("--");
        tempTv.setText("--");
        eveTempTv.setText("--");
        bleSignalTv.setText("--");
        storeTv.setText("--");
        batteryTv.setText("--");
        lostTv.setText("--");
        stateTv.setText("");
        checkView.resetData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDeviceState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
        // Removes the pending tick so the loop cannot touch this screen after it is destroyed.
        destroyHandler();
    }

    @OnClick({R.id.toResultTv, R.id.checkStateTv})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.toResultTv://查看结果
                checkResult();
                break;
            case R.id.checkStateTv://重新检测
                // Without a device nothing could arrive to score, so the tap is refused with a
                // toast.
                if (AndroidBle.getInstance().getConnectedDevice() == null) {
                    ToastUtil.showShort(this, getString(R.string.not_connect_device));
                    break;
                }
                //检测未进行时才能开始
                if (!isStartCheck) {
                    // Clears all the state of the previous check before isStartCheck turns on, so
                    // stale samples or flags cannot finish the new check early.
                    signalDataList.clear();
                    isGoodSignal = false;
                    model = new CheckResultModel();
                    checkResultTv.setText("--");
                    stateTv.setText(getString(R.string.checking));
                    checkStateTv.setText(getString(R.string.signal_checking));
                    checkStateTv.setBackgroundResource(R.drawable.background_card_orange);
                    toResultTv.setVisibility(View.GONE);
                    isStartCheck = true;
                    // Sent before the timer starts; the device's replies then arrive through
                    // onDataListener.
                    OrderUtils.sendFaTestCMD();
                    checkTimeOut();
                }
                break;
        }
    }

    /**
     * Opens the result dialog with the label built in updateStateTv and the current flag model;
     * curResult is null if no firmware version was ever read.
     */
    private void checkResult() {
        FragmentManager fm = getSupportFragmentManager();
        CheckResultFrag frag = new CheckResultFrag();
        frag.setTitle(curResult);
        frag.setState(model);
        frag.show(fm,null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in test mode only, matching the title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && DataParseUtil.getInstance().getIsTestMode()) {
            quitMsg();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void quitMsg() {
        new ConfirmDialog.Builder(this)
                .setTitle(getString(R.string.remind))
                .setMsg(getString(R.string.test_msg))
                .setLeftButtonText(getString(R.string.cancel))
                .setRightButtonText(getString(R.string.yes))
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickRight() {
                        // Confirming resets both the SDK test and SD state, disconnects without
                        // automatic reconnect and clears the firmware-update flag before closing.
                        DataParseUtil.getInstance().resetTestMode();
                        DataParseUtil.getInstance().resetSdState();
                        AndroidBle.getInstance().disConnectAndNotReconnect();
                        CheckFirmwareVersion.setIsNeedUpdate(null, false);
                        CheckActivity.this.finish();
                    }

                    @Override
                    public void clickLeft() {

                    }
                }).show();
    }

    /**
     * Scores EEG with a window that slides by one second. For example, after 768 samples the
     * window 0..767 is scored and 256 are dropped, so the next score comes at sample 1024 and
     * covers 256..1023.
     */
    public void signalDetection(int[] data) {

        for (int i = 0; i < data.length; i++) {
            signalDataList.addLast(data[i]);

            // Checked after every appended sample, so one packet can trigger several scores when
            // it brings more than 256 new samples.
            if (signalDataList.size() >= SIGNAL_SECONDS * EEG_SIZE) {
                // Copies the buffer into a fresh list and then fills an array from its first 768
                // entries.
                LinkedList<Integer> list = new LinkedList<>();
                list.addAll(signalDataList);
                int[] lastData = new int[SIGNAL_SECONDS * EEG_SIZE];
                for (int j = 0; j < SIGNAL_SECONDS * EEG_SIZE; j++) {
                    lastData[j] = list.get(j);
                }
                // A return of 0 counts as a good signal; any other value marks the window bad.
                int result = DisturbValue.getSignalDetection(lastData, lastData.length);
                isGoodSignal = result == 0;

                // Drops exactly one second of the oldest samples, bringing the buffer back below
                // 768 before the next append.
                for (int j = 0; j < EEG_SIZE; j++) {
                    signalDataList.removeFirst();
                }
            }
        }
    }

    /**
     * Creates the handler on first use; removing earlier posts first keeps a single loop running
     * even after repeated starts.
     */
    private void checkTimeOut() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(mRunnable);
        handler.postDelayed(mRunnable, DELAY_TIME);
    }

    private void destroyHandler() {
        if (handler != null) {
            handler.removeCallbacks(mRunnable);
        }
    }

    /**
     * True only when all eight flags equal 1; any other value, including a default, fails the
     * check.
     */
    private boolean checkMode() {
        return model.getBattery() == 1 && model.getEeg() == 1
                && model.getMic() == 1
                && model.getPos() == 1
                && model.getRssi() == 1
                && model.getSpo() == 1
                && model.getStore() == 1
                && model.getTemp() == 1;

    }

    /**
     * Ends the check at once by clearing isStartCheck and index, then updates the views on the UI
     * thread.
     */
    private void updateStateTv(boolean state) {
        isStartCheck = false;
        index = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkStateTv.setText(getString(R.string.check_again));
                checkStateTv.setBackgroundResource(R.drawable.background_card_cyan);
                toResultTv.setVisibility(View.VISIBLE);
                if (state) {
                    stateTv.setText(getString(R.string.good_signal));
                } else {
                    stateTv.setText(getString(R.string.bad_signal));
                }
                toResultTv.setVisibility(View.VISIBLE);
                // When no device is connected, curResult and the label keep their previous values.
                String firmwareVersion = AndroidBle.getInstance().getConnectedDevice() == null ? null : AndroidBle.getInstance().getConnectedDevice().getVersionSoft();
                if (firmwareVersion != null) {
                    // Builds the result label from the firmware version with every "V" removed, an
                    // underscore and today's date in TimeUtils' normal format, so "V1.2" becomes
                    // "1.2_" followed by that date.
                    curResult = firmwareVersion.replace("V", "") + "_" + TimeUtils.getCurrentTimeInString(TimeUtils.DATE_NORMAL_DATE);
                    checkResultTv.setText(curResult);
                }
            }
        });
    }

    private void uploadReport(){
        String connectedSn = AndroidBle.getInstance().getConnectedDevice().getSn();
        // Sends each sensor flag through checkState, together with the user id read from
        // preferences (-1 if none is stored); both callbacks only log.
        OkhttpUtils.equipmentReport(curResult, connectedSn, (int) SPHelper.getLong("user_id", -1L), checkState(model.getMic()), checkState(model.getPos()), checkState(model.getEeg())
                , checkState(model.getSpo()), checkState(model.getTemp()), checkState(model.getBattery()), checkState(model.getRssi())
                , checkState(model.getStore()), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("equipmentReport","onFailure = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("equipmentReport","onResponse = " + response.body().string());
            }
        });
    }
    /**
     * Maps a flag to the report code: 1 stays 1, and any other value becomes 2.
     */
    private int checkState(int flag){
        return flag == 1 ? 1 : 2;
    }
}
