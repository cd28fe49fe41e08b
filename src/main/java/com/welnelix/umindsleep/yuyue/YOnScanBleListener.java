/*
 * Callback for a scanned Bluetooth device, its rssi and a byte array.
 */
package com.welnelix.umindsleep.yuyue;

import android.bluetooth.BluetoothDevice;

public interface YOnScanBleListener {

    void onScanBle(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes);
}
