/*
 * Carries one record's blood-oxygen results as a plain mutable bean: two data strings, integer
 * summaries and a flag saying whether raw data is present. Each field has one getter and one
 * setter that store or return it unchanged, so callers fill it field by field and read it back in
 * any order.
 */
package com.welnelix.umindsleep.model.record;

public class Spo2DataBean {

    private String spo2Data;
    private String spo2SignalData;
    /**
     * Integer fields default to 0, so a value never set reads the same as a measured zero.
     */
    private int sleepMinSpo2;
    private int sleepAvgSpo2;
    private int awakeAvgSpo2;
    private int sleepAvgOxyreduce;
    /**
     * These four integers are stored independently; nothing here relates them to each other or to
     * a total.
     */
    private int remLieMin;
    private int remNulieMin;
    private int nremLieMin;
    private int nremNulieMin;
    /**
     * Set to false explicitly so a new bean reports no raw data until setHasRaw(true) is called.
     */
    private boolean hasRaw = false;

    public boolean isHasRaw() {
        return hasRaw;
    }

    public void setHasRaw(boolean hasRaw) {
        this.hasRaw = hasRaw;
    }

    public String getSpo2Data() {
        return spo2Data;
    }

    public void setSpo2Data(String spo2Data) {
        this.spo2Data = spo2Data;
    }

    public int getAwakeAvgSpo2() {
        return awakeAvgSpo2;
    }

    public void setAwakeAvgSpo2(int awakeAvgSpo2) {
        this.awakeAvgSpo2 = awakeAvgSpo2;
    }

    public int getSleepAvgOxyreduce() {
        return sleepAvgOxyreduce;
    }

    public void setSleepAvgOxyreduce(int sleepAvgOxyreduce) {
        this.sleepAvgOxyreduce = sleepAvgOxyreduce;
    }

    public int getSleepMinSpo2() {
        return sleepMinSpo2;
    }

    public void setSleepMinSpo2(int sleepMinSpo2) {
        this.sleepMinSpo2 = sleepMinSpo2;
    }

    public int getRemLieMin() {
        return remLieMin;
    }

    public void setRemLieMin(int remLieMin) {
        this.remLieMin = remLieMin;
    }

    public int getRemNulieMin() {
        return remNulieMin;
    }

    public void setRemNulieMin(int remNulieMin) {
        this.remNulieMin = remNulieMin;
    }

    public int getNremLieMin() {
        return nremLieMin;
    }

    public void setNremLieMin(int nremLieMin) {
        this.nremLieMin = nremLieMin;
    }

    public int getNremNulieMin() {
        return nremNulieMin;
    }

    public void setNremNulieMin(int nremNulieMin) {
        this.nremNulieMin = nremNulieMin;
    }

    public int getSleepAvgSpo2() {
        return sleepAvgSpo2;
    }

    public void setSleepAvgSpo2(int sleepAvgSpo2) {
        this.sleepAvgSpo2 = sleepAvgSpo2;
    }

    public String getSpo2SignalData() {
        return spo2SignalData;
    }

    public void setSpo2SignalData(String spo2SignalData) {
        this.spo2SignalData = spo2SignalData;
    }
}
