/*
 * Keeps one app-wide BLE GATT link to a sleep device. initBleClient must run first to store the
 * context and adapter. connect then opens a GATT client. Its callback finds the write
 * characteristic, enables notifications on the notify characteristic and forwards each notified
 * packet to YDataParseUtil. It also reports connection changes and write readiness to registered
 * listeners. After a drop it reconnects to the address saved in shared preferences, unless
 * disConnectAndNotReconnect has removed that address.
 */
package com.welnelix.umindsleep.yuyue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syrafen.sm702blesdk.util.UtilSharedPreference;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class YAndroidBle extends YAbsBle {

    /**
     * Holder idiom: class initialization creates the instance lazily and thread-safely the first
     * time getInstance touches the holder.
     */
    private static class AndroidBleHolder {
        private static final YAndroidBle mInstance = new YAndroidBle();
    }

    public static YAndroidBle getInstance() {
        return AndroidBleHolder.mInstance;
    }

    private final String TAG = "YAndroidBle";

    /**
     * Holds the last initBleClient result: SUPPORT_BLE, NOT_SUPPORT_BLE or INIT_BLE_FAILED. It
     * defaults to 0, which equals SUPPORT_BLE even before any init.
     */
    private int initBleStatus;
    public int getInitBleStatus() {
        return initBleStatus;
    }

    public void setInitBleStatus(int initBleStatus) {
        this.initBleStatus = initBleStatus;
    }

    private BluetoothAdapter mBtAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set during service discovery when a characteristic matches WRITE_CHARACTER_UUID; sendValue
     * returns false while it is null.
     */
    private BluetoothGattCharacteristic writeCh = null;

    private Context mContext;

    /**
     * Checks first for the LE system feature and then for an adapter from BluetoothManager. It
     * records and returns the first failing status, or SUPPORT_BLE when both checks pass.
     */
    public int initBleClient(Context context) {
        mContext = context;

        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e("TAG","手机不支持ble");
            setInitBleStatus(YBleConfig.NOT_SUPPORT_BLE);
            return YBleConfig.NOT_SUPPORT_BLE;
        }

        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBtAdapter = manager.getAdapter();
        if (mBtAdapter == null) {
            setInitBleStatus(YBleConfig.INIT_BLE_FAILED);
            return YBleConfig.INIT_BLE_FAILED;
        }
        setInitBleStatus(YBleConfig.SUPPORT_BLE);
        return YBleConfig.SUPPORT_BLE;
    }

    /**
     * The connecting device is set by connect and by STATE_CONNECTING and cleared on disconnect.
     * The connected device is set only after STATE_CONNECTED.
     */
    private BluetoothDevice mConnectingDevice = null;
    private BluetoothDevice mConnectedDevice = null;
    public BluetoothDevice getConnectedDevice() {
        return mConnectedDevice;
    }
    public BluetoothDevice getConnectingDevice() {
        return mConnectingDevice;
    }

    /**
     * 蓝牙适配器是否可用
     */
    public boolean adapterEnabled() {
        if (mBtAdapter != null) {
            return mBtAdapter.isEnabled();
        }
        return false;
    }

    public BluetoothAdapter getAdapter() {
        return mBtAdapter;
    }

    /**
     * Main-looper handler used for the delayed reconnect and for notifying write-ready listeners
     * away from the GATT callback thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void connect(String address) {
        // Needs mBtAdapter from initBleClient. getRemoteDevice throws IllegalArgumentException for
        // a malformed address.
        final BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
        if (device == null) {
            return;
        }
        setConnectingDevice(device);
        // Closes any earlier GATT client before opening a new one, so only one client is held.
        // With autoConnect false, connectGatt makes a direct connection attempt.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = device.connectGatt(mContext, false, mGattcallback);
    }


    private BluetoothGattCallback mGattcallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(TAG, "status:" + status + "; newState:" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTING) {
                Log.e(TAG, "CONNECTING");
                setConnectingDevice(gatt.getDevice());
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.e(TAG, "CONNECTED");
                // Services are discovered right after connecting, but writeCh is only found in
                // onServicesDiscovered. So listeners can get BLE_CONNECT before sendValue is able
                // to succeed.
                gatt.discoverServices();
                notifyConnectionState(gatt, YBleConfig.BLE_CONNECT);
                setConnectedDevice(gatt.getDevice());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                Log.e(TAG, "DISCONNECTING");
                setConnectedDevice(null);
                setConnectingDevice(null);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.e(TAG, "DISCONNECTED");
                // The client is torn down and listeners are told. Then, if a device address is
                // still saved, a reconnect to it is scheduled 500 ms later.
                setConnectingDevice(null);
                disConnect();
                setConnectedDevice(null);
                notifyConnectionState(gatt, YBleConfig.BLE_DISCONNECT);
                final String savedAddress = UtilSharedPreference.getStringValue(mContext, YBleConfig.DEVICE_ADDRESS, "");
                Log.e(TAG, "savedAddress:" + savedAddress);
                if (!savedAddress.isEmpty()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "reConnect to " + savedAddress);
                            connect(savedAddress);
                        }
                    }, 500);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String address = gatt.getDevice().getAddress();
            List<BluetoothGattService> services = gatt.getServices();
            // Walks every characteristic of every service rather than looking up SERVICE_UUID, and
            // matches characteristics by UUID string.
            for (BluetoothGattService oneServer : services) {
                final String uuid = oneServer.getUuid().toString();
                Log.e(TAG, "service:" + uuid);
                List<BluetoothGattCharacteristic> characteristics = oneServer.getCharacteristics();
                for (BluetoothGattCharacteristic chara : characteristics) {
                    final String charadid = chara.getUuid().toString();
                    Log.e(TAG, "characteristic:" + charadid);
                    if (YBleConfig.WRITE_CHARACTER_UUID.equals(charadid)) {//写特征值
                        writeCh = chara;
                        // The address is saved only once a write characteristic is found, so only
                        // devices that expose one are reconnected automatically later.
                        UtilSharedPreference.saveString(mContext, YBleConfig.DEVICE_ADDRESS, address);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onConnectListeners != null) {
                                    for (YOnConnectListener onConnectListener : onConnectListeners) {
                                        onConnectListener.onWriteCharaDiscovered();
                                    }
                                }
                            }
                        });
                    }
                    final String enableid = chara.getUuid().toString();
                    if (YBleConfig.NOTIFY_CHARACTER_UUID.equals(enableid)) {
                        // Notifications are enabled locally and then on the device, by writing
                        // ENABLE_NOTIFICATION_VALUE to the client configuration descriptor. Both
                        // steps are needed for notified values to reach onCharacteristicChanged.
                        if ((chara.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            gatt.setCharacteristicNotification(chara, true);
                            //通知Descriptor
                            BluetoothGattDescriptor descriptor = chara.getDescriptor(UUID.fromString(YBleConfig.DESCRIPTOR_UUID));
                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                gatt.writeDescriptor(descriptor);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            // The value is copied into a new array before parsing, so the parser holds its own
            // bytes.
            byte[] useData = new byte[data.length];
            System.arraycopy(data, 0, useData, 0, data.length);
            YDataParseUtil.getInstance().dealValue(useData);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }
    };

    /**
     * 发送命令
     */
    public boolean sendValue(byte[] commandLine, boolean isWriteData) {

        // Returns false until both a GATT client and writeCh exist. With isWriteData false the
        // value is still set, but a read of that same characteristic is issued instead. The result
        // only says whether the request was started, not whether it completed.
        boolean success = false;
        if (mBluetoothGatt == null) {
            return success;
        }
        if (writeCh == null) {
            return success;
        }
        writeCh.setValue(commandLine);
        if (isWriteData) {
            success = mBluetoothGatt.writeCharacteristic(writeCh);
        } else {
            success = mBluetoothGatt.readCharacteristic(writeCh);
        }
        return success;
    }


    private YOnScanBleListener onScanBleListener;
    public void setOnScanBleListener(YOnScanBleListener listener) {
        this.onScanBleListener = listener;
    }

    /**
     * A copy-on-write list lets the GATT callback thread iterate while activities add or remove
     * listeners; adding skips null and duplicates.
     */
    private List<YOnConnectListener> onConnectListeners = new CopyOnWriteArrayList<>();
    public void setOnConnectListener(YOnConnectListener listener) {
        if (listener != null && !onConnectListeners.contains(listener)) {
            onConnectListeners.add(listener);
        }
    }

    public void removeOnConnectListener(YOnConnectListener listener) {
        if (listener != null && onConnectListeners.contains(listener)) {
            onConnectListeners.remove(listener);
        }
    }

    /**
     * 断开蓝牙
     */
    public void disConnect() {
        // Order matters: disconnect, refresh the cached service table, then close and null the
        // client so the next connect starts fresh. The connecting device is cleared here, but the
        // connected device is left to callers.
        if (mBtAdapter != null && mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            cleanBleCache();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            setConnectingDevice(null);
        }
    }

    public void disConnectAndNotReconnect() {
        disConnect();
        // Unlike disConnect, this also clears the connected device and forgets the saved address,
        // so no reconnect follows.
        setConnectedDevice(null);
        UtilSharedPreference.remove(mContext, YBleConfig.DEVICE_ADDRESS);
    }

    private void setConnectingDevice(BluetoothDevice bluetoothDevice) {
        this.mConnectingDevice = bluetoothDevice;
    }

    private void setConnectedDevice(BluetoothDevice bluetoothDevice) {
        this.mConnectedDevice = bluetoothDevice;
    }

    private void notifyConnectionState(BluetoothGatt gatt, int state) {
        String address = gatt.getDevice().getAddress();
        if (onConnectListeners != null) {
            for (YOnConnectListener onConnectListener : onConnectListeners) {
                onConnectListener.onConnectStatus(address, state);
            }
        }
    }

    /**
     * Calls BluetoothGatt's hidden refresh method by reflection to drop cached services. Returns
     * false when there is no client or the call throws.
     */
    public boolean cleanBleCache() {
        boolean refreshed = false;

        if (mBluetoothGatt != null) {
            try {
                BluetoothGatt gatt = mBluetoothGatt;
                Method refreshMethod = gatt.getClass().getMethod("refresh", new Class[0]);
                if (refreshMethod != null) {
                    refreshed = ((Boolean) refreshMethod.invoke(gatt, new Object[0])).booleanValue();
                }
            } catch (Exception e) {
                Log.e(TAG, "An exception occured while refreshing device");
            }
        }
        return refreshed;
    }
}
