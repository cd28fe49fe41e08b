package com.syrafen.sm702blesdk.record;

/**
 * Body temperature section of a report: the name of the file holding the night's values, and
 * their highest and lowest value in °C.
 */
public class TempDataBean {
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
