/*
 * Callback that reports a single success flag for a device operation.
 */
package com.syrafen.sm702blesdk.listener;

public interface OnSysDeviceListener {
    void OnSysDevice(boolean isSuccess);
}
