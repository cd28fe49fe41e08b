/*
 * Keeps one scan session and its device list: startScan empties the list, starts a legacy LE scan
 * and arms two timers on the main-thread handler, one that stops the scan after SCAN_PERIOD and
 * one that reports the list every NOTIFY_PERIOD until the scan ends. Each advertisement passes
 * through onDeviceFound, which filters it and merges it into deviceList. deviceList is locked
 * wherever it is read or written. Listeners receive copies of the list, and scan-state changes,
 * through posts to the main thread.
 */
package com.syrafen.sm702blesdk.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.model.BatteryStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Scans for headbands (names starting with NAME_PREFIX) and SpO2 rings (named Spo2Ble.BLE_NAME),
 * leaving out the devices already connected, and reports the list on the main thread every 2
 * seconds, strongest signal first.
 *
 * A headband advertises its charge state in its manufacturer data (AD type 0xFF):
 * [company id lo][company id hi][charge state: 0 using, 1 charging, 2 charged][battery %].
 */
public final class Scanner702 {
    /**
     * Headband names start with this, in any case.
     */
    public static final String NAME_PREFIX = "SM702";

    /**
     * The scan stops itself after 14 seconds.
     */
    private static final long SCAN_PERIOD = 1000 * 14;
    /**
     * Interval between list reports; the first report comes this long after the scan starts.
     */
    private static final long NOTIFY_PERIOD = 2000;

    /**
     * Null where the platform has no Bluetooth adapter; startScan asks for it again each time.
     */
    private BluetoothAdapter mBtAdapter;
    private final ArrayList<SleepDevice> deviceList = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only between a successful startLeScan and stopScan; notifyRunnable reads it to end its
     * repost loop.
     */
    private boolean scanning;

    public Scanner702() {
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Starts a new scan with an empty list. Does nothing but report "not scanning" when Bluetooth
     * is off.
     */
    public void startScan() {
        if (mBtAdapter == null) {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        synchronized (deviceList) {
            deviceList.clear();
        }
        // Clearing pending timers first gives a restarted scan a full 14-second window and keeps a
        // single notify loop.
        handler.removeCallbacks(stopScanRunnable);
        handler.removeCallbacks(notifyRunnable);
        // With Bluetooth off, listeners are only told false; no timers are armed and the list
        // stays empty.
        if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
            scanning = false;
            notifyScanStatus(false);
            return;
        }
        // A running scan is stopped before the same callback is registered again.
        if (scanning) {
            mBtAdapter.stopLeScan(mLeScanCallback);
        }
        // startLeScan's result decides everything after it; on false, listeners hear false and no
        // timers run.
        scanning = mBtAdapter.startLeScan(mLeScanCallback);
        notifyScanStatus(scanning);
        if (scanning) {
            handler.postDelayed(stopScanRunnable, SCAN_PERIOD);
            handler.postDelayed(notifyRunnable, NOTIFY_PERIOD);
        }
    }

    public void stopScan() {
        handler.removeCallbacks(stopScanRunnable);
        handler.removeCallbacks(notifyRunnable);
        // stopLeScan is called only when a scan was started, but listeners hear false on every
        // call.
        boolean wasScanning = scanning;
        scanning = false;
        if (mBtAdapter != null && wasScanning) {
            mBtAdapter.stopLeScan(mLeScanCallback);
        }
        notifyScanStatus(false);
    }

    private final Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports before stopScan clears scanning, because notifyRunnable reports nothing once
            // scanning is false.
            notifyDeviceListChanged();
            stopScan();
        }
    };

    private final Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                return;
            }
            notifyDeviceListChanged();
            handler.postDelayed(notifyRunnable, NOTIFY_PERIOD);
        }
    };

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onDeviceFound(device.getAddress(), device.getName(), rssi, scanRecord);
        }
    };

    /**
     * Adds a found device to the list, or refreshes its signal and charge state.
     */
    void onDeviceFound(String address, String name, int rssi, byte[] scanRecord) {
        // Devices without a name are never listed.
        if (TextUtils.isEmpty(name) || !isSupported(name) || isConnected(address)) {
            return;
        }
        // A fresh object is matched by indexOf through SleepDevice.equals; on a match, only
        // signal, charge state and battery are copied, and the name first seen is kept.
        SleepDevice found = new SleepDevice();
        found.setAddress(address);
        found.setName(name);
        found.setRssi(rssi);
        readManufacturerData(found, scanRecord);
        synchronized (deviceList) {
            int index = deviceList.indexOf(found);
            if (index < 0) {
                deviceList.add(found);
            } else {
                SleepDevice known = deviceList.get(index);
                known.setRssi(rssi);
                known.setChargeState(found.getChargeState());
                known.setBattery(found.getBattery());
            }
        }
    }

    /**
     * The ring needs an exact name, while the headband prefix ignores case, so "sm702-01" matches.
     */
    private static boolean isSupported(String name) {
        return name.equals(Spo2Ble.BLE_NAME) || name.toUpperCase().startsWith(NAME_PREFIX);
    }

    /**
     * Both singleton links are checked, so a device connected on either one stays hidden.
     */
    private static boolean isConnected(String address) {
        SleepDevice headband = AndroidBle.getInstance().getConnectedDevice();
        SleepDevice ring = Spo2Ble.getInstance().getConnectedDevice();
        return (headband != null && address.equals(headband.getAddress()))
                || (ring != null && address.equals(ring.getAddress()));
    }

    /**
     * Reads the charge state and battery from the manufacturer data of the advertising record,
     * if there is one. The record is a list of [length][type][data...] structures.
     */
    private static void readManufacturerData(SleepDevice device, byte[] record) {
        if (record == null) {
            return;
        }
        int i = 0;
        while (i < record.length) {
            int len = record[i] & 0xFF;
            // len counts the type and data bytes but not itself; a structure that would run past
            // the record's end stops the walk.
            if (len == 0 || i + len >= record.length) {
                break;
            }
            int type = record[i + 1] & 0xFF;
            // Only the first manufacturer structure is read; len >= 5 makes sure the battery byte
            // at i + 5 lies inside it. Example: [5][FF][lo][hi][1][80] gives
            // BatteryStatus.values()[1] and battery 80.
            if (type == ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA && len >= 5) {
                int charge = record[i + 4] & 0xFF;
                BatteryStatus[] states = BatteryStatus.values();
                // The charge byte is used as an index into BatteryStatus.values(); a value past
                // the last constant falls back to USING.
                device.setChargeState(charge < states.length ? states[charge] : BatteryStatus.USING);
                device.setBattery(record[i + 5] & 0xFF);
                return;
            }
            // Skips the length byte plus len bytes to reach the next structure.
            i += len + 1;
        }
    }

    private void notifyDeviceListChanged() {
        final ArrayList<SleepDevice> list;
        synchronized (deviceList) {
            // The copy is taken under the lock so sorting and the posted callback never touch the
            // live list.
            list = new ArrayList<>(deviceList);
        }
        Collections.sort(list, new Comparator<SleepDevice>() {
            @Override
            public int compare(SleepDevice a, SleepDevice b) {
                // Descending order by signal, so -40 comes before -70.
                return Integer.compare(b.getRssi(), a.getRssi());
            }
        });
        // Listeners are copied so later add or remove calls don't change this delivery.
        final ArrayList<Listener> listenerList = new ArrayList<>(listeners);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener l : listenerList) {
                    l.onDeviceListUpdated(list);
                }
            }
        });
    }

    private void notifyScanStatus(final boolean status) {
        final ArrayList<Listener> listenerList = new ArrayList<>(listeners);
        // Even from the main thread the call is posted, so listeners hear about it only after
        // startScan or stopScan has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener l : listenerList) {
                    l.onScanning(status);
                }
            }
        });
    }

    public interface Listener {
        /**
         * 搜索状态通知
         * @param scanning 是否正在搜索
         */
        void onScanning(boolean scanning);

        /**
         * 搜索到的设备列表 通知更新
         * @param deviceList 设备列表
         */
        void onDeviceListUpdated(ArrayList<SleepDevice> deviceList);
    }
}
