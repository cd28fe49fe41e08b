package com.syrafen.sm702blesdk.listener;

import com.syrafen.sm702blesdk.bean.DeviceStatus;
import com.syrafen.sm702blesdk.bean.SleepReport;
import com.syrafen.sm702blesdk.model.BatteryStatus;
import com.syrafen.sm702blesdk.model.ControlType;

import java.util.List;

/**
 * Data decoded from the headband by DataParseUtil. Every callback has an empty body, so a
 * subclass overrides only the events it needs. Callbacks come on the Bluetooth thread.
 */
public abstract class OnDataListener {
    /**
     * the handshake after a connection has ended: true when the device answered every query
     */
    public void onDataConnect(boolean isConnect) {
    }

    /**
     * firmware version, "V" followed by the number, for example "V1.2.3"
     */
    public void onDeviceVersion(String version) {
    }

    public void onHardwareVersion(String version) {
    }

    public void onDeviceSN(String sn) {
    }

    public void onDeviceStatus(DeviceStatus status) {
    }

    /**
     * whether the device holds offline data that has not been synced
     */
    public void onCheckDeviceData(boolean hasData) {
    }

    /**
     * signal quality, about once a second: 0 or 20 good, 200 off the head
     */
    public void onSignalQuality(int quality) {
    }

    /**
     * raw EEG samples, 256 per second
     */
    public void onEegdata(int[] data) {
    }

    public void onDisturb(int disturb) {
    }

    public void onAttentionESense(int attention) {
    }

    public void onMeditationESense(int meditation) {
    }

    /**
     * posture name, posture code 0-7 and body movement 0-10, twice a second
     */
    public void onBodyMove(String posture, int position, int move) {
    }

    /**
     * heart rate, SpO2 and three further values of the heart algorithm; a heart rate of 0 or 255
     * means no reading
     */
    public void onHeartSpo2(int heartRate, int spo2, int value1, int value2, int value3) {
    }

    /**
     * raw red and infrared values of the SpO2 sensor
     */
    public void onHrSpo2Data(int red, int infrared) {
    }

    /**
     * body and ambient temperature in °C
     */
    public void onBodyAmbientTemp(float bodyTemp, float ambientTemp) {
    }

    public void onGyroTemp(float temp) {
    }

    public void onGyro(int gyroX, int gyroY, int gyroZ, int accX, int accY, int accZ) {
    }

    public void onFallDetect(int[] result) {
    }

    public void onDistance(float distance, int label, int proximity) {
    }

    public void onMicData(int snore, int value1, int value2) {
    }

    /**
     * battery state, level in percent and voltage in volts
     */
    public void onBattery(BatteryStatus status, float level, float voltage) {
    }

    /**
     * number of live packets lost so far
     */
    public void onPacketLoss(int count) {
    }

    /**
     * the device's answer to a switch or data command: the command and its result code
     */
    public void onDataOpen(ControlType controlType, int data) {
    }

    /**
     * the device is powering off; 1 when it was asked to or its button was held
     */
    public void onPowerOff(int result) {
    }

    /**
     * text answered to a command line sent with OrderUtils.sendDebug
     */
    public void onDebug(String debug) {
    }

    public void onReportList(List<SleepReport> list) {
    }

    /**
     * report generation: report id, 0 for the report of the stopped recording or 1 for a stored
     * one, and 0 for success or 1 for failure
     */
    public void onReportState(int id, int type, int state) {
    }
}
