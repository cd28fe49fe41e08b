package com.welnelix.umindsleep.data.runable;

import com.syrafen.sm702blesdk.bean.AlphaData2File;

/**
 * Appends one background noise value to the record's noise file as a four-byte float.
 */
public class SaveBgNoiseDataRunnable extends SaveFloatRunnable {

    public SaveBgNoiseDataRunnable(float bgNoise) {
        super(bgNoise, AlphaData2File.BG_NOISE_DATA_FILE);
    }
}
