package com.welnelix.umindsleep.data.runable;

import com.syrafen.sm702blesdk.bean.AlphaData2File;

/**
 * Appends one heart rate to the record's BPM file, one byte per value.
 */
public class SaveBPMDataRunnable extends SaveIntegerRunnable {

    public SaveBPMDataRunnable(int bpm) {
        super(bpm, AlphaData2File.BPM_DATA_FILE);
    }
}
