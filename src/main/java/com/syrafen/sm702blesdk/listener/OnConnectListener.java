package com.syrafen.sm702blesdk.listener;

/**
 * Every callback has an empty body, so a subclass overrides only the events it needs.
 */
public abstract class OnConnectListener {
    /**
     * ble reported rssi
     */
    public void onRssi(int rssi) {

    }

    /**
     * connect event reported for the device with the given mac
     */
    public void onConnectStatus(String mac, int status) {
    }

    /**
     * the device's write characteristic has been discovered
     */
    public void onWriteCharaDiscovered() {
    }

    public void OnSysDevice(boolean isSuccess) {
    }

    /**
     * sync progress callback
     * @param progress current progress
     * @param total total
     */
    public void OnSysProgress(int progress, int total) {
    }
}
