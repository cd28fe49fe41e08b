/*
 * Callback interface reporting a connection status for an address, plus onWriteCharaDiscovered.
 */
package com.welnelix.umindsleep.yuyue;

public interface YOnConnectListener {

    void onConnectStatus(String address, int connectStatus);

    void onWriteCharaDiscovered();
}
