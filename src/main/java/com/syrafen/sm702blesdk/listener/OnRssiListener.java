/*
 * Callback that receives one RSSI reading as an integer.
 */
package com.syrafen.sm702blesdk.listener;

public interface OnRssiListener {
    void onRssi(int rssi);
}
