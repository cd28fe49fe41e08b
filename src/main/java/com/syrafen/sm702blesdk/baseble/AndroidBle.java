/*
 * Manages one Bluetooth LE GATT connection for the app through a shared singleton, and routes
 * everything the device sends. connect opens a GATT client. Once connected, it resets session
 * state, runs service discovery with a retry timer, picks the write and notify characteristics,
 * enables notifications and starts the command sequence. After a disconnect it closes the client
 * and may schedule reconnects to the last saved address. Outgoing bytes go through a queue that is
 * written one entry at a time, each write callback sending the next. Incoming notifications are
 * dispatched by the static currentType to general data parsing, to the firmware upgrade sender
 * with its ACK/NACK handshake, or to the receiver of a file sent by the device in CRC-checked
 * frames.
 */
package com.syrafen.sm702blesdk.baseble;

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

import com.syrafen.sm702blesdk.check.CheckOrderUtils;
import com.syrafen.sm702blesdk.check.OrderState;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.BleUtil;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.syrafen.sm702blesdk.util.HexStringUtils;
import com.syrafen.sm702blesdk.util.OrderUtils;
import com.syrafen.sm702blesdk.util.UtilSharedPreference;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * getInstance returns a shared instance, but the constructor is public. Any other instance gets
 * its own GATT client, queue and listeners, while the static fields (currentType, packIndex,
 * PACKAGE_LENGTH) stay shared.
 */
public class AndroidBle {
    //包头
    public static final byte PACKAGE_HEAD = 1;
    //分包发送时每段的长度
    public static int PACKAGE_LENGTH = 20;
    //结束升级
    public static final byte END_UPDATE = (byte) 0x04;

    /**
     * Sent to accept a received file frame; when it arrives from the device during an upgrade,
     * dealValue moves on to the next firmware packet.
     */
    public static final byte ACK = (byte) 0x06;

    /**
     * Sent to ask for a file frame again; when it arrives from the device during an upgrade,
     * dealValue resends the current firmware packet.
     */
    public static final byte NACK = (byte) 0x15;

    //包头、序号、反码和CRC校验码的长度
    public static final int OTHER_LENGTH = PACKAGE_HEAD + 1 + 1 + 2;

    /**
     * Sent by the file-receive watchdog once more than RESEND_TIMES timeouts have passed in a row.
     */
    public static final byte CAN = (byte) 0x18;
    /**
     * Padding byte that parsePackets uses to fill the last firmware block up to BleUtil.ONE_LEN.
     */
    public static final byte CTRLZ_VALUE = (byte) 0x1a;
    //开启脑电传输
    public static final int OPEN_EEG_TYPE = 1;
    //升级状态
    public static final int UPDATE_TYPE = 2;
    //SD卡文件传输
    public static final int SYS_DATA_TYPE = 3;
    /**
     * Mode switch read by dealWithReceivedData. resetConnect and destroyHandler set OPEN_EEG_TYPE,
     * and updateVersion sets UPDATE_TYPE. It is static, so every instance sees the same mode.
     */
    public static int currentType = AndroidBle.SYS_DATA_TYPE;
    /**
     * Index into firmwareList of the packet now being sent; resetConnect and the start of each
     * upgrade set it back to 0.
     */
    public static int packIndex = 0;
    private BluetoothGatt mBluetoothGatt;
    private Context mContext;
    /**
     * Matched against characteristic.getUuid().toString(), a lowercase string, so any new value
     * must be lowercase too. Both fields are public and mutable, and they only take effect if
     * changed before services are discovered.
     */
    public String WRITE_CHARACTER_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    public String NOTIFY_CHARACTER_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    /**
     * Writing ENABLE_NOTIFICATION_VALUE to this descriptor tells the device to start sending
     * notifications for the characteristic.
     */
    public final String DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Set in onServicesDiscovered; until then sendValue returns false without queuing anything.
     */
    private BluetoothGattCharacteristic writeCh;
    private BluetoothAdapter mBtAdapter;
    /**
     * Preference key for the last address passed to connect. Each device address is also used as
     * its own key, holding that device's name.
     */
    public String DEVICE_ADDRESS = "device_address";
    public final String TAG = getClass().getSimpleName();
    /**
     * -1 until initBleClient succeeds and sets it to 0.
     */
    private int initBleStatus = -1;

    /**
     * Bound to the main looper. Used for the delayed reconnect and for the work done after the
     * write characteristic is found, so the 500 ms sleep in that work runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only between a connected callback and a disconnect; the delayed reconnect checks it
     * to skip connecting twice.
     */
    private SleepDevice sleepDevice = null;

    public SleepDevice getConnectedDevice() {
        return this.sleepDevice;
    }

    /**
     * Builds a SleepDevice from the system device. When the system reports no name, it falls back
     * to the name saved under the address, then saves the result back. A name seen once is
     * therefore kept for later connections that report none, and "" is stored when neither source
     * has a name.
     */
    private void setConnectedDevice(BluetoothDevice bleDevice) {
        if (bleDevice == null) {
            this.sleepDevice = null;
        } else {
            String name = bleDevice.getName();
            sleepDevice = new SleepDevice();
            sleepDevice.setAddress(bleDevice.getAddress());
            if (name == null || name.isEmpty()) {
                name = UtilSharedPreference.getStringValue(mContext, bleDevice.getAddress(), "");
            }
            sleepDevice.setName(name);
            UtilSharedPreference.saveString(mContext, bleDevice.getAddress(), name);
        }
    }

    /**
     * Gate on the automatic reconnect after a disconnect; initBleClient sets it back to true.
     */
    private boolean shouldReconnect = true;

    /**
     * Restores per-session defaults: 20-byte chunks, 128-byte firmware blocks, EEG mode, an empty
     * idle queue and a stopped discovery retry. Runs on every connect and on any disconnect that
     * will not reconnect. Zeroing connectRetry here means a successful connection restarts the
     * reconnect budget.
     */
    private void resetConnect() {
        connectRetry = 0;

        PACKAGE_LENGTH = 20;
        BleUtil.ONE_LEN = 128;
        currentType = AndroidBle.OPEN_EEG_TYPE;
        packIndex = 0;
        BleConfig.REPARE_UPDATE_DEVICE = false;
        // Clearing the queue together with isWriting lets the next sendValue write at once instead
        // of waiting for a write callback from the old session.
        listValue.clear();
        isWriting = false;
        countDiscovery = 0;
        handler.removeCallbacks(runnableDiscovery);

        // The record flag is cleared on whichever device is still set, before setConnectedDevice
        // replaces or clears it.
        SleepDevice device = getConnectedDevice();
        if (device!=null)
            device.setRecord(false);
    }

    /**
     * 待发送命令的队列
     */
    private List<byte[]> listValue = new CopyOnWriteArrayList<>();
    /**
     * True from a write the stack accepted until its onCharacteristicWrite, which keeps a single
     * characteristic write in flight.
     */
    private boolean isWriting = false;
    //服务发现失败重新发现服务
    private int countDiscovery = 0;
    /**
     * Calls discoverServices again and reposts itself every TIME_OUT_DISCOVERY ms until
     * onServicesDiscovered removes it. The count stops the reposting after it passes 10, so at
     * most 11 retries follow the first discovery call: the run that sets it to 11 does not repost.
     */
    private Runnable runnableDiscovery = new Runnable() {
        public void run() {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.discoverServices();
                countDiscovery++;
                if (countDiscovery <= 10) {
                    handler.postDelayed(runnableDiscovery, TIME_OUT_DISCOVERY);
                }
            }
        }
    };

    /**
     * Reconnect attempts since the last resetConnect; automatic reconnects stop once it reaches
     * 10.
     */
    private int connectRetry = 0;
    /**
     * The Android Bluetooth stack calls these methods on its own binder thread, not on the main
     * thread.
     */
    private BluetoothGattCallback mGattcallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d(TAG, "status:" + status + "; newState:" + newState);
            // Order matters: session state is reset before discovery starts, so the fresh
            // session's queue and discovery counter are not wiped later. Listeners then receive
            // the raw state value 16 with the device address.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                resetConnect();
                gatt.discoverServices();
                // The retry timer is armed right after the first discovery request and is
                // cancelled only in onServicesDiscovered.
                handler.postDelayed(runnableDiscovery, TIME_OUT_DISCOVERY);
                setConnectedDevice(gatt.getDevice());
                notifyConnectionState(gatt, 16);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // a late callback of an earlier session leaves the current one alone
                if (mBluetoothGatt != null && gatt != mBluetoothGatt) {
                    gatt.close();
                    return;
                }
                // Must run while mBluetoothGatt is still set: besides emptying the queue and
                // clearing the upgrade flag, it calls refresh on that client. After disConnect the
                // field is null and the refresh is skipped.
                cleanBleCache();
                gatt.close();
                setConnectedDevice(null);
                CheckOrderUtils.destroyHandler();

                // Reconnects only when an address is saved, fewer than 10 retries have been made,
                // the adapter is on and shouldReconnect is set. disConnectAndNotReconnect clears
                // the saved address, which blocks this path. For example, after the 10th failed
                // attempt the else branch resets the counter and stops.
                final String savedAddress = getAddressLast(mContext);
                Log.i(TAG, "reconnect " + savedAddress + " " + connectRetry);
                if (!savedAddress.isEmpty() && connectRetry < 10 && adapterEnabled() && shouldReconnect) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If a connection came up during the one-second delay, this attempt is
                            // dropped.
                            if (getConnectedDevice() != null) {
                                return;
                            }
                            connect(mContext, savedAddress);
                            // The counter goes up after connect, so the log line in connect shows
                            // the count from before this attempt.
                            connectRetry++;
                        }
                    }, 1000);//断开后1s重连
                } else {
                    resetConnect();
                }

                // Listeners get the raw value 17 after the reconnect decision, whether or not a
                // retry was scheduled; stale callbacks returned earlier and send nothing.
                notifyConnectionState(gatt, 17);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Discovery retries stop as soon as this callback arrives, whatever its status
            // argument.
            handler.removeCallbacks(runnableDiscovery);
            countDiscovery = 0;
            List<BluetoothGattService> serviceList = gatt.getServices();
            for (final BluetoothGattService service : serviceList) {
                Log.d(TAG, "service:" + service.getUuid().toString());

                List<BluetoothGattCharacteristic> characteristics = service
                        .getCharacteristics();
                for (final BluetoothGattCharacteristic characteristic : characteristics) {
                    // Each characteristic is checked against both UUIDs, so one characteristic
                    // could serve as both write and notify.
                    boolean isWriteChara = WRITE_CHARACTER_UUID.equals(characteristic
                            .getUuid().toString());
                    boolean isNotifyChara = NOTIFY_CHARACTER_UUID.equals(characteristic
                            .getUuid().toString());
                    Log.d(TAG, "characteristic:"
                            + characteristic.getUuid().toString()
                            + " " + isWriteChara + " " + isNotifyChara);
                    // 发送的命令
                    if (isWriteChara) {
                        Log.e(TAG, "写入 " + characteristic.getUuid().toString());
                        writeCh = characteristic;
                        // Runs once for each matching write characteristic found. Listeners are
                        // told first, then the main thread sleeps 500 ms, then the version query
                        // is started through connectAndSendOrder.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onConnectListeners != null){
                                    for (OnConnectListener listener : onConnectListeners){
                                        listener.onWriteCharaDiscovered();
                                    }
                                }

                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {e.printStackTrace();
                                }
                                connectAndSendOrder();
                            }
                        });
                    }

                    // 通知
                    if (isNotifyChara) {
                        Log.e(TAG, "通知 " + characteristic.getUuid().toString());
                        final int charaProp = characteristic.getProperties();
                        // Notifications are only enabled when the characteristic advertises the
                        // notify property.
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            // Enabling locally only routes notifications to
                            // onCharacteristicChanged. The descriptor write is what makes the
                            // device send them, so if the descriptor is missing only the local
                            // part happens.
                            gatt.setCharacteristicNotification(characteristic, true);
                            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(DESCRIPTOR_UUID));
                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                gatt.writeDescriptor(descriptor);
                                Log.e(TAG, "激活通知属性");
                            }
                        }
                    }
                }
            }
        }

        // Reads started by sendValue with isWrite false end here, and their result is not used.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            byte[] bb = characteristic.getValue();
            String str = HexStringUtils.bytes2String(bb);
            Log.d(TAG, "命令 " + "发送:" + str + " 剩余 " + listValue.size());

            //发送完成
            // the queue was cleared (disconnect) while this write was under way
            if (listValue.isEmpty()) { isWriting = false; return; }
            // The head is dropped only when the reported bytes are empty, the head is empty, or
            // the head is the same array object as the characteristic's current value; this is an
            // identity check, not a content check. Otherwise the head stays and is written again
            // by the sendValue below.
            byte[] value = listValue.get(0);
            if (bb == null ||
                    bb.length == 0 ||
                    value.length == 0 ||
                    value == characteristic.getValue()) {
                listValue.remove(0);
            }
            // The flag must be cleared before the call below, or sendValue would see a write in
            // flight and send nothing. The empty array adds nothing and just writes the next head.
            isWriting = false;
            sendValue(new byte[0], true);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            byte[] bb = characteristic.getValue();
            String str = HexStringUtils.bytes2String(characteristic.getValue());
            // The handlers get their own copy of the notification bytes, not the array held by the
            // characteristic.
            byte[] b = new byte[bb.length];
            System.arraycopy(bb, 0, b, 0, bb.length);
            dealWithReceivedData(b);
        }

        @Override
        public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, int status){
            super.onReadRemoteRssi(gatt,rssi,status);

            SleepDevice device = getConnectedDevice();
            if (device!=null) {
                device.setRssi(rssi);
            }
            setOnRssiCallback(rssi);
        }

        @Override
        public void onMtuChanged (BluetoothGatt gatt, int mtu, int status){
            super.onMtuChanged(gatt,mtu,status);
            Log.i(TAG,"onMtuChanged " + mtu +" "+status);
        }
    };

    /**
     * Dispatches a notification by mode. In upgrade mode with REPARE_UPDATE_DEVICE set, a frame
     * whose first byte is 0x43 goes to dealValue as a first frame, and other frames go there only
     * after the upgrade has started. In file mode, a frame that is exactly the byte 0x04 ends the
     * transfer. Everything else goes to DataParseUtil. For example, 43 00 01 F4 gives the hex
     * "430001f4", which starts with "43".
     */
    public void dealWithReceivedData(byte[] value) {
        if (currentType == UPDATE_TYPE) {
            if (BleConfig.REPARE_UPDATE_DEVICE) {
                String str = HexStringUtils.bytesToHexString(value);
                if (str != null && str.startsWith("43")) {
                    dealValue(value, true);
                } else {
                    if (bStartUpgrade){
                        dealValue(value, false);
                    }
                }
            } else {
                DataParseUtil.getInstance().dealValue(value);
            }

        } else if (currentType == SYS_DATA_TYPE) {
            String str = HexStringUtils.bytesToHexString(value);
            if (str != null && str.equals("04")) {
                Log.e(TAG, "onDeviceStatus~~ 结束");
                dealSysValue(value, true);
            } else {
                dealSysValue(value, false);
            }
        } else {
            DataParseUtil.getInstance().dealValue(value);
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class AndroidBleHolder {
        private static final AndroidBle mInstance = new AndroidBle();
    }

    public static AndroidBle getInstance() {
        return AndroidBleHolder.mInstance;
    }

    public AndroidBle() {

    }

    /**
     * Keeps the application context, so a passed Activity is not held.
     */
    public void setContext(Context context){
        this.mContext = context.getApplicationContext();
    }

    /**
     * Returns -1 when the device lacks BLE and -2 when there is no BluetoothManager or adapter.
     * Otherwise it returns 0, marks the status as 0 and turns automatic reconnect back on. Unlike
     * setContext and connect, it stores the context exactly as given.
     */
    public int initBleClient(Context context) {
        this.mContext = context;
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return -1;
        }

        final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null){
            return -2;
        }
        mBtAdapter = bluetoothManager.getAdapter();
        if (mBtAdapter == null) {
            return -2;
        }

        shouldReconnect = true;
        setInitBleStatus(0);
        return 0;
    }

    public int getInitBleStatus() {
        return initBleStatus;
    }

    public void setInitBleStatus(int bleStatus) {
        this.initBleStatus = bleStatus;
    }

    /**
     * False when no adapter has been obtained yet, which also blocks automatic reconnects.
     */
    public boolean adapterEnabled() {
        if (mBtAdapter != null) {
            return mBtAdapter.isEnabled();
        }
        return false;
    }

    public boolean isShouldReconnect(){
        return shouldReconnect;
    }
    public void setShouldReconnect(boolean shouldReconnect){
        this.shouldReconnect = shouldReconnect;
    }

    /**
     * Fetches the adapter lazily when initBleClient was not called; it stays null while no context
     * has been set.
     */
    public BluetoothAdapter getAdapter() {
        if (mBtAdapter == null && mContext!=null) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) mBtAdapter = bluetoothManager.getAdapter();
        }

        return mBtAdapter;
    }

    /**
     * Returns false when there is no adapter, the address is empty or no device is found; the
     * address must not be null. The stack's getRemoteDevice rejects a malformed address with
     * IllegalArgumentException. The method returns true once the connection request is made,
     * before any result arrives.
     */
    public boolean connect(Context context, final String address) {
        this.mContext=context.getApplicationContext();

        mBtAdapter = getAdapter();
        if (mBtAdapter == null) {
            Log.i(TAG, "mBtAdapter null");
            return false;
        }

        if (address.isEmpty()) {
            Log.i(TAG, "address null");
            return false;
        }

        final BluetoothDevice device = mBtAdapter
                .getRemoteDevice(address);
        if (device == null) {
            Log.i(TAG, "remoteDevice null");
            return false;
        }

        // The previous client is disconnected and closed before a new one is opened. Its late
        // disconnect callback then sees a different mBluetoothGatt and is only closed, with no
        // reconnect or listener call.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }

        Log.i(TAG, "connect " + address + " " + connectRetry);
        // autoConnect is false, so a direct connection attempt is made and its result comes to
        // mGattcallback.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattcallback);

        // The address is saved before the connection succeeds, so even a failed attempt becomes
        // the reconnect target.
        setAddressLast(address);
        return true;
    }

    /**
     * Does nothing when no context has been set yet.
     */
    private void setAddressLast(String address) {
        if (mContext == null) return;
        UtilSharedPreference.saveString(mContext, DEVICE_ADDRESS, address);
    }

    /**
     * Returns "" when there is no context or nothing is saved, and the reconnect logic treats ""
     * as "do not reconnect".
     */
    public String getAddressLast(Context context) {
        if (context == null ) return "";
        return UtilSharedPreference.getStringValue(context.getApplicationContext(), DEVICE_ADDRESS, "");
    }

    /**
     * 发送命令，将命令加入队列并写入队首的命令
     */
    public synchronized boolean sendValue(byte[] b, boolean isWrite) {
        boolean result = false;
        if (mBluetoothGatt == null) {
            Log.e(TAG, "mBluetoothGatt == null");
            return result;
        }
        if (writeCh == null) {
            Log.e(TAG, "writeCh == null");
            return result;
        }
        // A non-empty array is appended; an empty one only pumps the queue. The head is written
        // only when nothing is in flight. A false return can still mean the bytes were queued. For
        // example, a second call during a pending write queues its bytes, returns false, and the
        // bytes go out from onCharacteristicWrite.
        if (isWrite) {
            if (b.length > 0) {
                listValue.add(b);
            }
            if (listValue.isEmpty() || isWriting) return result;

            b = listValue.get(0);
            writeCh.setValue(b);
            result = mBluetoothGatt.writeCharacteristic(writeCh);
            String str = HexStringUtils.bytes2String(b);
            Log.d(TAG, "命令 " + "写入:" + str + " 成功:" + result);
            // The flag is set only when the stack accepts the write; a rejected head stays queued
            // and is tried again on the next sendValue call.
            if (result) {
                isWriting = true;
            }
        } else {
            // With isWrite false the write characteristic is read instead, and b is ignored.
            result = mBluetoothGatt.readCharacteristic(writeCh);
        }

        return result;
    }

    /**
     * Nulling mBluetoothGatt makes the disconnect callback skip its stale-client check and run the
     * full path. That path can still reconnect if an address is saved and shouldReconnect is true.
     */
    public void disConnect() {
        if (mBtAdapter != null && mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            cleanBleCache();
            mBluetoothGatt = null;
        }
    }

    /**
     * 主动断开
     */
    public void disConnectAndNotReconnect(){
        // The saved address is cleared first, so the disconnect callback finds "" and does not
        // reconnect; the device is also cleared without waiting for the callback.
        setAddressLast("");
        disConnect();
        setConnectedDevice(null);
    }

    /**
     * Clears DataParseUtil's buffered data before asking for the hardware version through
     * CheckOrderUtils.
     */
    public void connectAndSendOrder() {
        DataParseUtil.getInstance().resetDataList();

        CheckOrderUtils.setTimerOrder(OrderState.Type.GET_HD_VERSION);
    }

    /**
     * Passes the address and the raw state code, 16 after a connect and 17 after a disconnect.
     */
    private void notifyConnectionState(BluetoothGatt gatt, int newState) {
        List<OnConnectListener> listeners = null;
        listeners = onConnectListeners;
        if (listeners != null) {
            for (OnConnectListener listener : listeners) {
                listener.onConnectStatus(gatt.getDevice().getAddress(),
                        newState);
            }
        }
    }
    /**
     * 清除设备的蓝牙缓存
     *
     * @return 清除是否成功
     */
    public boolean cleanBleCache(){
        // The upgrade flag and the queue are reset even when no GATT client exists.
        bStartUpgrade = false;
        listValue.clear();
        // 断开的时候刷新一下 BleCache
        if (mBluetoothGatt != null) {
            try {
                BluetoothGatt gatt = mBluetoothGatt;
                // refresh is not in the public SDK, so it is looked up by reflection; any failure
                // is logged and the method returns false.
                Method refresh = gatt.getClass()
                        .getMethod("refresh");
                if (refresh != null) {
                    return ((Boolean) refresh.invoke(
                            gatt)).booleanValue();
                }
            } catch (Exception e) {
                Log.e(TAG, "An exception occured while refreshing device");
            }
        }
        return false;
    }
    /**
     * A copy-on-write list lets listeners be added or removed while callbacks loop over it.
     */
    private List<OnConnectListener> onConnectListeners = new CopyOnWriteArrayList<OnConnectListener>();

    /**
     * Null listeners and duplicates are ignored.
     */
    public void addOnConnectListener(OnConnectListener listener) {
        if (listener != null) {
            if (!onConnectListeners.contains(listener)) {
                onConnectListeners.add(listener);
            }

        }

    }

    public void removeOnConnectListener(OnConnectListener listener) {
        if (listener != null) {
            if (onConnectListeners.contains(listener)) {
                onConnectListeners.remove(listener);
            }
        }
    }

    ///////////////////////////////////OTA////////////////////////////////////////////
    private boolean bStartUpgrade = false;
    /**
     * Receives upgrade progress and the single completion call.
     */
    private List<IFirmwareListener> updateFirmwareListenerList = new ArrayList<IFirmwareListener>();
    /**
     * First byte of the device frame that starts or restarts the upgrade; it may carry new block
     * and chunk sizes.
     */
    private final byte START_SENDING_CODE = (byte) 0x43;
    /**
     * Keeps onUpdateCompleted to one call per upgrade; updateVersion resets it.
     */
    private boolean hasSendComplete = false;

    /**
     * Switches to upgrade mode and sends the device the update command. Call setUpdateDataBuffer
     * first: dealValue ignores 0x43 while firmwareList is null or empty. dealValue is reached only
     * while BleConfig.REPARE_UPDATE_DEVICE is true.
     */
    public void updateVersion() {
        hasSendComplete = false;
        packIndex = 0;
        currentType = UPDATE_TYPE;
        CheckOrderUtils.destroyHandler();
        OrderUtils.deviceUpdate();
    }

    /**
     * @param responseValue 应答数据
     */
    public void dealValue(byte[] responseValue, boolean isFirst) {
        // Empty frames are ignored, and an unknown first byte falls through the switch.
        if (responseValue.length > 0) {
            switch (responseValue[0]) {
                case START_SENDING_CODE:
                    if (firmwareList != null && firmwareList.size() > 0 && isFirst) {
                        if (responseValue.length >= 4){
                            // The block size is little-endian in bytes 1–2, and byte 3 is the
                            // chunk size. For example, 43 00 01 F4 gives 0 + 1*256 = 256 and 244.
                            // The modulo never changes the sum, whose maximum is 65535. When
                            // either value is zero, the earlier sizes and packets are kept.
                            int oneLen = (((responseValue[1] & 0xFF)+(responseValue[2] & 0xFF)*256)%65536);
                            int packageLength = ((responseValue[3] + 256) % 256);
                            if (oneLen > 0 && packageLength > 0) {
                                BleUtil.ONE_LEN = oneLen;
                                PACKAGE_LENGTH = packageLength;
                                // Packets are rebuilt from the stored raw image because their
                                // length and CRC depend on ONE_LEN.
                                firmwareList = parsePackets(firmwareData);
                            }
                        }
                        // Empty when the image is shorter than ONE_LEN, and then nothing is sent.
                        if (firmwareList.isEmpty()) {
                            break;
                        }

                        Log.i(TAG,"isFirst " + BleUtil.ONE_LEN + " " + PACKAGE_LENGTH +" "+ HexStringUtils.bytesToHexString(responseValue));
                        // Pending queue entries are dropped and isWriting is cleared, so the first
                        // chunk of packet 0 is written at once.
                        bStartUpgrade = true;
                        isWriting = false;
                        listValue.clear();
                        packIndex = 0;
                        splitPackAndSend(firmwareList.get(packIndex));
                    }
                    break;
                // If the end marker was already sent, this ACK completes the upgrade. Otherwise it
                // moves to the next packet or, after the last, sends the end marker. For example,
                // with 3 packets, the ACK for packet 2 makes packIndex 3 and sends 0x04, progress
                // reports (3, 3), and the next ACK reports success.
                case ACK:
                    Log.e(TAG, "正常响应发送数据包 " + packIndex);
                    if (BleConfig.IS_END_UPDATE) {
                        //停止
                        Log.e(TAG, "升级完毕");
                        BleConfig.REPARE_UPDATE_DEVICE = false;
                        notifyUpdateComplete(true);

                    } else {
                        ++packIndex;
                        if (packIndex < firmwareList.size()) {
                            splitPackAndSend(firmwareList.get(packIndex));
                        } else {
                            sendEndPack();
                        }

                        notifyUpdateProgress(firmwareList.size(), packIndex);
                    }

                    break;
                case NACK:
                    // After the end marker, packIndex equals the size, so a NACK resends nothing.
                    if (packIndex >= 0 && packIndex < firmwareList.size()) {
                        Log.e(TAG, "重发包 = " + packIndex);
                        splitPackAndSend(firmwareList.get(packIndex));
                    }
                    break;
            }
        }
    }

    /**
     * @return 拆分的结果
     */
    private ArrayList<byte[]> parsePackets(byte[] data) {
        ArrayList<byte[]> packets = new ArrayList<>();
        //数据长度补足为ONE_LEN的整数倍，补足部分用0x1A填充
        if(data != null && data.length >= BleUtil.ONE_LEN) {
            // Padding always adds at least one byte. For 300 bytes with ONE_LEN 128, 300 % 128 =
            // 44, so 84 bytes are added, giving 384 bytes in 3 blocks. For 256 bytes, 128 bytes
            // are added, so the third block is all 0x1A.
            int fixCount = BleUtil.ONE_LEN - data.length % BleUtil.ONE_LEN;
            byte[] newData = new byte[fixCount + data.length];
            for (int j = 0; j < newData.length; j++) {
                if(j < data.length){
                    newData[j] = data[j];
                }else{
                    newData[j] = CTRLZ_VALUE;
                }
            }
            // Each block becomes [0x01][sequence][0xFF−sequence][block][CRC high][CRC low],
            // ONE_LEN+5 bytes. Sequence numbers start at 1 and wrap as a byte, so the 256th block
            // gets 0.
            for (int i = 0; i < newData.length; i = i + BleUtil.ONE_LEN) {
                byte[] packBytes = new byte[BleUtil.ONE_LEN];
                System.arraycopy(newData, i, packBytes, 0, BleUtil.ONE_LEN);

                // The CRC covers only the block data, not the header bytes.
                short crc = crcCheck(packBytes);
                int oldLength = packBytes.length;
                int newLength = oldLength + OTHER_LENGTH;
                byte[] newPackBytes = new byte[newLength];

                System.arraycopy(packBytes, 0, newPackBytes, 3, BleUtil.ONE_LEN);
                newPackBytes[0] = PACKAGE_HEAD; //包头
                byte package_order = (byte) ((i / BleUtil.ONE_LEN) + 1); //包序号
                byte package_order_not = (byte) (0xFF - package_order); //反码
                //第二个字节为数据包序号
                newPackBytes[1] = package_order;
                //第三个字节为数据包序号反码
                newPackBytes[2] = package_order_not;
                //CRC校验码的高八位
                newPackBytes[newLength - 2] = (byte) ((crc & 0xFF00) >> 8);
                //CRC校验码的低八位
                newPackBytes[newLength - 1] = (byte) (crc & 0x00FF);

                packets.add(newPackBytes);
            }

        }
        return packets;
    }

    /**
     * Table-driven CRC-16 with initial value 0, most significant byte first, using
     * BleUtil.crc16tab. The 0xff mask keeps the sign extension of negative bytes and of the
     * shifted short out of the table index. It is used both to build firmware packets and to check
     * received file frames.
     */
    private short crcCheck(byte[] bcds) {
        short crc = 0;
        for (byte b : bcds) {
            short index = (short) ((crc >> 8) ^ b);
            index = (short) (index & 0xff);
            crc = (short) ((crc << 8) ^ BleUtil.crc16tab[index]);
        }
        return crc;
    }

    /**
     * Queues full PACKAGE_LENGTH chunks with a 5 ms sleep after each, then the remainder. For
     * example, 133 bytes with a length of 20 give six 20-byte chunks and a 13-byte tail. When the
     * length divides exactly, the tail is empty and sendValue just pumps the queue.
     */
    private void splitPackAndSend(byte[] sendValue) {
        int index = 0;
        while (index <= sendValue.length - PACKAGE_LENGTH) {
            byte[] chunk = new byte[PACKAGE_LENGTH];
            System.arraycopy(sendValue, index, chunk, 0, PACKAGE_LENGTH);
            sendValue(chunk, true);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            index += PACKAGE_LENGTH;
        }
        int lastCount = (sendValue.length) % PACKAGE_LENGTH;
        byte[] last = new byte[lastCount];
        System.arraycopy(sendValue, sendValue.length / PACKAGE_LENGTH
                * PACKAGE_LENGTH, last, 0, lastCount);
        // Cleared before the packet's last chunk, so the device's ACK advances to the next packet
        // instead of ending the upgrade.
        BleConfig.IS_END_UPDATE = false;
        sendValue(last, true);
    }

    /**
     * Queues the single end byte 0x04 and sets the flag, so the ACK that follows is taken as
     * completion.
     */
    private void sendEndPack() {
        Log.e("update", "发送最后一包");
        AndroidBle.getInstance().sendValue(new byte[]{END_UPDATE}, true);
        BleConfig.IS_END_UPDATE = true;
    }

    /**
     * The raw image is kept so packets can be rebuilt when the device asks for other sizes.
     */
    private byte[] firmwareData = new byte[0];
    /**
     * Null until setUpdateDataBuffer runs.
     */
    private ArrayList<byte[]> firmwareList;

    public void addUpdateFirmwareListener(IFirmwareListener updateListener) {
        if (updateFirmwareListenerList != null) {
            if (!updateFirmwareListenerList.contains(updateListener)) {
                updateFirmwareListenerList.add(updateListener);
            }
        }
    }

    public void removeUpdateFirmwareListener(IFirmwareListener updateListener) {
        if (updateFirmwareListenerList != null) {
            updateFirmwareListenerList.remove(updateListener);
        }
    }

    public void removeUpdateFirmwareListener() {
        if (updateFirmwareListenerList != null) {
            updateFirmwareListenerList.clear();
        }
    }

    /**
     * Always clears the started flag, but notifies listeners only on the first call since
     * updateVersion.
     */
    private void notifyUpdateComplete(boolean isSucceed) {
        bStartUpgrade = false;
        if (!hasSendComplete) {
            hasSendComplete = true;
            if (updateFirmwareListenerList != null) {
                for (int i = 0; i < updateFirmwareListenerList.size(); i++) {
                    updateFirmwareListenerList.get(i).onUpdateCompleted(isSucceed);
                }
            }
        }
    }

    /**
     * Reports the total packet count and the index just advanced to, which equals the total once
     * the end marker is sent.
     */
    private void notifyUpdateProgress(int size, int index) {
        if (updateFirmwareListenerList != null) {
            for (int i = 0; i < updateFirmwareListenerList.size(); i++) {
                updateFirmwareListenerList.get(i).onUpdateProgress(size, index);
            }
        }
    }

    /**
     * Splits using the ONE_LEN in force now; a 0x43 frame with sizes splits the image again.
     */
    public void setUpdateDataBuffer(byte[] firmwareData) {
        this.firmwareData = firmwareData;
        firmwareList = parsePackets(firmwareData);
    }

    public interface IFirmwareListener {
        /**
         * 升级结束
         *
         * @param isSucceed 是否成功
         */
        void onUpdateCompleted(boolean isSucceed);

        /**
         * 升级的进度
         *
         * @param total 总进度
         * @param index 当前进度位置
         */
        void onUpdateProgress(int total, int index);
    }

    /**
     * Returns 100 when no packets have been prepared.
     */
    public int getSize() {
        return firmwareList == null ? 100 : firmwareList.size();
    }

    ///////////////////////////////////OTA end////////////////////////////////////////////
    //////////////////////////sys////////////////////////
    private int SHORT_SIZE = 128;
    /**
     * Payload size for frames whose header byte is 2; header byte 1 uses SHORT_SIZE.
     */
    private int LONG_SIZE = 1024;
    /**
     * Received bytes not yet consumed, kept across notifications, since a frame can span several
     * of them.
     */
    private LinkedList<Byte> DataList = new LinkedList<>();
    /**
     * File length taken from the first four payload bytes of the first frame.
     */
    private int FILE_SIZE = 0;
    private int FILE_SIZE_AND_LENGTH = 0;
    /**
     * Number of frames expected for the file, including the four length bytes.
     */
    private int FILE_PER_SIZE = 0;
    private int FILE_LENGTH_IN_BYTE = 4;
    /**
     * Created without a looper argument, so it uses the looper of the thread that first calls
     * getInstance, and that thread must have one.
     */
    private Handler handler = new Handler();
    private long receiveTime = 0;
    /**
     * The watchdog sends CAN and gives up once resendIndex goes above this.
     */
    private int RESEND_TIMES = 20;
    private int resendIndex = 0;
    /**
     * Both the watchdog period and the silence limit: 300 ms for 128-byte frames and 500 ms for
     * 1024-byte frames, chosen for each accepted frame.
     */
    private int TIME_OUT_TIMES = 300;
    /**
     * Interval in ms between service discovery retries.
     */
    private int TIME_OUT_DISCOVERY = 3000;
    /**
     * Count of accepted frames; it must match each frame's sequence byte modulo 256.
     */
    private int packageIndex = 0;
    private String fileName = "";

    /**
     * Watchdog, started only after the first accepted frame. On each tick, if no data arrived for
     * longer than TIME_OUT_TIMES, it sends NACK and counts a timeout. For example, at 300 ms the
     * 21st timeout in a row sends CAN, reports failure and leaves file mode. Any received data
     * resets the count in dealSysValue.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            long localCurrent = System.currentTimeMillis();
            long distance = localCurrent - receiveTime;
            if (distance > TIME_OUT_TIMES) {
                resendIndex++;
                receiveTime = localCurrent;
                if (resendIndex > RESEND_TIMES) {
                    sendValue(new byte[]{CAN}, true);
                    setOnCheckDeviceCallBack(false);
                    destroyHandler();
                } else {
                    sendValue(new byte[]{NACK}, true);
                    handler.postDelayed(mRunnable, TIME_OUT_TIMES);
                }
            } else {
                handler.postDelayed(mRunnable, TIME_OUT_TIMES);
            }
        }
    };

    /**
     * The result arrives later in onReadRemoteRssi; nothing happens without a GATT client.
     */
    public void readRssi(){
        if (mBluetoothGatt!=null){
            mBluetoothGatt.readRemoteRssi ();
        }
    }

    /**
     * 接收到的第一个字节代表包头，包头为0x02表示1024字节的数据包，包头为0x01表示128字节的数据包。
     *
     * @param value  包含包头，应答数据，CRC校验码
     * @param isLast 是否是最后一个包
     */
    public void dealSysValue(byte[] value, boolean isLast) {
        // The lone 0x04 frame: it is acknowledged, the watchdog stops, EEG mode comes back and
        // listeners get success.
        if (isLast) {
            sendValue(new byte[]{ACK}, true);
            destroyHandler();
            setOnCheckDeviceCallBack(true);
            return;
        }
        // Any incoming bytes count as activity for the watchdog and reset its timeout count.
        receiveTime = System.currentTimeMillis();
        resendIndex = 0;
        for (int i = 0; i < value.length; i++) {
            DataList.add(value[i]);
        }
        int maxLength = SHORT_SIZE;
        // The header is valid when the first byte is 1 or 2 and the third is 255 minus the second.
        // This reads the first three buffered bytes, so at least three must be present after
        // appending.
        if ((DataList.get(0) == 1 || DataList.get(0) == 2) && DataList.get(2) == (byte) (255 - DataList.get(1))) {
            maxLength = (DataList.get(0) == 1) ? SHORT_SIZE : LONG_SIZE;
        }
        //取出所有满maxLength(128 或者 1024) + 5个字节的 所有数据
        for (int i = 0; i < DataList.size(); i++) {
            if (DataList.size() >= maxLength + 5) {
                if ((DataList.get(0) == 1 || DataList.get(0) == 2) && DataList.get(2) == (byte) (255 - DataList.get(1))) {
                    int packetLength = (DataList.get(0) == 1) ? SHORT_SIZE : LONG_SIZE;
                    TIME_OUT_TIMES = (DataList.get(0) == 1) ? 300 : 500;
                    //一个完整的数据包的总长度
                    int allMaxLength = packetLength + 5;
                    byte[] tempBytes = new byte[allMaxLength];
                    for (int j = 0; j < tempBytes.length; j++) {
                        tempBytes[j] = DataList.removeFirst();
                    }
                    byte[] payload = new byte[packetLength];
                    //获取payload的数据
                    for (int s = 0; s < payload.length; s++) {
                        payload[s] = tempBytes[s + 3];
                    }
                    // The CRC covers only the payload; the high byte must sit second to last and
                    // the low byte last. On a mismatch the frame is already removed, a NACK is
                    // sent and parsing goes on.
                    short crc = crcCheck(payload);
                    byte checkByte1 = (byte) (crc & 0x00FF);
                    byte checkByte2 = (byte) ((crc & 0xFF00) >> 8);
                    byte tempByte1 = tempBytes[tempBytes.length - 2];
                    byte tempByte2 = tempBytes[tempBytes.length - 1];
                    if (checkByte2 != tempByte1 || checkByte1 != tempByte2) {
                        sendValue(new byte[]{NACK}, true);
                        continue;
                    }
                    // The expected sequence is the low 8 bits of the incremented count, so count
                    // 256 matches sequence 0. On a mismatch the count is put back, a NACK is sent,
                    // and any remaining buffered bytes wait for the next notification.
                    packageIndex++;
                    if ((packageIndex & 0xFF) != (tempBytes[1] & 0xFF)) {
                        packageIndex = packageIndex - 1;
                        packageIndex = Math.max(packageIndex, 0);
                        sendValue(new byte[]{NACK}, true);
                        return;
                    }
                    // Each accepted frame is acknowledged before its data is written, and the
                    // watchdog restarts with that frame's timeout.
                    sendValue(new byte[]{ACK}, true);
                    checkTimeOut();
                    // First frame: the file at SYS_DEVICE_DATA_PATH is deleted and the frame count
                    // is the ceiling of (size+4)/packetLength. For example, size 1000 with
                    // 128-byte frames gives 1004/128 = 7 remainder 108, so 8 frames. The rest of
                    // the first payload after the length bytes is written to the file.
                    if (tempBytes[1] == 1 && packageIndex == 1) {//第一帧
                        File file = new File(BleUtil.SYS_DEVICE_DATA_PATH);
                        BleUtil.deleteFile(file);
                        FILE_SIZE = byte2Int(new byte[]{payload[0], payload[1], payload[2], payload[3]});
                        FILE_SIZE_AND_LENGTH = FILE_SIZE + FILE_LENGTH_IN_BYTE;
                        int remainValue = FILE_SIZE_AND_LENGTH % packetLength;
                        int per_length = FILE_SIZE_AND_LENGTH / packetLength;
                        if (remainValue != 0) {
                            per_length += 1;
                        }
                        FILE_PER_SIZE = per_length;
                        int samplePointSize = packetLength - FILE_LENGTH_IN_BYTE;
                        byte[] sample = new byte[samplePointSize];
                        for (int s = 0; s < samplePointSize; s++) {
                            sample[s] = payload[FILE_LENGTH_IN_BYTE + s];
                        }
                        fileName = "offline.zip";
                        BleUtil.saveByte2Data(fileName, sample);
                    } else {
                        // On the last expected frame, only the bytes that belong to the file are
                        // written. In the example, 1004 % 128 = 108 bytes, one byte per
                        // saveByte2Data call; a zero remainder writes the whole payload.
                        if (packageIndex == FILE_PER_SIZE) {
                            int remain = FILE_SIZE_AND_LENGTH % packetLength;
                            int length = remain == 0 ? packetLength : remain;
                            for (int s = 0; s < length; s++) {
                                BleUtil.saveByte2Data(fileName, new byte[]{payload[s]});
                            }
                        } else {
                            BleUtil.saveByte2Data(fileName, payload);
                        }

                    }
                    // Listeners get the accepted frame count and the expected total, in that
                    // order.
                    OnSysProgress(packageIndex, FILE_PER_SIZE);

                } else {
                    DataList.removeFirst();
                }
            } else {
                break;
            }
        }

    }

    /**
     * Little-endian: {0xE8, 0x03, 0x00, 0x00} gives 1000.
     */
    private int byte2Int(byte[] res) {
        // 小端字节序转int
        return (res[3] & 0xff) << 24 | (res[2] & 0xff) << 16 | (res[1] & 0xff) << 8 | (res[0] & 0xff);
    }

    /**
     * Replaces any pending watchdog run, so only one is scheduled.
     */
    private void checkTimeOut() {
        handler.removeCallbacks(mRunnable);
        handler.postDelayed(mRunnable, TIME_OUT_TIMES);
    }

    /**
     * Ends file mode: counters are reset, the watchdog stops and EEG mode returns. Unless the
     * connected device reports isHst, openDatas is sent; DataList is not cleared here.
     */
    private void destroyHandler() {
        Log.w(TAG, "destroyHandler");
        packageIndex = 0;
        resendIndex = 0;
        handler.removeCallbacks(mRunnable);
        currentType = OPEN_EEG_TYPE;
        SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
        if (device != null && !device.isHst()){
            Log.d(TAG, "openDatas");
            OrderUtils.openDatas();
        }
    }


    /**
     * Tells every listener whether the file transfer ended with 0x04 or was cancelled after too
     * many timeouts.
     */
    private void setOnCheckDeviceCallBack(boolean isSuccess) {
        for (OnConnectListener listener : onConnectListeners) {
            listener.OnSysDevice(isSuccess);
        }
    }

    /**
     * Passes the RSSI read for the connected device to every listener.
     */
    private void setOnRssiCallback(int rssi){
        for (OnConnectListener listener : onConnectListeners) {
            listener.onRssi(rssi);
        }
    }

    /**
     * Passes the accepted frame count first, then the expected total.
     */
    private void OnSysProgress(int index, int size) {
        for (OnConnectListener listener : onConnectListeners) {
            listener.OnSysProgress(index, size);
        }
    }

}
