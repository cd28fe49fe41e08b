/*
 * Declares the Bluetooth LE operations a device link must offer: adapter state, connecting by
 * address, sending bytes, and two kinds of disconnect.
 */
package com.welnelix.umindsleep.yuyue;

import android.bluetooth.BluetoothAdapter;

public abstract class YAbsBle {
    /**
     * 蓝牙适配器是否可用
     */
    public abstract boolean adapterEnabled();

    /**
     * 蓝牙适配器
     */
    public abstract BluetoothAdapter getAdapter();

    /**
     * 连接ble
     */
    public abstract void connect(String address);


    public abstract boolean sendValue(byte[] data, boolean flag);

    /**
     * 断开蓝牙
     */
    public abstract void disConnect();

    public abstract void disConnectAndNotReconnect();
}
