/*
 * Callback receiving SpO2 and pulse rate values decoded by YDataParseUtil.
 */
package com.welnelix.umindsleep.yuyue;

public interface YOnDataListener {


    void onSpo2AndBpmData(int spo2, int bpm);


}
