/*
 * Drives the screen that pairs the app with a sleep device and an SpO2 meter over Bluetooth LE and
 * shows their connection state. Scanner702 results fill a grid and trigger automatic reconnection
 * to the last used addresses. Tapping an entry routes it to the AndroidBle or Spo2Ble singleton.
 * Their connect callbacks, plus battery, RSSI and serial-number data, update two device cards
 * through updateSleepDevice, updateSpo2 and updateAll. Once a link is ready, a six-second
 * countdown clicks the complete button, which opens either the wear guide or SleepActivity.
 * Listeners and the Bluetooth state receiver are added in initData and removed in onDestroy.
 */
package com.welnelix.umindsleep.activity.record;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.setting.FeedbackActivity;
import com.welnelix.umindsleep.adapter.DeviceListAdapter;
import com.welnelix.umindsleep.check.CheckFirmwareVersion;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.eventbusmsg.EventApp;
import com.welnelix.umindsleep.eventbusmsg.ResetRealTimeData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.CommonMap;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.utils.DeviceHttpUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogTrace;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.SignalUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.google.gson.Gson;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.listener.OnSpo2DataListener;
import com.syrafen.sm702blesdk.model.BatteryStatus;
import com.syrafen.sm702blesdk.record.OverRecordState;
import com.syrafen.sm702blesdk.scanner.Scanner702;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.syrafen.sm702blesdk.util.OrderUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ConnectDeviceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.scanImageButton)
    ImageView scanImageButton;
    @BindView(R.id.devicesListView)
    GridView mDevicesListView;
    @BindView(R.id.tvScanHelp)
    TextView tvScanHelp;
    @BindView(R.id.ivBleClose)
    ImageView ivBleClose;
    @BindView(R.id.tvDeviceState)
    TextView tvConnectState;
    @BindView(R.id.rlDevice)
    RelativeLayout rlDevice;
    @BindView(R.id.ivDevice)
    ImageView ivDevice;
    @BindView(R.id.tvDeviceDisconnect)
    TextView disconnectTv;
    @BindView(R.id.ivDeviceCut)
    ImageView ivDeviceCut;
    @BindView(R.id.rlDeviceFull)
    RelativeLayout rlDeviceFull;
    @BindView(R.id.ivDeviceBackground)
    ImageView ivDeviceBackground;
    @BindView(R.id.tvDeviceName)
    TextView nameTv;
    @BindView(R.id.ivDeviceBattery)
    ImageView ivBattery;
    @BindView(R.id.ivDeviceRssi)
    ImageView ivRssi;
    @BindView(R.id.llHint)
    ScrollView llHint;
    @BindView(R.id.backBt)
    ImageButton backBt;
    @BindView(R.id.completeTv)
    TextView completeTv;
    @BindView(R.id.rlSpo2)
    RelativeLayout rlSpo2;
    @BindView(R.id.tvSpo2Name)
    TextView tvSpo2Name;
    @BindView(R.id.ivSpo2Battery)
    ImageView ivSpo2Battery;
    @BindView(R.id.ivSpo2Rssi)
    ImageView ivSpo2Rssi;
    @BindView(R.id.ivSpo2Cut)
    ImageView ivSpo2Cut;
    @BindView(R.id.ivSpo2)
    ImageView ivSpo2;
    @BindView(R.id.tvSpo2Disconnect)
    TextView tvDisconnectSpo2;
    @BindView(R.id.rlSpo2Full)
    RelativeLayout rlSpo2Full;
    @BindView(R.id.ivSpo2Background)
    ImageView ivSpo2Background;
    @BindView(R.id.sDevice)
    Space sDevice;
    @BindView(R.id.llSnHint)
    LinearLayout llSnHint;
    @BindView(R.id.ivCloseHint)
    ImageView ivCloseHint;

    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    private DeviceListAdapter deviceListAdapter;
    /**
     * Scanner for nearby devices; results arrive through mESListener, which is added in initData
     * and removed by stopping the scan in onDestroy.
     */
    private Scanner702 scanner702 = new Scanner702();
    private Animation mRefreshAnim;
    /**
     * Arrow popup pointing at completeTv, created by autoComplete; it is dismissed on completion
     * or when both links have dropped.
     */
    private PopupWindow popupWindow;

    /**
     * Receives SpO2 meter readings; only the battery value is used here, to refresh the SpO2
     * card's battery icon.
     */
    private OnSpo2DataListener onSpo2DataListener = new OnSpo2DataListener() {
        @Override
        public void onData(int heartRate, int spo2, int pi, int battery, int version, int testMinutes, int testType) {
            super.onData(heartRate, spo2, pi, battery, version, testMinutes, testType);
            // battery is scaled by 25 to form the level, so a battery of 3 is passed
            // on as level 75.
            updateBattery(battery * 25, ivSpo2Battery, Spo2Ble.getInstance());
        }
    };

    /**
     * Connection callbacks for the sleep device; they can arrive off the UI thread, so each UI
     * change is posted with runOnUiThread.
     */
    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void onConnectStatus(String address, int status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(false);
                    // 16: connected, 17: disconnected
                    if (status == 16) {
                        deviceListAdapter.notifyDataSetChanged();
                        updateSleepDevice();
                    } else if (status == 17) {
                        // A dropped sleep device stops any running auto-complete countdown and
                        // hides the complete button before the cards are redrawn.
                        countDownTimer.cancel();
                        completeTv.setVisibility(View.GONE);
                        updateSleepDevice();
                        // The popup is dismissed only when the SpO2 meter is also disconnected,
                        // because a live SpO2 link still needs the completion hint.
                        if (Spo2Ble.getInstance().getConnectedDevice() == null) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onRssi(int rssi) {
            updateRssi(ivRssi, rssi);
        }
    };

    /**
     * Connection callbacks for the SpO2 meter, mirroring onConnectListener but with toasts and
     * auto-complete on success.
     */
    private OnConnectListener onConnectListenerSpo2 = new OnConnectListener() {
        @Override
        public void onConnectStatus(String address, int status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(false);
                    // 16: connected, 17: disconnected
                    if (status == 16) {
                        ToastUtil.showShort(ConnectDeviceActivity.this, getText(R.string.connect_succeed));
                        deviceListAdapter.notifyDataSetChanged();
                        updateSpo2();
                        autoComplete();
                        // Remembers per user that an SpO2 meter has been connected, under a key
                        // that ends with the user id.
                        SPHelper.putBoolean("CONNECT_SPO2" + UserInfoManager.getUserId(), true);
                    } else if (status == 17) {
                        ToastUtil.showShort(ConnectDeviceActivity.this, getText(R.string.connect_fail));
                        updateSpo2();
                        // Mirrors the sleep-device branch: the countdown and popup are cleared
                        // only when no sleep device is still connected.
                        if (AndroidBle.getInstance().getConnectedDevice() == null) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onRssi(int rssi) {
            updateRssi(ivSpo2Rssi, rssi);
        }
    };

    /**
     * Maps a signal strength to an icon through SignalUtils; an id of 0 hides the icon instead of
     * showing a blank image. It is used for both device cards.
     */
    private void updateRssi(ImageView ivRssi, int rssi) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int rssiId = SignalUtils.getRssiId(rssi);
                if (rssiId != 0) {
                    ivRssi.setImageResource(rssiId);
                    ivRssi.setVisibility(View.VISIBLE);
                } else {
                    ivRssi.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Tracks the system Bluetooth adapter turning on or off while this screen is registered.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing EXTRA_STATE defaults to 0, which is not STATE_ON, so the screen is
                // drawn as Bluetooth off.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                updateBtView(state == BluetoothAdapter.STATE_ON);
            }
        }
    };

    /**
     * With Bluetooth on, the sleep-device card is redrawn from the real connection state. With it
     * off, the card shows a "not open" state and the disconnect label becomes an enable-Bluetooth
     * button.
     */
    private void updateBtView(boolean isOpen) {
        if (isOpen) {
            updateSleepDevice();
            scanImageButton.setVisibility(View.VISIBLE);
            ivBleClose.setVisibility(View.GONE);
            tvConnectState.setTextColor(parseColor(R.color.common_text_gray_light));
        } else {
            ivBleClose.setVisibility(View.VISIBLE);
            tvConnectState.setTextColor(parseColor(R.color.common_text_red));
            tvConnectState.setText(R.string.bt_not_open);
            // The same view is reused as the enable button; onClick checks whether the adapter is
            // enabled to decide between enabling it and asking to disconnect.
            disconnectTv.setText(R.string.bt_open);
            disconnectTv.setBackgroundResource(R.drawable.shape_solid_cyan_small);
            disconnectTv.setTextColor(parseColor(R.color.common_text_white));
            disconnectTv.setVisibility(View.VISIBLE);
            nameTv.setText("");
            scanImageButton.setVisibility(View.INVISIBLE);
            ivRssi.setVisibility(View.INVISIBLE);
            ivBattery.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and initData touch the bound views. EventBus
        // registration here is undone in onDestroy.
        setContentView(R.layout.activity_connect_device);
        EventBus.getDefault().register(this);
        initCheck();
        initView();
        initData();
    }

    /**
     * Prepares the scan-button spin animation, the device grid with its click handler, and the
     * styled help text.
     */
    private void initView() {
        mRefreshAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.refresh_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mRefreshAnim.setInterpolator(linearInterpolator);
        deviceListAdapter = new DeviceListAdapter(getLayoutInflater());
        mDevicesListView.setAdapter(deviceListAdapter);
        mDevicesListView.setOnItemClickListener(mDeviceClickListener);
        // Highlight the help link part of the hint text
        String hint = tvScanHelp.getText().toString();
        SpannableString ss = new SpannableString(hint);
        // The same range, from index 7 up to but not including the last character, is underlined,
        // coloured and bolded, so the text must be longer than 8 characters.
        ss.setSpan(new UnderlineSpan(), 7, hint.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(parseColor(R.color.colorAccent)), 7, hint.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 7, hint.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvScanHelp.setText(ss);
    }

    /**
     * Registers every device, data and scan listener plus the Bluetooth state receiver; onDestroy
     * removes each of them in turn.
     */
    private void initData() {
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        Spo2Ble.getInstance().addOnConnectListener(onConnectListenerSpo2);
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
        Spo2Ble.getInstance().addOnSpo2DataListener(onSpo2DataListener);
        scanner702.addListener(mESListener);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Does nothing while Bluetooth is off. Otherwise it empties the grid and restarts the scanner,
     * stopping first so a scan already running is not left going.
     */
    private void startScan() {
        if (!mBtAdapter.isEnabled()) {
            return;
        }
        deviceListAdapter.clear();
        deviceListAdapter.notifyDataSetChanged();
        scanner702.stopScan();
        scanner702.startScan();
        // A fresh scan restarts the empty-result count that controls the help hint.
        scanCount = 0;
    }

    /**
     * Redraws the sleep-device card from the AndroidBle connection; updateAll then lays out both
     * cards together.
     */
    private void updateSleepDevice() {
        SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
        if (sleepDevice != null) {
            tvConnectState.setText(R.string.connected_device);
            nameTv.setText(sleepDevice.getName());
            nameTv.setVisibility(View.VISIBLE);
            disconnectTv.setVisibility(View.VISIBLE);
            disconnectTv.setText(R.string.disconnect);
            disconnectTv.setBackgroundResource(R.drawable.shape_stroke_red);
            disconnectTv.setTextColor(parseColor(R.color.common_text_red));
            ivDevice.setImageResource(R.mipmap.device_unknown);
            updateModel();
            ivDeviceBackground.setVisibility(View.VISIBLE);
            ivRssi.setVisibility(View.VISIBLE);
            ivBattery.setVisibility(View.VISIBLE);
        } else {
            ivDeviceBackground.setVisibility(View.GONE);
            ivDevice.setImageResource(R.mipmap.device_unknown);
            tvConnectState.setText(R.string.not_connect_device);
            nameTv.setText("");
            nameTv.setVisibility(View.INVISIBLE);
            disconnectTv.setVisibility(View.INVISIBLE);
            ivRssi.setVisibility(View.INVISIBLE);
            ivBattery.setVisibility(View.INVISIBLE);
            // With no sleep device connected, a pending auto-complete countdown is cancelled.
            countDownTimer.cancel();
        }
        updateAll();
    }

    /**
     * Shows or hides the SpO2 card by whether Spo2Ble holds a connected device, then relayouts
     * both cards through updateAll.
     */
    private void updateSpo2() {
        SleepDevice sleepDevice = Spo2Ble.getInstance().getConnectedDevice();
        if (sleepDevice != null) {
            rlSpo2.setVisibility(View.VISIBLE);
            tvSpo2Name.setText(sleepDevice.getName());
        } else {
            rlSpo2.setVisibility(View.GONE);
        }
        updateAll();
    }

    /**
     * Picks one of four layouts from the two connection states, and shows the complete button
     * whenever at least one device is connected.
     */
    private void updateAll() {
        SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
        SleepDevice spo2 = Spo2Ble.getInstance().getConnectedDevice();
        LogUtil.d(TAG, "updateAll " + device + " " + spo2);
        // Both connected: the cards shrink to compact variants side by side, with a cut image
        // chosen by whether the sleep device reports isHst.
        if (device != null && spo2 != null) {
            sDevice.setVisibility(View.VISIBLE);
            rlDevice.setVisibility(View.VISIBLE);
            rlSpo2.setVisibility(View.VISIBLE);
            rlDeviceFull.setVisibility(View.INVISIBLE);
            rlSpo2Full.setVisibility(View.INVISIBLE);
            ivDeviceCut.setVisibility(View.VISIBLE);
            ivDeviceCut.setImageResource(device.isHst() ? R.mipmap.device_hst_cut : R.mipmap.device_ums_cut);
            ivSpo2Cut.setVisibility(View.VISIBLE);
            guideEndTv(true);
        } else if (device != null) {
            sDevice.setVisibility(View.GONE);
            rlDevice.setVisibility(View.VISIBLE);
            rlDeviceFull.setVisibility(View.VISIBLE);
            ivDeviceCut.setVisibility(View.INVISIBLE);
            rlSpo2.setVisibility(View.GONE);
            guideEndTv(true);
        } else if (spo2 != null) {
            sDevice.setVisibility(View.GONE);
            rlDevice.setVisibility(View.GONE);
            rlSpo2.setVisibility(View.VISIBLE);
            rlSpo2Full.setVisibility(View.VISIBLE);
            ivSpo2Cut.setVisibility(View.INVISIBLE);
            guideEndTv(true);
        } else {
            sDevice.setVisibility(View.GONE);
            rlDevice.setVisibility(View.VISIBLE);
            rlDeviceFull.setVisibility(View.VISIBLE);
            ivDeviceCut.setVisibility(View.INVISIBLE);
            rlSpo2.setVisibility(View.GONE);
            guideEndTv(false);
        }
    }

    private void guideEndTv(boolean show) {
        if (show) {
            completeTv.setVisibility(View.VISIBLE);
        } else {
            completeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the scan-button spin while the screen is not in front; onScanning restarts it when
     * scanning resumes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        scanImageButton.clearAnimation();
    }

    /**
     * Cancels the countdown and removes every listener and the receiver that initData added, so
     * the BLE singletons no longer call into this finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        countDownTimer.cancel();
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
        Spo2Ble.getInstance().removeOnConnectListener(onConnectListenerSpo2);
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
        Spo2Ble.getInstance().removeOnSpo2DataListener(onSpo2DataListener);
        scanner702.stopScan();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Redraws both cards and rescans each time the screen returns to the front. updateBtView runs
     * last so that a Bluetooth-off state overrides the card text just set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSleepDevice();
        updateSpo2();
        startScan();
        BluetoothAdapter adapter = AndroidBle.getInstance().getAdapter();
        if (adapter != null) {
            updateBtView(AndroidBle.getInstance().getAdapter().isEnabled());
        }
    }

    /**
     * Counts consecutive scan updates that found no device; it is reset by startScan and by any
     * non-empty update.
     */
    private int scanCount = 0;
    /**
     * Scan callbacks may arrive off the UI thread, so both handlers post their work with
     * runOnUiThread.
     */
    private Scanner702.Listener mESListener = new Scanner702.Listener() {
        @Override
        public void onDeviceListUpdated(final ArrayList<SleepDevice> new_ES_devices) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateDeviceList(new_ES_devices);
                }
            });
        }

        @Override
        public void onScanning(final boolean scanning) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!scanning) {
                        scanImageButton.clearAnimation();
                    } else {
                        scanImageButton.startAnimation(mRefreshAnim);
                    }
                }
            });
        }
    };

    private void updateDeviceList(ArrayList<SleepDevice> new_ES_devices) {
        // Works on a copy of the scanner's list, so the adapter and the loop below do not share
        // the list object the scanner passed in.
        ArrayList<SleepDevice> devices = new ArrayList<>(new_ES_devices);
        deviceListAdapter.addDevice(devices);
        String lastSleepAddress = AndroidBle.getInstance().getAddressLast(getActivity());
        String lastSpo2Address = Spo2Ble.getInstance().getAddressLast(getActivity());
        // Reconnect automatically to the last used devices
        for (int i = 0; i < devices.size(); i++) {
            SleepDevice device = devices.get(i);
            String address = device.getAddress();
            if (address.equals(lastSleepAddress)) {
                connectDevice(device, false);
                scanner702.stopScan();
            } else if (address.equals(lastSpo2Address)) {
                connectDevice(device, false);
                scanner702.stopScan();
            }
        }
        // Show the hint after several scans without any device
        if (devices.isEmpty()) {
            scanCount++;
            // The help hint appears on the fourth consecutive empty update: after three empty
            // updates scanCount is 3, and the fourth makes it 4, which is greater than 3.
            if (scanCount > 3) {
                llHint.setVisibility(View.VISIBLE);
            }
        } else {
            scanCount = 0;
            llHint.setVisibility(View.GONE);
        }
    }

    /**
     * A manual tap on a grid entry is refused while a recording is in progress. Otherwise it
     * connects with showHint true so charging devices explain the refusal.
     */
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (AppContext.getInstance().getIsStartRecord()) {
                ToastUtil.showShort(getActivity(), R.string.record_operation);
                return;
            }
            SleepDevice device = deviceListAdapter.getDevice(position);
            connectDevice(device, true);
        }
    };

    /**
     * Connects a chosen device through the matching BLE singleton, dropping that singleton's
     * current link first. showHint is false for automatic reconnection, so no dialog pops up then.
     */
    private void connectDevice(SleepDevice device, boolean showHint) {
        LogUtil.i(TAG, "connectDevice " + device.getName());
        scanner702.stopScan();
        boolean connect;
        // Devices are told apart only by name: exactly Spo2Ble.BLE_NAME goes to the SpO2 meter,
        // and any other name is treated as a sleep device.
        if (device.getName().equals(Spo2Ble.BLE_NAME)) {
            Spo2Ble.getInstance().disConnectAndNotReconnect();
            connect = Spo2Ble.getInstance().connect(getActivity(), device.getAddress());
        } else {
            // A sleep device that reports it is charging is never connected. The dialog is shown
            // only when the user tapped it.
            if (device.isCharge()) {
                if (showHint) {
                    new ConfirmDialog.Builder(getActivity())
                            .setHasLeft(false).setTitle(getString(R.string.charge_ing)).
                            setMsg(getString(R.string.charge_connect)).show();
                }
                return;
            }
            // The previous sleep device is disconnected without auto-reconnect before the new
            // address is tried, so only one sleep device is linked at a time.
            AndroidBle.getInstance().disConnectAndNotReconnect();
            connect = AndroidBle.getInstance().connect(getActivity(), device.getAddress());
        }
        if (connect) {
            showProgress(true);
            countCheck = 0;
            // A device being connected is removed from the grid list. The progress shown here is
            // cleared again by the connect-status or data-connect callback.
            deviceListAdapter.mDeviceBoxes.remove(device);
        } else {
            ToastUtil.showShort(getActivity(), getString(R.string.connect_fail));
        }
        // connectDevice is reached from scan callbacks as well as taps, so the grid refresh is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A single handler for every bound button, dispatched by view id.
     */
    @OnClick({R.id.tvScanHelp, R.id.scanImageButton, R.id.tvDeviceDisconnect, R.id.backBt, R.id.completeTv, R.id.tvGuide,
            R.id.ivCloseHint, R.id.tvSpo2Disconnect, R.id.llSnHint, R.id.tvDeviceState})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanImageButton:
                startScan();
                break;
            case R.id.tvDeviceDisconnect:
                // When Bluetooth is off this label acts as an enable button, as set up by
                // updateBtView; when it is on, disconnection needs a confirmation first.
                if (AndroidBle.getInstance().getAdapter().isEnabled()) {
                    new ConfirmDialog.Builder(getActivity())
                            .setTitle(getString(R.string.confirm_to_disconnect_drone))
                            .setMsg(getString(R.string.disconnect_stop))
                            .setOnClickListener(new ConfirmDialog.OnClickListener() {
                                @Override
                                public void clickRight() {
                                    disConnect();
                                }

                                @Override
                                public void clickLeft() {
                                }
                            }).show();
                } else {
                    AndroidBle.getInstance().getAdapter().enable();
                }
                break;
            case R.id.backBt:
                onBackPressed();
                break;
            case R.id.tvScanHelp:
                IntentUtil.startActivity(getActivity(), FeedbackActivity.class);
                break;
            case R.id.tvGuide:
                Intent intent = new Intent(getActivity(), WearGuideActivity.class);
                IntentUtil.startActivity(getActivity(), intent);
                break;
            case R.id.completeTv:
                SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
                // With a sleep device connected, completion is blocked until AppContext reports
                // the data link is ready; onDataConnect is what starts the countdown for that.
                if (device != null && !AppContext.getInstance().isDateConnect()) {
                    ToastUtil.showShort(getActivity(), getString(R.string.device_init));
                    return;
                }
                LogTrace.onEvent("connection_complete", "");
                SleepDevice spo2 = Spo2Ble.getInstance().getConnectedDevice();
                boolean isOnlySpo2 = device == null && spo2 != null;
                // The wear guide opens with the auto extra until is_connect_guide_over is set,
                // except when only an SpO2 meter is connected, which goes straight to
                // SleepActivity.
                if (!SPHelper.getBoolean("is_connect_guide_over", false) && !isOnlySpo2) {
                    Intent intentGuide = new Intent(getActivity(), WearGuideActivity.class);
                    intentGuide.putExtra("auto", true);
                    IntentUtil.startActivity(getActivity(), intentGuide);
                } else {
                    Intent intentComplete = new Intent(getActivity(), SleepActivity.class);
                    // REORDER_TO_FRONT brings an existing SleepActivity forward instead of
                    // stacking a new one, and this screen then finishes.
                    intentComplete.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    IntentUtil.startActivity(getActivity(), intentComplete);
                    finish();
                }
                // Counts completions per user up to a cap of 3; autoComplete shows the arrow popup
                // only while the count is below 3, so it appears for the first three completions.
                int finishCount = SPHelper.getInt("SHOW_FINISH" + UserInfoManager.getUserId(), 0);
                if (finishCount < 3) {
                    SPHelper.putInt("SHOW_FINISH" + UserInfoManager.getUserId(), ++finishCount);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ivCloseHint:
                llSnHint.setVisibility(View.GONE);
                break;
            case R.id.tvSpo2Disconnect:
                new ConfirmDialog.Builder(getActivity())
                        .setTitle(getString(R.string.confirm_to_disconnect_drone))
                        .setMsg(getString(R.string.disconnect_stop))
                        .setOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void clickRight() {
                                // If recording, the meter's test is stopped first, and the
                                // disconnect is posted 1000 ms later on the handler. The state
                                // reset events are posted at once, before the link actually drops.
                                showProgress(true);
                                if (AppContext.getInstance().getIsStartRecord()) {
                                    Spo2Ble.getInstance().stopTest();
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Spo2Ble.getInstance().disConnectAndNotReconnect();
                                    }
                                }, 1000);
                                // Tells other listeners the SpO2 recording has ended, tagged with
                                // the RECORD_SPO2 device.
                                EventBus.getDefault().post(new OverRecordState(10).setDevice("RECORD_SPO2"));
                                AlphaDataService.saveLog("血氧仪手动断连", "");
                                EventBus.getDefault().post(new ResetRealTimeData());
                            }

                            @Override
                            public void clickLeft() {
                            }
                        }).show();
                break;
        }
    }

    /**
     * Ends a recording in progress on both devices, schedules the sleep-device disconnect 1000 ms
     * later, and immediately reports the disconnect to the server, clears the firmware-update
     * flag, redraws the card and broadcasts the reset events.
     */
    private void disConnect() {
        showProgress(true);
        if (AppContext.getInstance().getIsStartRecord()) {
            OrderUtils.stopRecord();
            Spo2Ble.getInstance().stopTest();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidBle.getInstance().disConnectAndNotReconnect();
            }
        }, 1000);
        DeviceHttpUtils.disConnectHttp();
        CheckFirmwareVersion.setIsNeedUpdate(null, false);
        // This redraw runs before the delayed disconnect, so the card may still show the device as
        // connected until the status 17 callback redraws it.
        updateSleepDevice();
        EventBus.getDefault().post(new OverRecordState(10));
        AlphaDataService.saveLog("设备手动断连", "");
        EventBus.getDefault().post(new ResetRealTimeData());
    }

    /**
     * Called when a link becomes usable: it shows the completion hint popup and starts the
     * auto-click countdown unless an SpO2 sync dialog is showing.
     */
    private void autoComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int finishCount = SPHelper.getInt("SHOW_FINISH" + UserInfoManager.getUserId(), 0);
                if (finishCount < 3) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    popupWindow = ToastUtil.popupArrow(getActivity(), completeTv, true);
                }
                // The timer is cancelled before starting, so repeated calls restart the six-second
                // count instead of overlapping.
                if (!showSpo2) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }
        });
    }

    /**
     * Main-thread handler used to delay disconnects by one second.
     */
    private Handler handler = new Handler();
    /**
     * Counts down 6000 ms in 1000 ms ticks, showing the seconds left on the complete button and
     * clicking it when the count ends.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The 100 ms offset makes the label floor cleanly: a tick at 5990 ms gives
                    // (5990 - 100) / 1000 = 5, and one at 5000 ms gives 4.
                    String txt = getString(R.string.complete) + "(" + (millisUntilFinished - 100) / 1000 + ")";
                    completeTv.setText(txt);
                }
            });
        }

        @Override
        public void onFinish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    completeTv.setText(getString(R.string.complete));
                    // Clicking programmatically reuses the completeTv branch of onClick, including
                    // its data-link check and guide or SleepActivity choice.
                    completeTv.performClick();
                }
            });
        }
    };

    /**
     * Data from the sleep device, delivered through DataParseUtil.
     */
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onBattery(BatteryStatus status, float level, float voltage) {
            updateBattery(level, ivBattery, AndroidBle.getInstance());
        }

        // The serial number is reported to the server, used to fetch and cache device info, and
        // triggers a refresh of the device image.
        @Override
        public void onDeviceSN(String sn) {
            DeviceHttpUtils.connectHttp(sn);
            getDeviceInfo(sn);
            updateModel();
        }

        // The data link, not just the BLE connection, is what starts auto-completion for the sleep
        // device.
        @Override
        public void onDataConnect(boolean isConnect) {
            showProgress(false);
            if (isConnect) {
                autoComplete();
            }
        }
    };

    private Gson gson = new Gson();

    /**
     * Fetches device info for a serial number; failures are ignored, and nothing is stored unless
     * the response code is 0.
     */
    private void getDeviceInfo(String sn) {
        OkhttpUtils.getDeviceInfo(sn, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtil.d(TAG, "getDeviceInfo " + res);
                CommonMap deviceInfo = gson.fromJson(res, CommonMap.class);
                // On success the data part is cached as a JSON string under DEVICE_INFO_ followed
                // by the serial number.
                if (deviceInfo.getCode() == 0) {
                    SPHelper.putString("DEVICE_INFO_" + sn, new JSONObject(deviceInfo.getData()).toString());
                }
            }
        });
    }

    /**
     * Shared by both cards; Spo2Ble is passed in as an AndroidBle. An icon id of 0 hides the icon.
     */
    private void updateBattery(float level, ImageView ivBattery, AndroidBle ble) {
        int batteryId = SignalUtils.getBatteryId(level);
        if (batteryId != 0) {
            ivBattery.setImageResource(batteryId);
        } else {
            ivBattery.setVisibility(View.INVISIBLE);
        }
        // Each battery update also requests a fresh RSSI reading, which arrives through that
        // device's onRssi callback.
        ble.readRssi();
    }

    /**
     * Sets the device image from isHst once the device type is known; it does nothing while no
     * sleep device is connected.
     */
    private void updateModel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
                if (sleepDevice != null) {
                    if (sleepDevice.isHst()) {
                        ivDevice.setImageResource(R.mipmap.device_hst);
                    } else {
                        ivDevice.setImageResource(R.mipmap.device_ums);
                    }
                }
            }
        });
    }

    /**
     * True while an SpO2 sync dialog is open elsewhere; while set, autoComplete does not start the
     * countdown.
     */
    private boolean showSpo2 = false;

    /**
     * Handles app events on the main thread. Only SPO2_SYNC_DIALOG is read, and opening that
     * dialog cancels any running countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventApp(EventApp e) {
        if (e.getType() == EventApp.TYPE.SPO2_SYNC_DIALOG) {
            showSpo2 = (boolean) e.getValue();
            if (showSpo2) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    }

}
