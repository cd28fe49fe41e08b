/*
 * Serializable bean pairing a temperature data file name with its highest and lowest values. Both
 * floats default to 0 until set, and the setters store whatever they are given.
 */
package com.welnelix.umindsleep.model.record;

import java.io.Serializable;

/**
 * 体温数据：数据文件名与最高、最低值
 */
public class TempDataBean implements Serializable {
    private String temperatureData;
    private float maxValue;
    private float minValue;

    public String getTemperatureData() {
        return temperatureData;
    }

    public void setTemperatureData(String temperatureData) {
        this.temperatureData = temperatureData;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }
}
