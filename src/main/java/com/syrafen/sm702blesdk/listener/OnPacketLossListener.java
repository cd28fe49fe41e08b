/*
 * Callback that receives a count of lost packets as one integer.
 */
package com.syrafen.sm702blesdk.listener;

public interface OnPacketLossListener {
    void onPacketLoss(int lostCount);
}
