/*
 * Shared BLE constants: the status codes returned by initBleClient, characteristic and descriptor
 * UUIDs compared as lowercase strings during discovery, connection codes sent to listeners, and
 * the preference key holding the reconnect address.
 */
package com.welnelix.umindsleep.yuyue;

public class YBleConfig {

    public static final int NOT_SUPPORT_BLE = -1;
    public static final int SUPPORT_BLE = 0;
    public static final int INIT_BLE_FAILED = -2;

    public static String WRITE_CHARACTER_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static String NOTIFY_CHARACTER_UUID = "0000ffe4-0000-1000-8000-00805f9b34fb";
    public static final String DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    public static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";

    public static final int BLE_CONNECT = 0x10;
    public static final int BLE_DISCONNECT = 0x11;

    public static final String DEVICE_ADDRESS = "yuyue_device_address";
}
