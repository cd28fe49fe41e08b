/*
 * Live monitoring screen for the connected sleep device. It charts the raw signal and shows
 * battery, heart rate, SpO2, temperature, posture, movement, signal quality, packet loss and
 * reconnect counts, and lets the user tag themselves as awake or asleep. onCreate binds the views
 * and then registers with EventBus, the SDK's DataParseUtil and AndroidBle, and YDataParseUtil.
 * onDestroy removes all four registrations. Callbacks update views through runOnUiThread. The SpO2
 * switch mirrors the static isOpenSpo2Data flag and sends open or close commands through
 * OrderUtils.
 */
package com.welnelix.umindsleep.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.entity.USER_FEELING_TYPE;
import com.welnelix.umindsleep.eventbusmsg.DeviceConnectMsg;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.chart.LineChartView;
import com.welnelix.umindsleep.yuyue.YConnectActivity;
import com.welnelix.umindsleep.yuyue.YDataParseUtil;
import com.welnelix.umindsleep.yuyue.YOnDataListener;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.bean.DeviceStatus;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.model.BatteryStatus;
import com.syrafen.sm702blesdk.model.ControlType;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.syrafen.sm702blesdk.util.OrderUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Sm702ActivityPage extends BaseActivity implements CompoundButton.OnCheckedChangeListener, YOnDataListener {
    private String TAG = Sm702ActivityPage.class.getSimpleName();
    /**
     * Static, so the chosen SpO2 state outlives this page. initView restores the switch from it.
     */
    public static boolean isOpenSpo2Data = true;

    TextView userNameTv;
    TextView esDeviceNameTv;
    LineChartView rawDataChart;
    TextView tvHeartRate;
    TextView tvHrSpo2;
    TextView tvBodyPosi;
    TextView tvBodyMove;
    TextView tvBodyTemp;
    TextView tvSnore;
    TextView tvNoise;
    TextView tvDisturb;
    TextView esDeviceBatTv;
    TextView clockTv;
    RelativeLayout statusField;
    TextView tvLosepac;
    TextView readyToSleepTag;
    TextView sleepYetTag;
    Switch switchSpo2;
    TextView tv_connect;


    private SleepDevice device;
    TextView tv_hrv;
    TextView tv_hypo;
    TextView tv_save;
    TextView yuyuespo2Tv;
    TextView yuyuebpmTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm702_page);
        // Must run before initView, which reads the bound views; until binding, every view field
        // is null.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Read only here, so it reflects the device connected when the page opened and may be
        // null.
        device = AndroidBle.getInstance().getConnectedDevice();
        DataParseUtil.getInstance().setOnDataListener(onDataListener);
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        YDataParseUtil.getInstance().setOnDataListener(this);
        initView();
        refreshTagUI();
    }

    private void initView() {
        userNameTv.setText(UserInfoManager.getUserPhone());

        if (device != null) {
            esDeviceNameTv.setText(device.getName());
        }


        // Shows one of two fixed labels depending on whether AlphaDataService.isSaveDataToDb is
        // set.
        if (AlphaDataService.isSaveDataToDb) {
            clockTv.setText("正在录制中");
        } else {
            clockTv.setText("未开始录制");
        }

        if (isOpenSpo2Data) {
            switchSpo2.setChecked(true);
        } else {
            switchSpo2.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not fire onCheckedChanged and resend an open or close command.
        switchSpo2.setOnCheckedChangeListener(this);


        // Seeds both counters with the current totals. onPacketLoss and onDeviceConnectMsg
        // overwrite them later.
        tvLosepac.setText("丢包: " + DataParseUtil.getInstance().getLosePackCount());
        tv_connect.setText("重连: " + SleepActivity.reConnectCount);
    }


    /**
     * At most one tag gets the bold background, chosen from the shared
     * AlphaDataService.mUserFeeling. Any value other than SLEEP or AWAKE leaves both tags plain.
     */
    private void refreshTagUI() {
        sleepYetTag.setBackgroundResource(AlphaDataService.mUserFeeling.equals(USER_FEELING_TYPE.SLEEP) ? R.drawable.shape_square_bg2_bold : R.drawable.shape_square_bg2);
        readyToSleepTag.setBackgroundResource(AlphaDataService.mUserFeeling.equals(USER_FEELING_TYPE.AWAKE) ? R.drawable.shape_square_bg1_bold : R.drawable.shape_square_bg1);
    }

    /**
     * Reached through the click listeners that Sm702ActivityPage_ViewBinding attaches. The two tag
     * clicks write the shared static feeling value in AlphaDataService and then redraw the tags.
     */
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.SleepYetTag:
                AlphaDataService.mUserFeeling = USER_FEELING_TYPE.SLEEP;
                refreshTagUI();
                break;
            case R.id.readyToSleepTag:
                AlphaDataService.mUserFeeling = USER_FEELING_TYPE.AWAKE;
                refreshTagUI();
                break;
            case R.id.connectYYTv:
                IntentUtil.startActivity(Sm702ActivityPage.this, YConnectActivity.class);
                break;
        }
    }

    /**
     * Each displayed value is applied inside runOnUiThread, because views may only be changed on
     * the main thread. Empty callbacks ignore that kind of data on this page.
     */
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onEegdata(int[] eegData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rawDataChart.addData(eegData);
                }
            });
        }

        @Override
        public void onBattery(BatteryStatus type, float value, float voltage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type != BatteryStatus.USING) {
                        // Any status other than USING is shown with two decimals and the charging
                        // text. For example, value 87.456 gives "87.46% " followed by that text.
                        String s = String.format(Locale.CHINA, "%.2f%% " + "充电中", value);
                        esDeviceBatTv.setText(s);
                    } else {
                        esDeviceBatTv.setText("电量: " + value + "%");
                    }
                }
            });
        }

        @Override
        public void onGyroTemp(float temp) {
        }

        @Override
        public void onBodyAmbientTemp(float bodyTemp, float ambientTemp) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvBodyTemp.setText(String.valueOf(bodyTemp));
                }
            });
        }

        @Override
        public void onHeartSpo2(int heartRate, int spo2, int hrvValue, int hypo, int diseaseRisk) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String heartRateText = "检测中";
                    String spo2Text = "检测中";
                    // A heart rate of 0 or 255 keeps the placeholder for both heart rate and SpO2,
                    // even if spo2 is nonzero. hrvValue, hypo and diseaseRisk are shown in every
                    // case.
                    if (heartRate == 0 | heartRate == 255) {
                    } else {
                        heartRateText = heartRate + "bpm";
                        spo2Text = spo2 + "%";
                    }
                    tvHeartRate.setText(heartRateText);
                    tvHrSpo2.setText(spo2Text);
                    tv_hrv.setText(String.valueOf(hrvValue));
                    tv_hypo.setText(String.valueOf(hypo));
                    tv_save.setText(String.valueOf(diseaseRisk));
                }
            });
        }

        @Override
        public void onBodyMove(String posture, int posture_value, int bodyMoveValue) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvBodyPosi.setText(posture);
                    tvBodyMove.setText(String.valueOf(bodyMoveValue));
                }
            });
        }

        @Override
        public void onSignalQuality(int value) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvNoise.setText(String.valueOf(value));
                }
            });
        }

        @Override
        public void onMicData(int snore, int buxian, int vad) {
        }

        @Override
        public void onPacketLoss(int packetLoss) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces the count seeded by initView with the parser's latest value.
                    tvLosepac.setText("丢包: " + packetLoss);
                }
            });
        }

        @Override
        public void onDeviceSN(String sn) {
        }

        @Override
        public void onHrSpo2Data(int redData, int infraredData) {
            // Raw red and infrared readings are only logged, never displayed.
            Log.e(TAG, "onHrSpo2Data red = " + redData + " ir = " + infraredData);
        }

        @Override
        public void onDataOpen(ControlType type, int watchdog) {
        }

        @Override
        public void onDeviceStatus(DeviceStatus status) {
        }

        @Override
        public void onDataConnect(boolean isConnect) {
        }

        @Override
        public void onHardwareVersion(String version) {
        }

        @Override
        public void onDisturb(int value) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvDisturb.setText(String.valueOf(value));
                }
            });
        }
    };

    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void onConnectStatus(String address, int status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 17: device is reconnecting
                    if (status == 17) {
                        esDeviceNameTv.setText("设备重连中");
                    }
                }
            });
        }

        @Override
        public void onWriteCharaDiscovered() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // device is null when nothing was connected at onCreate. In that case the name
                    // label is left as it was.
                    if (device == null) return;
                    esDeviceNameTv.setText(device.getAddress());
                }
            });
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes each registration made in onCreate, so those sources stop calling into this
        // destroyed page and drop their references to it.
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
        YDataParseUtil.getInstance().removeOnDataListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread, so the view is set directly without
     * runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectMsg(DeviceConnectMsg connectMsg) {
        tv_connect.setText("重连: " + connectMsg.getConnectTimes());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only switchSpo2 is handled. The static flag is set before the command is sent, so a later
     * visit restores the same switch state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.switchSpo2:
                if (isChecked) {
                    isOpenSpo2Data = true;
                    OrderUtils.openSpo2Data();
                } else {
                    isOpenSpo2Data = false;
                    OrderUtils.closeSpo2Data();
                }
                break;
        }
    }

    @Override
    public void onSpo2AndBpmData(final int spo2, final int bpm) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yuyuespo2Tv.setText("鱼跃spo2： " + spo2);
                yuyuebpmTv.setText("鱼跃bpm： " + bpm);
            }
        });
    }
}
