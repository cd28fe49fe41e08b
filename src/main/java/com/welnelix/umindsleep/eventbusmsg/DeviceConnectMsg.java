/*
 * Immutable message carrying one connection count, fixed by the constructor, with no setter.
 */
package com.welnelix.umindsleep.eventbusmsg;

public final class DeviceConnectMsg {
    private int connectTimes;

    public int getConnectTimes() {
        return connectTimes;
    }

    public DeviceConnectMsg(int connectTimes) {
        this.connectTimes = connectTimes;
    }
}
