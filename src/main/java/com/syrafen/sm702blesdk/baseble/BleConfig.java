package com.syrafen.sm702blesdk.baseble;

/**
 * State shared by the headband link while a firmware update runs.
 */
public class BleConfig {
    /**
     * Set when the device has accepted the update command. From then on AndroidBle hands the
     * notifications to its update sender instead of DataParseUtil.
     */
    public static boolean REPARE_UPDATE_DEVICE = false;

    /**
     * Set once the end-of-transfer byte has been sent, so that the next ACK ends the update.
     */
    public static boolean IS_END_UPDATE = false;
}
