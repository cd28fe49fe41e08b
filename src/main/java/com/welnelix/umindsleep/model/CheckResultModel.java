/*
 * Collects one int result per device check, where 1 means the check passed. Every field except
 * temp starts at 0, so a new instance reports each of those checks as failed until its setter is
 * called with 1. The getters and setters only store and return the values.
 */
package com.welnelix.umindsleep.model;

import java.io.Serializable;

/**
 * 设备检测结果：每项 1 通过，其他未通过
 */
public class CheckResultModel implements Serializable {
    /**
     * Any value other than 1 counts as a failure, including the default 0 and negative numbers.
     */
    private int eeg;
    private int pos;
    private int mic;
    private int spo;
    /**
     * This is the only field with a starting value, so temp passes even if setTemp is never
     * called.
     */
    private int temp = 1; //no check on the device screen measures it, so it starts as passed
    private int battery;
    private int rssi;
    private int store;

    public int getEeg() {
        return eeg;
    }

    public void setEeg(int eeg) {
        this.eeg = eeg;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getMic() {
        return mic;
    }

    public void setMic(int mic) {
        this.mic = mic;
    }

    public int getSpo() {
        return spo;
    }

    public void setSpo(int spo) {
        this.spo = spo;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }
}
