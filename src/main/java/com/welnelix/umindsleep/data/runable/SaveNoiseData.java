package com.welnelix.umindsleep.data.runable;

import com.syrafen.sm702blesdk.bean.AlphaData2File;

/**
 * Appends one noise level to the record's noise file, one byte per value.
 */
public class SaveNoiseData {

    /**
     * Writes on the caller's thread, so values from one thread keep their order in the file.
     */
    public static synchronized void saveData(int value) {
        new SaveIntegerRunnable(value, AlphaData2File.NOISE_DATA_FILE).run();
    }
}
