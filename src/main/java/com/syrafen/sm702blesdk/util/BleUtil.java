package com.syrafen.sm702blesdk.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Constants and file helpers of the headband link: the block length of a firmware update, the
 * CRC table of the XMODEM-style transfers, and where a synced offline file is written.
 */
public class BleUtil {
    private static final String TAG = "BleUtil";

    /**
     * Root folder of the app's device data. The app sets it at start.
     */
    public static String DATA_DIR = "";

    /**
     * Folder that receives the offline file of a sync (offline.zip). The app sets it at start.
     */
    public static String SYS_DEVICE_DATA_PATH = "";

    /**
     * Data bytes per block of a firmware update. The device may ask for another length when it
     * starts the transfer; a new connection sets it back to 128.
     */
    public static int ONE_LEN = 128;

    /**
     * CRC-16/XMODEM table (polynomial 0x1021, start 0, no reflection), one entry per byte value.
     */
    public static final int[] crc16tab = createCrc16Table();

    private static int[] createCrc16Table() {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            int crc = i << 8;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc = crc << 1;
                }
            }
            table[i] = crc & 0xFFFF;
        }
        return table;
    }

    /**
     * CRC-16/XMODEM of data, for example "123456789" gives 0x31C3.
     */
    public static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc = ((crc << 8) ^ crc16tab[((crc >> 8) ^ b) & 0xFF]) & 0xFFFF;
        }
        return crc;
    }

    /**
     * Deletes a file, or a folder with everything in it. A missing file is no error.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        if (!file.delete()) {
            Log.w(TAG, "delete failed " + file.getAbsolutePath());
        }
    }

    /**
     * Appends data to the file of that name in SYS_DEVICE_DATA_PATH, creating the folder and the
     * file when needed.
     */
    public static void saveByte2Data(String fileName, byte[] data) {
        File dir = new File(SYS_DEVICE_DATA_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir.getAbsolutePath());
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName), true)) {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "saveByte2Data " + e.getMessage());
        }
    }
}
