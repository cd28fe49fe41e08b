package com.welnelix.umindsleep.data.runable;

import com.syrafen.sm702blesdk.bean.AlphaData2File;

/**
 * Appends one SpO2 value to the record's SpO2 file, one byte per value.
 */
public class SaveSpo2DataRunnable extends SaveIntegerRunnable {

    public SaveSpo2DataRunnable(int spo2) {
        super(spo2, AlphaData2File.SPO2_DATA_FILE);
    }
}
