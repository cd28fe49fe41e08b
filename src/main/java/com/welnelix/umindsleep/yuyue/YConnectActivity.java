/*
 * Lets the user pick a nearby device and connect to it. On create it initializes the shared
 * YAndroidBle, registers itself as a connect listener and wires up a YScanner whose updates refill
 * the list. Each resume refreshes the connected-device header and restarts scanning. Tapping a row
 * stops scanning, drops any current link without reconnect, connects to the chosen address and
 * shows a progress dialog, which onConnectStatus dismisses. On destroy it unregisters and stops
 * scanning.
 */
package com.welnelix.umindsleep.yuyue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.dialog.ProgressDialog;
import com.welnelix.umindsleep.utils.ToastUtil;

import java.util.ArrayList;

public class YConnectActivity extends BaseActivity implements View.OnClickListener, YOnConnectListener {
    private static final String TAG = YConnectActivity.class.getSimpleName();

    @BindView(R.id.scanImageButton)
    ImageButton scanImageButton;
    @BindView(R.id.devicesListView)
    ListView mDevicesListView;
    @BindView(R.id.backBt)
    ImageButton backBt;

    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.completeTv)
    TextView completeTv;

    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    private YDeviceListAdapter deviceListAdapter;
    private Animation mRefreshAnim;
    /**
     * Static, so the latest scan snapshot is shared across instances of this activity; each update
     * replaces it rather than changing it.
     */
    private static ArrayList<YSleepDevice> mDevicesList;
    private ProgressDialog progressDialog;

    /**
     * Links the Bluetooth settings screen's return to onActivityResult.
     */
    private int REQUEST_CODE = 65;

    /**
     * Row index of the device being connected, or -1 when there is none. onConnectStatus uses it
     * to remove that row on success, then resets it.
     */
    private int mClickItemPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_yuyue_device);
        ButterKnife.bind(this);
        initView();
        initData();
        // If Bluetooth is off, the settings screen opens. Scanning then starts from
        // onActivityResult or onResume once Bluetooth is enabled.
        if (!mBtAdapter.isEnabled()) {
            enableBluetooth(this, REQUEST_CODE);
        }
    }

    private void initView() {
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.refresh_anim);
        LinearInterpolator refreshInterpolator = new LinearInterpolator();
        mRefreshAnim.setInterpolator(refreshInterpolator);

        deviceListAdapter = new YDeviceListAdapter(getLayoutInflater());
        mDevicesListView.setAdapter(deviceListAdapter);
        mDevicesListView.setOnItemClickListener(mDeviceClickListener);

        progressDialog = new ProgressDialog(this, R.style.Dialog, getString(R.string.connecting));
    }

    private YScanner scanner;
    private void initData() {
        YAndroidBle.getInstance().initBleClient(getApplicationContext());
        YAndroidBle.getInstance().setOnConnectListener(this);

        scanner = new YScanner();
        scanner.addListener(mESListener);
    }
    private YScanner.Listener mESListener = new YScanner.Listener() {
        @Override
        public void onDeviceListUpdated(ArrayList<YSleepDevice> list) {
            // Copies the scanner's list before handing it to the adapter, so the adapter does not
            // share the scanner's list object.
            mDevicesList = new ArrayList<>(list);
            deviceListAdapter.addDevice(mDevicesList);
        }

        @Override
        public void onScanning(boolean scanning) {
        }
    };


    private void startScan() {
        // Does nothing while Bluetooth is off. Otherwise it clears the list, stops any running
        // scan before starting again, and spins the scan button.
        if (!mBtAdapter.isEnabled()) {
            return;
        }
        deviceListAdapter.clear();
        deviceListAdapter.notifyDataSetChanged();
        scanner.stopScan();
        scanner.startScan();
        scanImageButton.clearAnimation();
        scanImageButton.startAnimation(mRefreshAnim);
    }
    private void connectedLayoutState() {
        // Shows the device name and the finish button only while YAndroidBle reports a connected
        // device.
        BluetoothDevice device = YAndroidBle.getInstance().getConnectedDevice();
        if (device != null) {
            nameTv.setText(device.getName());
            guideEndTv(true);
        } else {
            nameTv.setText("");
            guideEndTv(false);
        }
    }
    private void guideEndTv(boolean visiable) {
        if (visiable) {
            completeTv.setVisibility(View.VISIBLE);
            completeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            completeTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the spinning button while paused; onResume restarts it through startScan.
        scanImageButton.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        YAndroidBle.getInstance().removeOnConnectListener(this);
        scanner.stopScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectedLayoutState();
        startScan();
    }

    private void enableBluetooth(Activity activity, int requestCode) {
        Intent enableBT = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        activity.startActivityForResult(enableBT, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onResume runs after this and calls startScan again. Since startScan clears and restarts,
        // the second call only restarts the scan.
        if (requestCode == REQUEST_CODE) {
            if (mBtAdapter.isEnabled()) {
                startScan();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            scanImageButton.clearAnimation();
            scanner.stopScan();
            mClickItemPosition = position;
            YSleepDevice device = deviceListAdapter.getDevice(position);
            // The current link is dropped and its saved address forgotten first, so the drop
            // handler does not reconnect the old device while the new one connects.
            YAndroidBle.getInstance().disConnectAndNotReconnect();
            YAndroidBle.getInstance().connect(device.getAddress());
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    };

    @Override
    @OnClick({R.id.scanImageButton})
    public void onClick(View v) {
        if (v.getId() == R.id.scanImageButton) {
            // Opens settings when Bluetooth is off; startScan then returns at once until Bluetooth
            // is enabled.
            if (!mBtAdapter.isEnabled()) {
                enableBluetooth(this, REQUEST_CODE);
            }
            startScan();
        }
    }

    @Override
    public void onConnectStatus(String address, final int status) {
        Log.e(TAG, "onConnectStatus = " + status);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // On BLE_CONNECT the tapped row is removed from the list. Any other status,
                // including BLE_DISCONNECT from a later drop, shows the failure toast and hides
                // the finish button.
                if (status == YBleConfig.BLE_CONNECT) {
                    ToastUtil.showShort(YConnectActivity.this, getText(R.string.connect_succeed));
                    if (mClickItemPosition >= 0) {
                        deviceListAdapter.removeDevice(mClickItemPosition);
                        deviceListAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showShort(YConnectActivity.this, getText(R.string.connect_fail));
                    completeTv.setVisibility(View.GONE);
                }
                mClickItemPosition = -1;
                connectedLayoutState();
            }
        });
    }

    @Override
    public void onWriteCharaDiscovered() {
        Log.e(TAG, "onWriteCharaDiscovered");
    }
}
