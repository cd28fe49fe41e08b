/*
 * Callback that reports only whether a device check found data.
 */
package com.syrafen.sm702blesdk.listener;

/**
 * @descirption: 数据交互接口
 */
public interface OnCheckDeviceListener {
    void onCheckDeviceData(boolean hasData);
}
