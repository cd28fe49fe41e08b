package com.welnelix.umindsleep.data.runable;

import com.syrafen.sm702blesdk.bean.AlphaData2File;

/**
 * Appends one raw position value to the record's original position file, one byte per value.
 */
public class SavePosOriginalDataRunnable extends SaveIntegerRunnable {

    public SavePosOriginalDataRunnable(int position) {
        super(position, AlphaData2File.POSITION_ORIGINAL_DATA_FILE);
    }
}
