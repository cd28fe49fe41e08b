/*
 * Callback for one scan result: the device, its RSSI and the raw scan record.
 */
package com.syrafen.sm702blesdk.listener;

import android.bluetooth.BluetoothDevice;

public interface OnScanBleListener {
    void onScanBle(BluetoothDevice device, int rssi, byte[] scanRecord);
}
