/*
 * Message with no data; receiving an instance of this type is the whole signal.
 */
package com.welnelix.umindsleep.eventbusmsg;

public class ResetRealTimeData {

    public ResetRealTimeData() {
    }

}
