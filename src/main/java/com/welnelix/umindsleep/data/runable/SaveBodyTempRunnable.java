package com.welnelix.umindsleep.data.runable;

import com.syrafen.sm702blesdk.bean.AlphaData2File;

/**
 * Appends one body temperature to the record's temperature file as a four-byte float.
 */
public class SaveBodyTempRunnable extends SaveFloatRunnable {

    public SaveBodyTempRunnable(float temperature) {
        super(temperature, AlphaData2File.TEMPERATURE_DATA_FILE);
    }
}
