package com.welnelix.umindsleep.data.runable;

import com.syrafen.sm702blesdk.bean.AlphaData2File;

/**
 * Appends one raw angle value to the record's original degree file, one byte per value.
 */
public class SaveDegreeOriginalDataRunnable extends SaveIntegerRunnable {

    public SaveDegreeOriginalDataRunnable(int degree) {
        super(degree, AlphaData2File.DEGREE_ORIGINAL_DATA_FILE);
    }
}
