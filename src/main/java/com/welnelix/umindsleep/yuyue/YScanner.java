/*
 * Runs a 14-second Bluetooth LE scan for devices whose name contains "tv23" in any case, skipping
 * the device currently connected, and reports results to listeners on the main thread. startScan
 * clears the list, seeds it with matching bonded devices, schedules the automatic stop, starts the
 * LE scan and then a background thread. While scanning, that thread pushes a sorted snapshot of
 * the list every 2 seconds. Scan results add new devices or update the rssi of known ones under a
 * lock on deviceList. stopScan or the timed runnable ends the thread and reports that scanning has
 * stopped.
 */
package com.welnelix.umindsleep.yuyue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class YScanner {

    /**
     * The notify thread keeps looping only while this is true.
     */
    private boolean scanning;


    private static final long SCAN_PERIOD = 1000 * 14;

    /**
     * Compared against lowercased names, so "TV23" and "tv23" both match.
     */
    private static String CONTAIN_NAME = "tv23";

    private BluetoothAdapter mBtAdapter;
    /**
     * Shared by the scan callback and the notify thread, which both lock on it before changing or
     * copying it.
     */
    private ArrayList<YSleepDevice> deviceList;
    private List<Listener> listeners;
    private NotifyScanListThread notifyScanListThread;
    /**
     * Posts on the main looper, so the automatic stop and every listener call run on the main
     * thread.
     */
    private Handler handler;

    public void addListener(Listener listener) {
        // No duplicate check is made; a listener added twice is notified twice.
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void clearListener() {
        listeners.clear();
    }

    public boolean isScanning() {
        return scanning;
    }

    public YScanner() {
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        listeners = new ArrayList<>();
        deviceList = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Bonded matches are listed first with rssi 0. A later scan result for the same name and
     * address only updates that rssi, since equality ignores rssi. Listeners are notified only
     * when at least one bonded device exists.
     */
    private void updatePairedDevice() {
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        BluetoothDevice connected = YAndroidBle.getInstance().getConnectedDevice();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String name = device.getName();
                if (!TextUtils.isEmpty(name) && !device.equals(connected) && name.toLowerCase().contains(CONTAIN_NAME)) {
                    deviceList.add(new YSleepDevice(device, 0));
                }
            }
            notifyDeviceListChanged(deviceList);
        }
    }

    /**
     * Interrupts any previous notify thread before starting a new one.
     */
    private void restartNotifyThread() {
        stopNotifyThread();
        notifyScanListThread = new NotifyScanListThread(this);
        notifyScanListThread.start();
    }

    private void stopNotifyThread() {
        if (notifyScanListThread != null) {
            notifyScanListThread.interrupt();
            notifyScanListThread = null;
        }
    }

    /**
     * Removing a pending stop first means calling startScan again restarts the full 14-second
     * window.
     */
    public void startScan() {
        deviceList.clear();
        handler.removeCallbacks(stopScanLeRunnable);
        updatePairedDevice();
        handler.postDelayed(stopScanLeRunnable, SCAN_PERIOD);
        // Must be set before restartNotifyThread, or the new thread's loop would exit on its first
        // check.
        scanning = true;
        mBtAdapter.startLeScan(mLeScanCallback);
        notifyScanStatus(scanning);
        restartNotifyThread();
    }

    /**
     * 14s后自动停止搜索
     */
    private Runnable stopScanLeRunnable = new Runnable() {

        @Override
        public void run() {
            // Repeats stopScan's steps, except that it has no pending callback of its own to
            // remove.
            try {
                stopNotifyThread();
                scanning = false;
                // 停止搜索后通知等待中
                notifyScanStatus(scanning);
                mBtAdapter.stopLeScan(mLeScanCallback);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Cancels the timed stop so it cannot fire later and report the stop a second time.
     */
    public void stopScan() {
        stopNotifyThread();
        handler.removeCallbacks(stopScanLeRunnable);
        scanning = false;
        // 停止搜索后通知等待中
        notifyScanStatus(scanning);
        mBtAdapter.stopLeScan(mLeScanCallback);
    }

    /**
     * Called for each received advertisement, so one device is seen many times; repeat sightings
     * refresh its rssi instead of adding entries.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(BluetoothDevice device, int rssi, byte[] record) {
            String name = device.getName();
            if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(CONTAIN_NAME) && !device.equals(YAndroidBle.getInstance().getConnectedDevice())) {
                YSleepDevice es = new YSleepDevice(device, rssi);
                synchronized (deviceList) {
                    // indexOf relies on YSleepDevice.equals, which matches on name and address
                    // only.
                    int index = deviceList.indexOf(es);
                    if (index <= -1) {
                        deviceList.add(es);
                    } else {
                        deviceList.get(index).setRssi(rssi);
                    }
                }
            }

        }
    };


    /**
     * Copies the listeners and devices before posting, so main-thread listeners see a fixed
     * snapshot. The snapshot is sorted strongest signal first: rssi values -40, -70 and 0 are
     * delivered as 0, -40, -70, so bonded seeds stay on top until a scan result updates them.
     */
    private void notifyDeviceListChanged(final ArrayList<YSleepDevice> list) {

        final ArrayList<Listener> listeners_list = new ArrayList<>(listeners);
        final ArrayList<YSleepDevice> newESList;
        synchronized (list) {
            newESList = new ArrayList<>(list);
        }
        Collections.sort(newESList);

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener l : listeners_list) {
                    l.onDeviceListUpdated(newESList);
                }
            }
        });
    }

    /**
     * The posted runnable captures this value, so listeners get the status from the time of the
     * call.
     */
    private void notifyScanStatus(boolean status) {

        final ArrayList<Listener> listeners_list = new ArrayList<>(listeners);

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener l : listeners_list) {
                    l.onScanning(status);
                }
            }
        });
    }

    /**
     * Ends when scanning turns false, when interrupted, or when interrupted while sleeping.
     */
    static class NotifyScanListThread extends Thread {

        YScanner mmScanner;

        public NotifyScanListThread(YScanner scanner) {
            mmScanner = scanner;
        }

        public void run() {
            super.run();
            while (mmScanner.isScanning() && !isInterrupted()) {
                try {
                    // 每2s通知一次蓝牙设备列表
                    Thread.sleep(2000);
                    // The first push comes 2 seconds after start; bonded devices were already
                    // reported by updatePairedDevice.
                    mmScanner.notifyDeviceListChanged(mmScanner.deviceList);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt during sleep clears the interrupted flag, so this break, not
                    // the loop test, ends the thread.
                    break;
                }
            }
        }
    }


    /**
     * Both methods are called on the main thread through the scanner's handler.
     */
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
        void onDeviceListUpdated(ArrayList<YSleepDevice> deviceList);
    }
}
