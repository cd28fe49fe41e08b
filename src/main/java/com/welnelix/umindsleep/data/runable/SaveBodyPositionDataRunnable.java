package com.welnelix.umindsleep.data.runable;

import com.syrafen.sm702blesdk.bean.AlphaData2File;

/**
 * Appends one body position to the record's position file, one byte per value.
 */
public class SaveBodyPositionDataRunnable extends SaveIntegerRunnable {

    public SaveBodyPositionDataRunnable(int position) {
        super(position, AlphaData2File.BODY_POSITION_DATA_FILE);
    }
}
