package com.welnelix.umindsleep.data.runable;

import com.syrafen.sm702blesdk.bean.AlphaData2File;

/**
 * Appends one SpO2 waveform sample to the record's signal file, one byte per value.
 */
public class SaveSpo2BMPSignalDataRunnable extends SaveIntegerRunnable {

    public SaveSpo2BMPSignalDataRunnable(int signal) {
        super(signal, AlphaData2File.SPO2_BMP_SIGNAL_DATA_FILE);
    }
}
