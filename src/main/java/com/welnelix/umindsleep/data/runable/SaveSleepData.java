package com.welnelix.umindsleep.data.runable;

import com.syrafen.sm702blesdk.bean.AlphaData2File;

/**
 * Appends one sleep state to the record's sleep state file, one byte per value.
 */
public class SaveSleepData {

    /**
     * Writes on the caller's thread, so values from one thread keep their order in the file.
     */
    public static synchronized void saveData(int value) {
        new SaveIntegerRunnable(value, AlphaData2File.SLEEP_STATE_FILE).run();
    }
}
