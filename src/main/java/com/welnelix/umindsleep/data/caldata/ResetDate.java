/*
 * Reinitialises all six aggregator classes, clearing their partial windows and result lists.
 */
package com.welnelix.umindsleep.data.caldata;

public class ResetDate {

    public static void resetData() {
        BodyPosition.init();
        BPMData.init();
        Spo2Data.init();
        Temperature.init();
        Spo2BPMSignalData.init();
        MoveData.init();
    }
}
