/*
 * Holds heart-rate results: two raw strings (bpm data and bpm signal data) and max, min and avg
 * values for three groups named sleep, rem and nrem. Each value is a plain int or String with its
 * own getter and setter. The class computes nothing and links no fields.
 */
package com.welnelix.umindsleep.model.record;

public class HeartDataBean {


    /**
     * bpmData :
     * bpmSignalData :
     * sleepMaxValue : 0
     * sleepMinValue : 0
     * sleepAvgValue : 0
     * remMaxValue : 0
     * remMinValue : 0
     * remAvgValue : 0
     * nremMaxValue : 0
     * nremMinValue : 0
     * nremAvgValue : 0
     */

    private String bpmData;
    private String bpmSignalData;
    /**
     * Each group stores max, min and avg separately, and nothing checks that min ≤ avg ≤ max. An
     * unset value reads as 0, which can't be told from a measured 0.
     */
    private int sleepMaxValue;
    private int sleepMinValue;
    private int sleepAvgValue;
    private int remMaxValue;
    private int remMinValue;
    private int remAvgValue;
    private int nremMaxValue;
    private int nremMinValue;
    private int nremAvgValue;

    /**
     * Null until set; the string is held as given, with no parsing into numbers.
     */
    public String getBpmData() {
        return bpmData;
    }

    public void setBpmData(String bpmData) {
        this.bpmData = bpmData;
    }

    public int getSleepMaxValue() {
        return sleepMaxValue;
    }

    public void setSleepMaxValue(int sleepMaxValue) {
        this.sleepMaxValue = sleepMaxValue;
    }

    public int getSleepMinValue() {
        return sleepMinValue;
    }

    public void setSleepMinValue(int sleepMinValue) {
        this.sleepMinValue = sleepMinValue;
    }

    public int getSleepAvgValue() {
        return sleepAvgValue;
    }

    public void setSleepAvgValue(int sleepAvgValue) {
        this.sleepAvgValue = sleepAvgValue;
    }

    public int getRemMaxValue() {
        return remMaxValue;
    }

    public void setRemMaxValue(int remMaxValue) {
        this.remMaxValue = remMaxValue;
    }

    public int getRemMinValue() {
        return remMinValue;
    }

    public void setRemMinValue(int remMinValue) {
        this.remMinValue = remMinValue;
    }

    public int getRemAvgValue() {
        return remAvgValue;
    }

    public void setRemAvgValue(int remAvgValue) {
        this.remAvgValue = remAvgValue;
    }

    public int getNremMaxValue() {
        return nremMaxValue;
    }

    public void setNremMaxValue(int nremMaxValue) {
        this.nremMaxValue = nremMaxValue;
    }

    public int getNremMinValue() {
        return nremMinValue;
    }

    public void setNremMinValue(int nremMinValue) {
        this.nremMinValue = nremMinValue;
    }

    public int getNremAvgValue() {
        return nremAvgValue;
    }

    public void setNremAvgValue(int nremAvgValue) {
        this.nremAvgValue = nremAvgValue;
    }

    /**
     * The bpmSignalData accessors sit after the rest but work the same way, returning null until
     * setBpmSignalData runs.
     */
    public String getBpmSignalData() {
        return bpmSignalData;
    }

    public void setBpmSignalData(String bpmSignalData) {
        this.bpmSignalData = bpmSignalData;
    }
}
