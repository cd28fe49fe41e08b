package com.welnelix.umindsleep.data.runable;

import com.syrafen.sm702blesdk.bean.AlphaData2File;

/**
 * Appends one snore value to the record's snore file as a four-byte float.
 */
public class SaveSnoreData {

    /**
     * Writes on the caller's thread, so values from one thread keep their order in the file.
     */
    public static synchronized void saveData(float value) {
        new SaveFloatRunnable(value, AlphaData2File.SNORE_DATA_FILE).run();
    }
}
