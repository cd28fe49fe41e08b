/*
 * Groups three int values, snoreCount, snoreFlag and enNoise, into one mutable record read and
 * changed through plain getters and setters.
 */
package com.welnelix.databaselib.bean;

public class MicBean {
    private int snoreCount;
    private int snoreFlag;
    private int enNoise;

    /**
     * As the only constructor, it makes callers supply all three values up front; the setters
     * later replace each one without any range check.
     */
    public MicBean(int snoreCount, int snoreFlag, int enNoise) {
        this.snoreCount = snoreCount;
        this.snoreFlag = snoreFlag;
        this.enNoise = enNoise;
    }

    public int getSnoreCount() {
        return snoreCount;
    }

    public void setSnoreCount(int snoreCount) {
        this.snoreCount = snoreCount;
    }

    public int getSnoreFlag() {
        return snoreFlag;
    }

    public void setSnoreFlag(int snoreFlag) {
        this.snoreFlag = snoreFlag;
    }

    public int getEnNoise() {
        return enNoise;
    }

    public void setEnNoise(int enNoise) {
        this.enNoise = enNoise;
    }
}
